package com.lorbeto.share.android.utils;

import android.content.Context;

public class YoSharedPreferences {

	/**
	 * Reads the string saved under key in the private preferences file fileName, or defValue when
	 * there is none.
	 */
	public static String getSharedPre(Context context, String fileName, String key, String defValue) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
