/*
 * Stand-in for the China Mobile MM SMS purchase SDK's SMSPurchase: no operator billing here, so every
 * order answers unpaid (ORDER_FAILED).
 */
package mm.sms.purchasesdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_FAILED = 1002;

	private static SMSPurchase instance;

	private String appId;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Activity activity, String payCode, OnSMSPurchaseListener listener) {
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
