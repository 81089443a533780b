/*
 * Keeps one lazily created instance for interstitial-ad calls, and isActivated tells whether that
 * instance exists yet. The native jni methods carry a location name back to native code for each
 * interstitial event.
 */
package com.hg.android.cocos2dx.hgext;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ChartboostManager {
	/**
	 * Read when the instance is constructed, so it holds the Cocos2dxActivity instance current at
	 * the first sharedInstance() call.
	 */
	private Activity mActivity = Cocos2dxActivity.getInstance();

	/* Singleton */
	private static ChartboostManager sharedInstance = null;

	/**
	 * True only once sharedInstance() has run; nothing in this class sets the field back to null.
	 */
	public static boolean isActivated() {
		return sharedInstance != null;
	}

	public static ChartboostManager sharedInstance() {
		if(sharedInstance == null) {
			sharedInstance = new ChartboostManager();
		}
		return sharedInstance;
	}

	static private void register(String fAppID, String fAppSignature) {
		((Activity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	static private void showInterstitial(String location) {
	}

	static private void cacheInterstitial(String location) {
	}

	@SuppressWarnings("unused")
	static private boolean isInterstitialReady(String location) {
		return false;
	}

	/**
	 * Implemented in native code; each passes the interstitial location name to the native side.
	 */
	public native void jniDidFailToLoadInterstitial(String location);
	public native void jniDidDismissInterstitial(String location);
	public native void jniDidCloseInterstitial(String location);
	public native void jniDidClickInterstitial(String location);
	public native void jniDidShowInterstitial(String location);
	public native void jniDidCacheInterstitial(String location);

	public void onStart() {

	}

	public void onStop() {
 	}

	public boolean onBackPressed() {
	    return false;
	}
}
