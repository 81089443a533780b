/*
 * Represents one push message (title, content, link and image URL) and queries the list of
 * messages for the current user. queryMessages sends a POST with the user's uid and binding taken
 * from the BillingApi singleton, or empty values when no user is logged in. It hands the parsed
 * MessageResponse list to a MessageListCallback. createDescriptor maps the five string fields to
 * lowercase keys so that instances can be filled from response data, while imageData is kept
 * outside the descriptor.
 */
package cn.cmgame.billing.info;

import cn.cmgame.billing.api.BillingApi;
import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.RequestParams;
import cn.cmgame.billing.response.MessageResponse;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.resource.BaseResource;
import cn.cmgame.sdk.resource.ResourceDescriptor;
import cn.cmgame.sdk.util.ResUtil;

import java.util.List;

public class MessageInfo extends BaseResource {

	private String id;

	private String title;

	private String content;

	private String link;

	private String imgUrl;

	/**
	 * Holds the image bytes for imgUrl, which are set only through setImageData and are not
	 * registered in the descriptor.
	 */
	private byte[] imageData;

	public static abstract class MessageListCallback extends BaseCallback {
		public abstract void onMessageList(List<MessageInfo> messages);
	}

	public static void queryMessages(String channelId,
			final MessageListCallback callback) {
		RequestParams params = new RequestParams();
		// If the BillingApi singleton does not exist, the method returns before building any
		// request, and the callback is never called.
		if (BillingApi.getInstance() == null)
			return;
		// Without a logged-in user the user fields are sent empty.
		if (BillingApi.getInstance().getAccount() == null || BillingApi.getInstance().getAccount().getUser() == null) {
			params.put("uid", "");
			params.put("ub", "");
		} else {
			// Once both the account and its user are present, uid and ub are read from
			// getUserInfo().
			UserInfo info = BillingApi.getInstance().getUserInfo();
			params.put("uid", info.getUid());
			params.put("ub", info.getUserBinding());
		}
		// clientType is a fixed value, while channelId is passed through from the caller.
		params.put("clientType", "2");
		params.put("channelId", channelId);
		ApiRequest request = new ApiRequest(params) {

			@Override
			public String getUrl() {
				return "http://api.billing.example/egsb/message/queryPushMessages";
			}

			@Override
			public String getHttpMethod() {
				return "POST";
			}

			@Override
			public String getAuthorizationToken() {
				return "";
			}

			@Override
			public void onSuccess(Object data) {
				if (callback != null) {
					// The try block covers both the cast and the callback. A ClassCastException
					// from an unexpected response type, or any exception thrown inside
					// onMessageList, is reported through the base onError with the
					// unexpected-response-format error. With a null callback the success is
					// dropped.
					try {
						MessageResponse response = (MessageResponse) data;
						callback.onMessageList(response.getMessages());
					} catch (Exception e) {
						e.printStackTrace();
						super.onError(ResUtil.getError(
								"gc_unexpected_response_format"));
					}
				}
			}

			@Override
			public void onFailure(String cause) {
				if (callback != null) {
					callback.onFailure(cause);
				} else {
					super.onFailure(cause);
				}
			}
		};
		request.execute();
	}

	/**
	 * createInstance returns an empty MessageInfo, and each key is paired with the setter and
	 * getter of one field.
	 */
	public static ResourceDescriptor createDescriptor() {
		ResourceDescriptor descriptor = new ResourceDescriptor(MessageInfo.class,
				"messageinfo") {
			@Override
			public BaseResource createInstance() {
				return new MessageInfo();
			}
		};
		descriptor.getFieldMap().put("id", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((MessageInfo) obj).setId(value);
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((MessageInfo) obj).getId();
			}
		});
		descriptor.getFieldMap().put("title", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((MessageInfo) obj).setTitle(value);
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((MessageInfo) obj).getTitle();
			}
		});
		descriptor.getFieldMap().put("imgurl", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((MessageInfo) obj).setImgUrl(value);
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((MessageInfo) obj).getImgUrl();
			}
		});
		descriptor.getFieldMap().put("content", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((MessageInfo) obj).setContent(value);
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((MessageInfo) obj).getContent();
			}
		});
		descriptor.getFieldMap().put("link", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((MessageInfo) obj).setLink(value);
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((MessageInfo) obj).getLink();
			}
		});
		return descriptor;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLink() {
		return link;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
