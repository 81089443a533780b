/*
 * Stand-in for the billing SDK's client framework: a callback told the result of a request.
 */
package cn.cmgame.sdk.callback;

public abstract class ResultCallback extends BaseCallback {
	public abstract void onSuccess(Object data);
}
