/*
 * Gives the app one random UUID that persists across restarts. getUuid returns the cached value if
 * it has one, otherwise it reads the UUID from the private "options" preferences, and if none is
 * stored there it generates a new one and saves it.
 */
package com.hg.android.cocos2dx.hgext;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SponsorPayManager {
	
	/**
	 * Preferences key under which the UUID's string form is stored.
	 */
	private final static String P_DEVICE_UUID = "UniqueIdent";

	/**
	 * Null until the first getUuid call, then reused for the rest of the process.
	 */
	private static UUID mUuid;
	
	public static native void jniOnCoinsEarned(int aAmount, String aName);
	public static native void jniOnNoInterstitialAvailable(String placementId);
	public static native void jniOnInterstitialRequestError(String placementId);
	public static native void jniOnInterstitialLoadingTimeOut(String placementId);
	public static native void jniOnWillShowInterstitial(String placementId);
	public static native void jniOnUnlockItemsReceived(String itemName, String itemDescription);
	
	private static String token;
	
	public static void register(final String user_id, final String appId) {		
	}

	public static void displayOfferWall(String placementId) {
	}

	public static void loadShowInterstitial(String placementId) {
	}

	public static void requestCoins(String placementId) {
	}

	public static void displayUnlockOfferWall(String itemName, String itemDescription, String placementId) {
	}

	public static void requestUnlockItems(String placementId) {
	}

	public static UUID getUuid() {
        if (mUuid != null) {
            return mUuid;
        }
        SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("options", Context.MODE_PRIVATE);
        String uuidString = prefs.getString(P_DEVICE_UUID, null);
        if (uuidString != null) {
            // UUID.fromString throws IllegalArgumentException if the stored string is not in UUID
            // form.
            mUuid = UUID.fromString(uuidString);
        } else {
            mUuid = UUID.randomUUID();
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putString(P_DEVICE_UUID, mUuid.toString());
            // commit writes synchronously, so the same value is read back on every later start.
            prefEditor.commit();
        }
        return mUuid;
	}
}
