/*
 * Stand-in for the Uucun pay SDK's AppConnect: no pay server here, so every payment answers unpaid
 * (onError). pay() refuses until initSdk has been given an app key. It records initSdk and pay as
 * "name(arg, ...)" in its log.
 */
package com.google.pay;

import android.content.Context;

import java.util.HashMap;

import standin.CallLog;

public class AppConnect {
	public static final int ERROR_NOT_INITIALISED = 1;
	public static final int ERROR_UNPAID = 2;

	public static final CallLog log = new CallLog();

	private static AppConnect instance;

	private String appKey;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void initSdk(String appKey, String channel) {
		log.record("initSdk", appKey, channel);
		this.appKey = appKey;
	}

	public void pay(String feeId, int amount, int feeType, String secretKey, HashMap<String, String> args,
			FeeCallBack callBack) {
		log.record("pay", feeId, amount, feeType, secretKey);
		callBack.onStart();
		if (appKey == null || appKey.length() == 0) {
			callBack.onError(ERROR_NOT_INITIALISED, "sdk not initialised");
		} else {
			callBack.onError(ERROR_UNPAID, "unpaid");
		}
	}

	/** Ends the SDK session; the next getInstance starts a new one. */
	@Override
	public void finalize() {
		if (instance == this) {
			instance = null;
		}
	}
}
