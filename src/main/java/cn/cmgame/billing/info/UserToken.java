/*
 * Fetches a user token with a GET billing request built from two values held in Const, wraps the
 * token string from the UserTokenResponse in a new UserToken, and hands it to a TokenCallback. As
 * a resource, its schema named "usertoken" maps only the "token" key, going through the getter and
 * setter.
 */
package cn.cmgame.billing.info;

import cn.cmgame.billing.request.BillingRequest;
import cn.cmgame.billing.request.RequestParams;
import cn.cmgame.billing.response.UserTokenResponse;
import cn.cmgame.billing.util.Const;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.property.StringProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;

public class UserToken extends Resource {
	/**
	 * Both parameters are read from Const when this method runs, so the request carries whatever
	 * values those fields hold at that moment.
	 */
	public static void fetchUserToken(final TokenCallback callback) {
		RequestParams reqParams = new RequestParams();
		reqParams.put("Random-Code", Const.randomCode);
		reqParams.put("Encrypt-IMSI", Const.encryptedImsi);

		new BillingRequest(reqParams) {

			@Override
			public String url() {
				return "http://api.billing.example/egsb/authentication/getUserToken";
			}

			@Override
			public String path() {
				return "";
			}

			@Override
			public String method() {
				return "GET";
			}

			@Override
			public void onSuccess(Object object) {
				// An exception from the cast or from the callback is printed and is not passed to
				// onFailure. This differs from UserInfo.login.
				if (callback != null) {
					try {
						UserTokenResponse response = (UserTokenResponse) object;
						UserToken token = new UserToken();
						token.setToken(response.getToken());
						callback.onSuccess(token);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String error) {
				// The base handler runs first and the callback second, so a given callback and the
				// superclass both see each failure.
				super.onFailure(error);
				if (callback != null) {
					callback.onFailure(error);
				}
			}
		}.execute();
	}

	public abstract static class TokenCallback extends BaseCallback {
		public abstract void onSuccess(UserToken token);
	}

	private String token;
	private String tokenKey;

	public static ResourceClass schema() {
		ResourceClass schemaInstance = new ResourceClass(
				UserToken.class, "usertoken") {
			@Override
			public Resource factory() {
				return new UserToken();
			}
		};
		schemaInstance.getProperties().put("token", new StringProperty() {

			@Override
			public String get(Resource entity) {
				return ((UserToken) entity).getToken();
			}

			@Override
			public void set(Resource entity, String data) {
				((UserToken) entity).setToken(data);
			}
		});
		return schemaInstance;
	}

	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenKey() {
		return tokenKey;
	}

	public String getToken() {
		return token;
	}
}
