/*
 * Pays through the cn.game189 SMS.checkFee call with the product's fee ID, tip message and a
 * result message read once from the config's hint node. A background dialog is shown while the
 * payment runs if the drawable resource exists, and every outcome closes it before telling the
 * listener. showConfirmTip only reports whether the product is still unpaid.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;

import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

import com.lorbeto.share.android.utils.RR;
import com.lorbeto.share.android.utils.YLog;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;
import com.drateno.sdk.game.ui.YgTelecomBgDialog;

import org.json.JSONObject;

public class YgSmsPayAdapterTelecom extends YgSmsPayAdapterBase {
	private static final String TAG = "YgSmsPayAdapterTelecom";
	public static String CONFIG_KEY_RESULT = "result";
	public static String CONFIG_KEY_HINT = "hint";
	public static String CONFIG_KEY_TITLE = "title";
	public static String CONFIG_KEY_MESSAGE = "message";
	private static final String FEENAME_PREFIX = "telecom_feename_";
	private String resultMessage = null;

	/**
	 * Reads "resultMessage" from the hint node once at construction; every pay call on this
	 * adapter reuses it.
	 */
	public YgSmsPayAdapterTelecom() {
		JSONObject res = getSmsPayConfig();

		if (res != null) {
			resultMessage = res.optJSONObject(getTipHintKey()).optString(
					"resultMessage");
			if (resultMessage == null || resultMessage.length() < 1) {
				YLog.e(TAG, "resultMessage is null");
			}
		}
	}

	/**
	 * Accepts a null dialog, which is what pay passes when no background drawable exists; dismiss
	 * errors are ignored.
	 */
	private void closePayBgDialog(YgTelecomBgDialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void pay(final Activity activity, final String productId,
			final Drateno4GameSmsPayListener listener) {
		YLog.i(TAG, "pay productId=" + productId);
		final JSONObject jsonObj = getProductInfo(productId);

		if (jsonObj != null) {
			YLog.i(TAG, "jsonObj == " + jsonObj.toString());
			String feeId = jsonObj.optString(getProductFeeIdKey());
			if (feeId == null || feeId.length() < 1) {
				YLog.e(TAG, "feeId is null");
			}

			boolean isRepeated = jsonObj.optBoolean(getProductIsRepeatedKey());
			String tipMessage = jsonObj.optString(getTipMessageKey());
			if (tipMessage == null || tipMessage.length() < 1) {
				YLog.e(TAG, "tipMessage is null");
			}

			// Repeatable products get a unique fee name so each purchase is checked anew
			final String checkFeeName = (!isRepeated) ? feeId : FEENAME_PREFIX
					+ String.valueOf(System.currentTimeMillis());
			final YgTelecomBgDialog dialog;
			// The background dialog is created and shown only when the lookup gives a positive
			// resource id; otherwise dialog stays null.
			int bgResId = RR.drawable(activity, "drateno_4_game_telecom_pay_bg");

			if (bgResId > 0) {
				dialog = new YgTelecomBgDialog(activity);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

			} else {
				dialog = null;
			}
			// Example: a non-repeatable product with feeId "001" is checked under "001", while a
			// repeatable one is checked under "telecom_feename_" plus the current milliseconds. A
			// true return is treated as already paid: the dialog is closed and success is reported
			// at once, without waiting for a callback.
			if (SMS.checkFee(checkFeeName, activity, new SMSListener() {
				@Override
				public void smsOK(String payCode) {
					closePayBgDialog(dialog);
					if (listener != null) {
						listener.onSuccess();
					}
				}

				@Override
				public void smsFail(String payCode, int errorCode) {
					closePayBgDialog(dialog);
					if (listener != null) {
						listener.onFailed();
					}
				}

				@Override
				public void smsCancel(String payCode, int errorCode) {
					closePayBgDialog(dialog);
					if (listener != null) {
						listener.onCanceled();
					}
				}

			}, feeId, tipMessage, resultMessage)) {
				closePayBgDialog(dialog);
				YLog.i(TAG, "telecom is paid");
				if (listener != null) {
					listener.onSuccess();
				}
			}
		} else {
			// A missing product is only logged and the listener is never called.
			YLog.e(TAG, "productId " + productId + " is not exist ");
		}
	}

	@Override
	public void showConfirmTip(Activity activity, String productId,
			YgIConfirmPayListener listener) {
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
