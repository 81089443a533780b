/*
 * Loads a Properties set from a raw resource by id and closes the stream in finally.
 */
package com.lorbeto.share.utils;

import android.content.Context;

import com.lorbeto.share.android.utils.YLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
	private static final String TAG = "PropertiesUtils";
	
	public static Properties getPropertiesFromRaw(Context context, int rawId){
		Properties prop = new Properties();
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(rawId);
			prop.load(in);
		} catch (IOException e) {
			e.printStackTrace();
			YLog.e(TAG, "getPropertiesFromRaw failed");
			// A read failure returns null rather than a partial Properties, and finally still
			// closes the stream.
			return null;
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return prop;
	}
}
