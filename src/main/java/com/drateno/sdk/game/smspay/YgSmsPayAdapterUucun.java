/*
 * Pays through AppConnect's pay call, using the amount, fee type and secret key from the product
 * info. onPrePay builds mConfirmMessage from the fee id and from mInitMessage formatted with the
 * amount divided by 100. pay stores the listener and resets payIsFinish. The FeeCallBack posts
 * each step to the main handler: onStart shows the blocking progress dialog, while onSuccess and
 * onError set payIsFinish and close the dialog before notifying. When the progress dialog regains
 * focus after its state counter passes 1, a delayed task dismisses it 12 seconds later and reports
 * a cancel if no final result has arrived.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;

import com.google.pay.AppConnect;
import com.google.pay.FeeCallBack;
import com.lorbeto.share.android.utils.YLog;
import com.lorbeto.share.utils.OperatorUtils;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;

import java.util.HashMap;

import org.json.JSONObject;

public class YgSmsPayAdapterUucun extends YgSmsPayAdapterBase {
	private static final String TAG = "YgSmsPayAdapterUucun";
	private boolean payIsFinish;
	private Drateno4GameSmsPayListener payListener;
	/**
	 * Captured once when the instance is created, so later writes to mConfirmMessage in onPrePay
	 * never feed back into this format pattern.
	 */
	private String mInitMessage = mConfirmMessage;


	@Override
	protected void onCustomProgressDialogFocusChanged(Context context, boolean hasFocus) {
		System.out.println("onCustomProgressDialogFocusChanged===" + hasFocus);
		if (dialog != null) {
			dialog.addState();
			// The first focus change only bumps the counter. From the second change on, each focus
			// gain with a stored listener schedules another 12000 ms check.
			if (dialog.getState() > 1 && hasFocus && payListener != null) {
				Drateno4GameBasic.getInstance().getMainHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
						// payIsFinish, set by onSuccess or onError, suppresses the cancel.
						if (!payIsFinish) {
							payListener.onCanceled();
						}
					}
				}, 1000*12);
			}
		}
	}

	@Override
	public boolean onPrePay(Context context, String productId) {
		JSONObject payInfo = getProductInfo(productId);
		if (payInfo != null) {
			ProductInfo product = new ProductInfo(payInfo);
			// Integer division drops the remainder, so an amount of 199 is formatted as 1.
			mConfirmMessage = "你即将购买"+product.feeId+","+String.format(mInitMessage, (product.amount/100));
			return true;
		}
		return false;
	}

	@Override
	public void pay(final Activity activity, final String productId, final Drateno4GameSmsPayListener listener) {
		YLog.i(TAG, "pay productId=" + productId);

		JSONObject payInfo = getProductInfo(productId);
		if (payInfo != null) {
			payListener = listener;
			ProductInfo product = new ProductInfo(payInfo);
			boolean isRepeated = product.isRepeated;
			payIsFinish = false;
			AppConnect.getInstance(activity).pay(product.feeId, product.amount, product.feeType, product.secretKey, null, new FeeCallBack() {

						@Override
						public void onStart() {
							payIsFinish = false;
							Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
								
								@Override
								public void run() {
									buildBlockProgress(activity);
									showCustomProgressDialog();
								}
							});
						}

						@Override
						public void onSuccess() {
							payIsFinish = true;
																				
							Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
								
								@Override
								public void run() {
									closeDialog();
									if (listener != null) {
										listener.onSuccess();
									}
								}
							});
						}

						@Override
						public void onError(int errorCode, String message) {
							payIsFinish = true;
							Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
								
								@Override
								public void run() {
									closeDialog();
									if (listener != null) {
										listener.onFailed();
									}
								}
							});
						}

						@Override
						public void onResult(final int code, final String message) {
							Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
								
								@Override
								public void run() {
									// Any code other than 88079 closes the dialog and reports
									// failure; 88079 leaves both the dialog and the listener
									// untouched.
									if (code != 88079) {
										closeDialog();
										if (listener != null) {
											listener.onFailed();
										}
									}
								}
							});
						}
						
					});
		} else {
			YLog.e(TAG,"productId " + productId + " is not exist ");
		}
	}



	@Override
	public void showConfirmTip(Activity activity, String productId, YgIConfirmPayListener listener) {
		// Operator channel 4 skips the dialog and confirms at once; other channels use the base
		// confirmation tip.
		if (OperatorUtils.getOperatorChannelId(activity) == 4) {
			if(listener != null){
				listener.onResult(true);
			}
		} else {
			super.showConfirmTip(activity, productId, listener);
		}
	}

	/**
	 * Snapshot of one product's pay fields. Missing keys give 0, false or an empty string.
	 */
	class ProductInfo {
		int amount;
		int feeType;
		String feeId;
		String secretKey;
		boolean isRepeated;
		HashMap<String, String> argsMaps;

		ProductInfo(JSONObject payInfo) {
			feeId = payInfo.optString(getProductFeeIdKey());
			isRepeated = payInfo.optBoolean(getProductIsRepeatedKey());
			amount = payInfo.optInt("amount");
			feeType = payInfo.optInt("feeType");
			secretKey = payInfo.optString("secretKey");
			payInfo.optString("argsMaps");
		}
	}
}
