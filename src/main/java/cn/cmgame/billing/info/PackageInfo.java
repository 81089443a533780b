/*
 * Describes a purchasable package (id, name, description and price) and provides two service calls
 * around it. subscribe asks the service to subscribe a user to a package and reports either the
 * raw success data or the failed status. subscribeAuth asks which packages the user has and has
 * not subscribed to and passes them as two lists to a PackageAuthCallback. Both calls build
 * RequestParams from caller values and run an anonymous GET ApiRequest, while createDescriptor
 * lets instances be filled by lowercase key.
 */
package cn.cmgame.billing.info;

import android.text.TextUtils;

import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.RequestParams;
import cn.cmgame.billing.response.SubscribeAuthResponse;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.callback.ResultCallback;
import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.resource.BaseResource;
import cn.cmgame.sdk.resource.ResourceDescriptor;
import cn.cmgame.sdk.result.BaseResult;
import cn.cmgame.sdk.util.ResUtil;

import java.util.List;

public class PackageInfo extends BaseResource {

	private String packageId;
	
	private String packageName;
	
	private String packageDesc;
	
	private String packagePrice;
	
	
	/**
	 * Receives both lists from SubscribeAuthResponse in one call: first the subscribed packages,
	 * then the unsubscribed ones.
	 */
	public static abstract class PackageAuthCallback extends BaseCallback {
		public abstract void onPackages(List<PackageInfo> subscribedPackages, List<PackageInfo> unsubscribedPackages);
	}
	
	/**
	 * Only onError and onSuccess are overridden here, so onFailure keeps the ApiRequest default
	 * handling and is not forwarded to callback.
	 */
	public static void subscribe(String uid, String ub, String packageId, String channelId, String gameId, final ResultCallback callback) {
		RequestParams params = new RequestParams();
		
		params.put("uid", uid);
		params.put("ub", ub);
		params.put("packageId", packageId);
		params.put("channelId", channelId);
		params.put("gameId", gameId);
		
		ApiRequest request = new ApiRequest(params) {
			
			@Override
			public String getAuthorizationToken() {
				return "";
			}
			
			@Override
			public String getUrl() {
				return "http://api.billing.example/egsb/game/subscribe";
			}
			
			@Override
			public String getHttpMethod() {
				return "GET";
			}
			
			// Reports the status code of a failed result to the callback.
			@Override
			protected void onError(Object data) {
				// Error data that is null or not a BaseResult is dropped without telling the
				// callback. Otherwise the status is converted with String.valueOf and passed to
				// callback.onFailure as the message.
				if(data == null || !(data instanceof BaseResult))
					return;
				BaseResult statusResult = (BaseResult) data;
				
				if(callback != null) {
					callback.onFailure(String.valueOf(statusResult.getStatus()));
				}
			}
			
			@Override
			public void onSuccess(Object data) {
				if(callback != null) {
					// The response object is passed on uncast, so the caller must know its type.
					callback.onSuccess(data);
				}
			}
		};
		request.execute();
	}
	
	public static void subscribeAuth(String uid, String ub, String contentId, String channelId, String packageIds, String gameId, final PackageAuthCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("ub", ub);
		// A non-empty packageIds selects authType "2" and sends the ids as pkgIDs; a null or empty
		// value selects authType "1" and omits pkgIDs. For example, packageIds "P1" yields
		// authType=2 and pkgIDs=P1, while "" yields only authType=1.
		if(!TextUtils.isEmpty(packageIds)) {
			params.put("authType", "2");
			params.put("pkgIDs", packageIds);
		} else {
			params.put("authType", "1");
		}
		
		params.put("contentId", contentId);
		params.put("channelId", channelId);
		params.put("gameId", gameId);
		
		ApiRequest request = new ApiRequest(params) {
			
			@Override
			public String getAuthorizationToken() {
				return "";
			}
			
			@Override
			public String getUrl() {
				return "http://api.billing.example/egsb/game/subscribeAuth";
			}
			
			@Override
			public String getHttpMethod() {
				return "GET";
			}
			
			@Override
			public void onFailure(String cause) {
				// Without a callback, the failure is dropped rather than passed to the base
				// handler.
				if(callback != null) {
					callback.onFailure(cause);
				}
			}
			
			@Override
			public void onSuccess(Object data) {
				// The catch covers both the cast and the callback call. An unexpected response
				// type, or an exception thrown by onPackages, is reported through this request's
				// own onFailure, which forwards it to the callback's onFailure.
				try {
					SubscribeAuthResponse response = (SubscribeAuthResponse) data;
					if(callback != null) {
						callback.onPackages(response.getSubscribedPackages(), response.getUnsubscribedPackages());
					}
				} catch(Exception e) {
					e.printStackTrace();
					onFailure(ResUtil.getString("gc_unexpected_response_format"));
				}
			}
		};
		request.execute();
	}
	

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setPackageDesc(String packageDesc) {
		this.packageDesc = packageDesc;
	}

	public void setPackagePrice(String packagePrice) {
		this.packagePrice = packagePrice;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getPackageDesc() {
		return packageDesc;
	}

	public String getPackagePrice() {
		return packagePrice;
	}
	
	/**
	 * createInstance returns an empty PackageInfo, and each of the four keys is tied to one
	 * field's getter and setter.
	 */
	public static ResourceDescriptor createDescriptor() {
		ResourceDescriptor descriptor = new ResourceDescriptor(PackageInfo.class,
				"packageinfo") {

			@Override
			public BaseResource createInstance() {
				return new PackageInfo();
			}
		};
		descriptor.getFieldMap().put("packageid", new StringField() {

			@Override
			public void setValue(BaseResource obj, String value) {
				((PackageInfo) obj).setPackageId(value);
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((PackageInfo) obj).getPackageId();
			}
		});
		descriptor.getFieldMap().put("packagename", new StringField() {

			@Override
			public void setValue(BaseResource obj, String value) {
				((PackageInfo) obj).setPackageName(value);
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((PackageInfo) obj).getPackageName();
			}
		});
		descriptor.getFieldMap().put("packagedesc", new StringField() {

			@Override
			public void setValue(BaseResource obj, String value) {
				((PackageInfo) obj).setPackageDesc(value);
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((PackageInfo) obj).getPackageDesc();
			}
		});
		descriptor.getFieldMap().put("packageprice", new StringField() {

			@Override
			public void setValue(BaseResource obj, String value) {
				((PackageInfo) obj).setPackagePrice(value);
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((PackageInfo) obj).getPackagePrice();
			}
		});
		return descriptor;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
}
