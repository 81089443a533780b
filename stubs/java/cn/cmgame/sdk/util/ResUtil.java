/*
 * Stand-in for the billing SDK's client framework: the SDK's texts, looked up by name in the
 * application's string resources.
 */
package cn.cmgame.sdk.util;

import android.content.Context;

import cn.cmgame.sdk.result.BaseResult;

public class ResUtil {
	public static String getString(String name) {
		Context context = application();
		return context.getString(id(context, name));
	}

	public static CharSequence getText(String name) {
		Context context = application();
		return context.getText(id(context, name));
	}

	/** An error result (status -1) carrying the named text as its message. */
	public static BaseResult getError(String name) {
		return new BaseResult(-1, getString(name));
	}

	private static int id(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	private static Context application() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
