/*
 * Fits the base SMS pay adapter but makes no billing call of its own. onPrePay copies the
 * product's tip message and title into mConfirmMessage and mConfirmTitle, and returns true for any
 * known product. pay reads the product and hint settings and logs each missing field. It reports
 * success only when the product is already recorded as paid; otherwise no listener method is
 * called.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;

import com.lorbeto.share.android.utils.YLog;
import com.drateno.sdk.game.Drateno4GameSmsPay;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;

import org.json.JSONObject;

public class YgSmsPayAdapterTom extends YgSmsPayAdapterBase {
	private static final String TAG = "YgSmsPayAdapterTom";

	@Override
	public boolean onPrePay(Context context, String productId) {
		JSONObject productInfo = getProductInfo(productId);
		if (productInfo != null) {
			String message = productInfo.optString(getTipMessageKey());
			String title = productInfo.optString(getTipTitleKey());
			// The title is taken only together with a non-empty message, so an empty message keeps
			// both earlier values.
			if(message!=null&&message.length()>0){
				mConfirmMessage=message;
				mConfirmTitle=title;
			}
			return true;
		}
		return false;
	}

	@Override
	public void pay(Activity activity, String productId, Drateno4GameSmsPayListener listener) {
		String feeId = null;
		int totalFee = 0;
		String title = null;
		String confirmMessage = null;
		boolean isRepeated = false;
		
		JSONObject productInfo = getProductInfo(productId);
		JSONObject yodoHintInfo = getTipHintInfoJson();
		// Missing product info or hint info ends the call with no callback.
		if (productInfo == null || yodoHintInfo == null) {
			return;
		}

		feeId = productInfo.optString(getProductFeeIdKey());
		if (feeId == null || feeId.length() < 1) {
			YLog.e(TAG, "feeId is null");
		}
		// optInt gives 0 for a missing totalFee, so the check on the raw string is what detects
		// the absence.
		totalFee = productInfo.optInt("totalFee");
		if (productInfo.optString("totalFee").length() < 1) {
			YLog.e(TAG, "totalFee is null");
		}
		title = mConfirmTitle;
		if (title == null || title.length() < 1) {
			YLog.e(TAG, "title is null");
		}

		confirmMessage = mConfirmMessage;
		if (confirmMessage == null || confirmMessage.length() < 1) {
			YLog.e(TAG, "confirmMessage is null");
		}
		isRepeated = productInfo.optBoolean(getProductIsRepeatedKey());
		
		if(Drateno4GameSmsPay.getInstance().isPaid(activity, productId))
		{
			if(listener != null)
				listener.onSuccess();
		}
	}



	@Override
	public void showConfirmTip(Activity activity, String productId, YgIConfirmPayListener listener) {
		// no confirm dialog is shown here, the result is passed on directly
		if(canAlertConfirmDialog(activity, productId)){
			if(listener != null)
				listener.onResult(true);
		}else{
			if(listener != null)
				listener.onResult(false);
		}
	}
}
