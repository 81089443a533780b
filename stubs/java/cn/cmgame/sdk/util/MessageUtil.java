/*
 * Stand-in for the billing SDK's client framework: shows a short message to the player.
 */
package cn.cmgame.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class MessageUtil {
	public static void show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
