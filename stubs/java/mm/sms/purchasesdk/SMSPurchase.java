/*
 * Stand-in for the China Mobile MM SMS purchase SDK's SMSPurchase: no operator billing here, so every
 * order answers unpaid (ORDER_FAILED). It records every call it is asked as "name(arg, ...)" in its
 * log.
 */
package mm.sms.purchasesdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import standin.CallLog;

public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_FAILED = 1002;

	public static final CallLog log = new CallLog();

	private static SMSPurchase instance;

	private String appId;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		log.record("setAppInfo", appId, appKey);
		this.appId = appId;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		log.record("smsInit");
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Activity activity, String payCode, OnSMSPurchaseListener listener) {
		log.record("smsOrder", payCode);
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("appId", appId);
		info.put("payCode", payCode);
		listener.onBillingFinish(ORDER_FAILED, info);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case ORDER_OK:
			return "order ok";
		default:
			return "order failed (" + code + ")";
		}
	}
}
