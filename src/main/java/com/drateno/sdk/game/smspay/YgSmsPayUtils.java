package com.drateno.sdk.game.smspay;

import android.content.Context;

import org.json.JSONObject;

/**
 * The game's own record of paid products, kept in private preferences.
 */
public class YgSmsPayUtils {
	private static final String PAY_RECORD_FILE_NAME = "drateno_4_game_pay_record";

	public static boolean isPaid(Context context, String productId) {
		String payStr = context.getSharedPreferences(PAY_RECORD_FILE_NAME, Context.MODE_PRIVATE)
				.getString(productId, null);
		return isPaid(context, productId, payStr);
	}

	/**
	 * payStr is the record saved for productId; only the paid mark counts.
	 */
	public static boolean isPaid(Context context, String productId, String payStr) {
		return YgSmsPayAdapterBase.PAY_RECORD_PAID.equals(payStr);
	}

	/**
	 * A product the pay config marks isRepeated is not recorded, so it can be bought again.
	 */
	public static void setPaid(Context context, String productId) {
		JSONObject productInfo = YgSmsPayAdapterBase.getProductInfo(productId);
		if (productInfo != null && productInfo.optBoolean(YgSmsPayAdapterBase.getProductIsRepeatedKey())) {
			return;
		}
		context.getSharedPreferences(PAY_RECORD_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(productId, YgSmsPayAdapterBase.PAY_RECORD_PAID).commit();
	}
}
