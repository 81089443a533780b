/*
 * Pays through the cn.cmgame billing library's GameInterface, driven by the product's feeId and
 * isRepeated flag from the shared pay config. Library callbacks are mapped onto the listener as
 * canceled, success or failed. showConfirmTip shows no dialog and only reports whether the product
 * is still unpaid.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.lorbeto.share.android.utils.YLog;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;

import org.json.JSONObject;

public class YgSmsPayAdapterCMCC extends YgSmsPayAdapterBase {
	private static final String TAG = "YgSmsPayAdapterCMCC";
	private static boolean needJudgeOrder = true;

	@Override
	public void pay(final Activity activity, final String productId,
			final Drateno4GameSmsPayListener listener) {
		final JSONObject jsonObj = getProductInfo(productId);

		// A product missing from the config returns here without calling the listener.
		if (jsonObj == null) {
			YLog.e(TAG, productId + " not exit");
			return;
		}

		String feeId = jsonObj.optString(getProductFeeIdKey());
		if (feeId == null || feeId.length() < 1) {
			YLog.e(TAG, "feeId is null");
		}

		boolean isRepeated = jsonObj.optBoolean(getProductIsRepeatedKey());

		// A non-repeatable product whose fee ID the library already reports as activated is sent
		// to onCanceled, and no billing is started.
		if (!isRepeated && GameInterface.getActivateFlag(feeId)) {
			if (listener != null) {
				listener.onCanceled();
			}

		} else {
			GameInterface.doBilling(activity, true, isRepeated, feeId,
					new GameInterface.BillingCallback() {
						@Override
						public void onUserOperCancel(String paramString) {
							if (listener != null) {
								listener.onCanceled();
							}
						}

						@Override
						public void onBillingSuccess(String paramString) {
							if (listener != null) {
								listener.onSuccess();
							}

						}

						@Override
						public void onBillingFail(String paramString) {
							if (listener != null) {
								listener.onFailed();
							}

						}
					});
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
