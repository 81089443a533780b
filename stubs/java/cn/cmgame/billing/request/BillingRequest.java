/*
 * Stand-in for the billing SDK's client framework: a request to the billing server named by
 * url() + path() and method(), an ApiRequest under other names, with no authorization.
 */
package cn.cmgame.billing.request;

import cn.cmgame.billing.net.ApiRequest;

public abstract class BillingRequest extends ApiRequest {
	public BillingRequest(RequestParams params) {
		super(params);
	}

	public abstract String url();

	public abstract String path();

	public abstract String method();

	@Override
	public String getUrl() {
		return url() + path();
	}

	@Override
	public String getHttpMethod() {
		return method();
	}

	@Override
	public String getAuthorizationToken() {
		return "";
	}
}
