/*
 * Stand-in for the billing SDK's client framework: image helpers.
 */
package cn.cmgame.sdk.util;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

public class ImageUtil {
	/** The bitmap as PNG bytes; null for no bitmap. */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
