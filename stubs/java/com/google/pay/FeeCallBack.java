/*
 * Stand-in for the Uucun pay SDK's FeeCallBack: the steps and outcome of AppConnect.pay.
 */
package com.google.pay;

public interface FeeCallBack {
	void onStart();

	void onSuccess();

	void onError(int errorCode, String message);

	void onResult(int code, String message);
}
