package com.hg.android.cocos2dx.hgutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;

import com.hg.android.cocos2dx.Application;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Platform specific functions for the Android platform.
 */
public class CCDevicePlatform {
	
	/**
	 * Returns the version number of this application. Returns <code>1.0.0</code> if the
	 * package could not be found.
	 */
	public static String getVersionNumber() {
		try {
			// The cast assumes the cocos2d context is an Activity and throws ClassCastException
			// otherwise.
			Activity activity = (Activity) Cocos2dxActivity.getContext();
			PackageManager manager = activity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "1.0.0";
		}

	}
	
	/**
	 * Returns <code>true</code> if the device supports vibration,
	 * otherwise <code>false</code>. Before API level 11 support is assumed.
	 */
	@SuppressLint("NewApi")
	public static boolean isVibraSupported() {
		Vibrator vibrator = (Vibrator) Application.getInstance().
			getSystemService(Context.VIBRATOR_SERVICE);
		// The ternary keeps hasVibrator from being called below API 11, which is why the NewApi
		// lint is suppressed.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? vibrator.hasVibrator() : true;
	}
	
	/**
	 * Causes the device to vibrate for a given amount of time.
	 */
	public static void vibrate(float duration /* Duration in seconds. */) {
		Vibrator vibrator = (Vibrator) Application.getInstance().
				getSystemService(Context.VIBRATOR_SERVICE);
		// Seconds are converted to milliseconds and the fraction is truncated: 0.25 gives 250 ms
		// and 0.0015 gives 1 ms.
		vibrator.vibrate((long) (1000.0f * duration));
	}
}
