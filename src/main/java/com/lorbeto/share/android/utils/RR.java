package com.lorbeto.share.android.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the context's package, so SDK code needs no R class. A
 * missing resource gives 0.
 */
public class RR {

	public static int raw(Context context, String name) {
		return getId(context, name, "raw");
	}

	public static int drawable(Context context, String name) {
		return getId(context, name, "drawable");
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
