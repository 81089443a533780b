/*
 * Pays through SMSPurchase.smsOrder, using the fee ID that the shared config gives for the
 * product, and turns the order result into success or failure on the listener. Like the other
 * adapters, showConfirmTip shows no dialog and only reports whether the product is still unpaid.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;

import com.drateno.sdk.game.Drateno4GameSmsPayListener;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class YgSmsPayAdapterCMMM extends YgSmsPayAdapterBase {
	private static final String TAG = "YgSmsPayAdapterCMMM";

	public YgSmsPayAdapterCMMM() {
		myInit();
	}

	private void myInit() {
	}

	@Override
	public void pay(final Activity activity, final String productId, final Drateno4GameSmsPayListener listener) {
		SMSPurchase purchase = SMSPurchase.getInstance();
		try {
			String feeId = getFeeIdByProductId(productId);
			// Any exception thrown while looking up the fee ID or starting the order is caught
			// below and reported as onFailed.
			purchase.smsOrder(activity, feeId, new OnSMSPurchaseListener() {
				@Override
				public void onInitFinish(int code) {
				}

				// 1001 表示订购成功
				@SuppressWarnings("rawtypes")
				public void onBillingFinish(int code, HashMap arg1) {
					if (code == 1001) {
						if (listener != null) {
							listener.onSuccess();
						}
					} else {
						// Any code other than 1001 prints the library's reason text and is
						// reported as a failure; there is no cancel outcome here.
						System.out.println("订购结果：" + SMSPurchase.getReason(code));
						if (listener != null) {
							listener.onFailed();
						}

					}
				}

			});
		} catch (Exception e) {
			if (listener != null) {
				listener.onFailed();
			}
		}
	}

	@Override
	public void showConfirmTip(Activity activity, String productId, YgIConfirmPayListener listener) {
		if (canAlertConfirmDialog(activity, productId)) {
			if (listener != null) {
				listener.onResult(true);
			}
		} else {
			if (listener != null) {
				listener.onResult(false);
			}
		}
	}

}
