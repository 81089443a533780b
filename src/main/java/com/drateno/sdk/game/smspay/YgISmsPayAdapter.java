package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.game.Drateno4GameSmsPayListener;

/**
 * The steps of one SMS payment that Drateno4GameSmsPay runs on a channel's pay adapter.
 */
public interface YgISmsPayAdapter {
	public boolean onPrePay(Context context, String productId);

	public void showConfirmTip(Activity activity, String productId, YgSmsPayAdapterBase.YgIConfirmPayListener listener);

	public void pay(Activity activity, String productId, Drateno4GameSmsPayListener listener);

	public void onPayFinish(String status);

	public String getTipMessageKey();

	public String getTipTitleKey();
}
