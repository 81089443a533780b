/*
 * Stand-in for the China Mobile MM SMS purchase SDK's OnSMSPurchaseListener: the outcomes of
 * SMSPurchase.smsInit and smsOrder.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int statusCode);

	@SuppressWarnings("rawtypes")
	void onBillingFinish(int statusCode, HashMap info);
}
