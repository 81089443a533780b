/*
 * Holds one recommended game's details and fetches them from the billing service's recommend-game
 * endpoints. Each static fetch method builds RequestParams, wraps them in an anonymous ApiRequest
 * that supplies the URL and the GET method, and calls execute(). The response object that arrives
 * in onSuccess is cast to the matching response type, and its payload goes to one of the three
 * abstract callbacks nested below. loadImage and loadLogo fetch images the same way through
 * ImageRequest, and loadLogo stores the logo as bytes on the instance. createDescriptor maps
 * lowercase keys to the accessors so that a GameDetail can be built and read field by field.
 */
package cn.cmgame.billing.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.ImageRequest;
import cn.cmgame.billing.net.RequestParams;
import cn.cmgame.billing.response.GameDownloadResponse;
import cn.cmgame.billing.response.RecommendGameInfoResponse;
import cn.cmgame.billing.response.RecommendGameListResponse;
import cn.cmgame.billing.util.ChargingConfig;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.callback.ResultCallback;
import cn.cmgame.sdk.field.ListField;
import cn.cmgame.sdk.field.LongField;
import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.resource.BaseResource;
import cn.cmgame.sdk.resource.ResourceDescriptor;
import cn.cmgame.sdk.util.ImageUtil;
import cn.cmgame.sdk.util.ResUtil;

import java.util.List;

public class GameDetail extends BaseResource {
	
	protected String gameId;
	
	protected String mName;
	
	protected String logo;
	
	protected String fileSize;
	
	protected String description;
	
	protected String cpName;
	
	protected String downloadTimes;
	
	protected String category;
	
	/**
	 * This is the only numeric field: the descriptor registers it as a LongField under "rank",
	 * while every other scalar field is a string.
	 */
	protected long rank;
	
	protected String price;
	
	/**
	 * Holds the encoded logo bytes filled by loadLogo. The field is not registered in the
	 * descriptor, so only loadLogo or a direct setImageData call sets it.
	 */
	private byte[] imageData;
	
	/**
	 * Filled through the "screenshots" ListField, whose element class ImageInfo matches the cast
	 * in its setter.
	 */
	private List<ImageInfo> screenshots;
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setDownloadTimes(String downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setRank(long rank) {
		this.rank = rank;
	}
	
	public String getPrice() {
		return price;
	}

	public String getGameId() {
		return gameId;
	}

	public String getLogo() {
		return logo;
	}

	public String getCpName() {
		return cpName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getDownloadTimes() {
		return downloadTimes;
	}

	public String getCategory() {
		return category;
	}

	public long getRank() {
		return rank;
	}
	
	public byte[] getImageData() {
		return imageData;
	}

	public List<ImageInfo> getScreenshots() {
		return screenshots;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public void setScreenshots(List<ImageInfo> screenshots) {
		this.screenshots = screenshots;
	}
	
	public String getDescription() {
		return description;
	}

	public String getName() {
		return mName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		mName = name;
	}
	
	/**
	 * Requests the recommended game list with fixed ua, client platform and channel values. The
	 * list from RecommendGameListResponse.getGameList() is delivered to callback.onGameDetailList.
	 */
	public static void fetchRecommendList(final GameDetailListCallback callback) {
		RequestParams params = new RequestParams();
		params.put("ua", "HTC_Desire");
		params.put("clientPlatform", "03");
		params.put("channelId", "GH_DEFAULT");
		ApiRequest request = new ApiRequest(params) {
			
			@Override
			public String getUrl() {
				return "http://api.billing.example/egsb/recommendGame/gameList"; 
			}
			
			@Override
			public String getHttpMethod() {
				return "GET";
			}
			
			@Override
			public String getAuthorizationToken() {
				return "";
			}
			
			@Override
			public void onSuccess(Object data) {
				// The cast assumes the request layer hands over a RecommendGameListResponse; any
				// other type throws ClassCastException here. With no callback, the success is
				// turned into a call to the base onFailure with the unexpected-response-format
				// string.
				if(callback != null) {
					RecommendGameListResponse response = (RecommendGameListResponse) data;
					callback.onGameDetailList(response.getGameList());
				}
				else {
					super.onFailure(ResUtil.getString("gc_unexpected_response_format"));
				}
			}
			
			@Override
			public void onFailure(String cause) {
				// Failures go to the callback when one is given, and otherwise to the ApiRequest
				// default handling.
				if(callback != null) {
					callback.onFailure(cause);
				} 
				else {
					super.onFailure(cause);
				}
			}
		};
		// The overridden hooks above only take effect once execute() runs the request.
		request.execute();
	}
	
	/**
	 * Loads an image from url and reports the Bitmap through callback.onSuccess, or the message
	 * through callback.onFailure. A null or empty url skips the request entirely, so the callback
	 * is then never called.
	 */
	public static void loadImage(final String url, final ResultCallback callback) {
		if(!TextUtils.isEmpty(url)) {
			new ImageRequest() {
				@Override
				public String getAuthorizationToken() {
					return "";
				}
				
				@Override
				public String getUrl() {
					return url;
				}
				
				@Override
				public void onBitmapLoaded(Bitmap bitmap) {
					// A null callback simply drops the bitmap.
					if(callback != null) callback.onSuccess(bitmap);
				}
				
				@Override
				public void onFailure(String msg) {
					if(callback != null) callback.onFailure(msg);
				}
			}.execute();
		}
	}
	
	/**
	 * Follows the same pattern as fetchRecommendList, but gameId, channelId and clientPlatform
	 * come from the caller and only ua is fixed. The result is the single download URL string from
	 * GameDownloadResponse.
	 */
	public static void fetchDownloadUrl(String gameId, String channelId, String clientPlatform, final DownloadUrlCallback callback) {
		RequestParams params = new RequestParams();
		
		params.put("gameId", gameId);
		params.put("channelId", channelId);
		params.put("ua", "HTC_Desire");
		params.put("clientPlatform", clientPlatform);
		
		ApiRequest request = new ApiRequest(params) {
			@Override
			public String getUrl() {
				return "http://api.billing.example/egsb/recommendGame/getDownloadUrl"; 
			}
			
			@Override
			public String getHttpMethod() {
				return "GET";
			}
			
			@Override
			public String getAuthorizationToken() {
				return "";
			}
			
			@Override
			public void onSuccess(Object data) {
				if(callback != null) {
					GameDownloadResponse response = (GameDownloadResponse) data;
					callback.onDownloadUrl(response.getDownloadUrl());
				}
				else {
					super.onFailure(ResUtil.getString("gc_unexpected_response_format"));
				}
			}
			
			@Override
			public void onFailure(String cause) {
				if(callback != null) {
					callback.onFailure(cause);
				} 
				else {
					super.onFailure(cause);
				}
			}
		};
		request.execute();
	}
	/**
	 * Sends the same parameters as fetchDownloadUrl and returns the GameDetail built from
	 * RecommendGameInfoResponse. Null-callback and failure handling match the other fetch methods.
	 */
	public static void fetchGameInfo(String gameId, String channelId, String clientPlatform, final GameDetailCallback callback) {
		RequestParams params = new RequestParams();
		
		params.put("gameId", gameId);
		params.put("channelId", channelId);
		params.put("ua", "HTC_Desire");
		params.put("clientPlatform", clientPlatform);
		
		ApiRequest request = new ApiRequest(params) {
			@Override
			public String getUrl() {
				return "http://api.billing.example/egsb/recommendGame/gameInfo"; 
			}
			
			@Override
			public String getHttpMethod() {
				return "GET";
			}
			
			@Override
			public String getAuthorizationToken() {
				return "";
			}
			
			@Override
			public void onSuccess(Object data) {
				if(callback != null) {
					RecommendGameInfoResponse response = (RecommendGameInfoResponse) data;
					callback.onGameDetail(response.getGameDetail());
				}
				else {
					super.onFailure(ResUtil.getString("gc_unexpected_response_format"));
				}
			}
			
			@Override
			public void onFailure(String cause) {
				if(callback != null) {
					callback.onFailure(cause);
				} 
				else {
					super.onFailure(cause);
				}
			}
		};
		request.execute();
	}
	
	/**
	 * Each of the three nested callbacks adds one success method to BaseCallback, whose onFailure
	 * receives the cause string from the matching fetch method.
	 */
	public static abstract class GameDetailListCallback extends BaseCallback {
		public abstract void onGameDetailList(List<GameDetail> games);
	}
	
	public static abstract class DownloadUrlCallback extends BaseCallback {
		public abstract void onDownloadUrl(String url);
	}
	
	public static abstract class GameDetailCallback extends BaseCallback {
		public abstract void onGameDetail(GameDetail detail);
	}
	
	// Downloads the logo and keeps it as bytes on the detail, recycling the bitmap afterwards.
	public static void loadLogo(Context context, ChargingConfig chargingConfig, final GameDetail detail) {
		GameDetail.loadImage(detail.getLogo(), new ResultCallback() {
			
			// A failed download is ignored, leaving imageData as it was.
			@Override
			public void onFailure(String msg) {
				
			}
			
			@Override
			public void onSuccess(Object data) {
				// The bytes are taken before recycle() because a recycled Bitmap can no longer be
				// read. The null check keeps recycle() from being called on a missing bitmap.
				Bitmap bitmap = (Bitmap) data;
				detail.setImageData(ImageUtil.bitmapToBytes(bitmap));
				if(bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		});
	}
	
	/**
	 * Builds the descriptor: createInstance supplies an empty GameDetail, and the field map pairs
	 * each lowercase key with the matching getter and setter. The keys cover every field except
	 * imageData.
	 */
	public static ResourceDescriptor createDescriptor() {
		ResourceDescriptor descriptor = new ResourceDescriptor(GameDetail.class, "gamedetail") {
			
			@Override
			public BaseResource createInstance() {
				return new GameDetail();
			}
		};
		descriptor.getFieldMap().put("gameid", new StringField() {
			
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameDetail) obj).setGameId(value);				
			}
			
			@Override
			public String getValue(BaseResource obj) {
				return ((GameDetail) obj).getGameId();
			}
		});
		descriptor.getFieldMap().put("name", new StringField() {
			
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameDetail) obj).setName(value);				
			}
			
			@Override
			public String getValue(BaseResource obj) {
				return ((GameDetail) obj).getName();
			}
		});
		descriptor.getFieldMap().put("logo", new StringField() {
			
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameDetail) obj).setLogo(value);				
			}
			
			@Override
			public String getValue(BaseResource obj) {
				return ((GameDetail) obj).getLogo();
			}
		});
		descriptor.getFieldMap().put("filesize", new StringField() {
			
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameDetail) obj).setFileSize(value);				
			}
			
			@Override
			public String getValue(BaseResource obj) {
				return ((GameDetail) obj).getFileSize();
			}
		});
		descriptor.getFieldMap().put("description", new StringField() {
			
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameDetail) obj).setDescription(value);				
			}
			
			@Override
			public String getValue(BaseResource obj) {
				return ((GameDetail) obj).getDescription();
			}
		});
		descriptor.getFieldMap().put("cpname", new StringField() {
			
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameDetail) obj).setCpName(value);				
			}
			
			@Override
			public String getValue(BaseResource obj) {
				return ((GameDetail) obj).getCpName();
			}
		});
		descriptor.getFieldMap().put("downloadtimes", new StringField() {
			
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameDetail) obj).setDownloadTimes(value);				
			}
			
			@Override
			public String getValue(BaseResource obj) {
				return ((GameDetail) obj).getDownloadTimes();
			}
		});
		descriptor.getFieldMap().put("category", new StringField() {
			
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameDetail) obj).setCategory(value);				
			}
			
			@Override
			public String getValue(BaseResource obj) {
				return ((GameDetail) obj).getCategory();
			}
		});
		descriptor.getFieldMap().put("rank", new LongField() {
			
			@Override
			public void setValue(BaseResource obj, long value) {
				((GameDetail) obj).setRank(value);				
			}
			
			@Override
			public long getValue(BaseResource obj) {
				return ((GameDetail) obj).getRank();
			}
		});
		descriptor.getFieldMap().put("price", new StringField() {
			
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameDetail) obj).setPrice(value);
			}
			
			@Override
			public String getValue(BaseResource obj) {
				return ((GameDetail) obj).getPrice();
			}
		});
		// ListField is given ImageInfo.class as its element type, and the setter casts the
		// incoming list unchecked to List<ImageInfo>. The supplied items must therefore be
		// ImageInfo instances.
		descriptor.getFieldMap().put("screenshots", new ListField(ImageInfo.class) {

			@Override
			public void setValue(BaseResource obj, List<?> items) {
				((GameDetail) obj).setScreenshots((List<ImageInfo>) items);
			}

			@Override
			public List<? extends BaseResource> getValue(BaseResource obj) {
				return ((GameDetail) obj).getScreenshots();
			}
		});
		return descriptor;
	}
}
