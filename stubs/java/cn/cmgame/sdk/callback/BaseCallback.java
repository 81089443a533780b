/*
 * Stand-in for the billing SDK's client framework: the callback of a request, told the cause
 * when it fails. Callbacks run on the main thread.
 */
package cn.cmgame.sdk.callback;

public abstract class BaseCallback {
	public abstract void onFailure(String msg);
}
