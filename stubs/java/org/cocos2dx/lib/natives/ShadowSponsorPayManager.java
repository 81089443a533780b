/*
 * Stand-in for the native game's side of SponsorPayManager: Robolectric shadow giving its native methods
 * a body that records each call in the engine log.
 */
package org.cocos2dx.lib.natives;

import org.cocos2dx.lib.EngineLog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.hg.android.cocos2dx.hgext.SponsorPayManager;

/**
 * Each static callback, which is native in the real class, here only appends its name and
 * arguments to the engine log and returns.
 */
@Implements(SponsorPayManager.class)
public class ShadowSponsorPayManager {
	@Implementation
	public static void jniOnCoinsEarned(int aAmount, String aName) {
		EngineLog.record("jniOnCoinsEarned", aAmount, aName);
	}

	@Implementation
	public static void jniOnNoInterstitialAvailable(String placementId) {
		EngineLog.record("jniOnNoInterstitialAvailable", placementId);
	}

	@Implementation
	public static void jniOnInterstitialRequestError(String placementId) {
		EngineLog.record("jniOnInterstitialRequestError", placementId);
	}

	@Implementation
	public static void jniOnInterstitialLoadingTimeOut(String placementId) {
		EngineLog.record("jniOnInterstitialLoadingTimeOut", placementId);
	}

	@Implementation
	public static void jniOnWillShowInterstitial(String placementId) {
		EngineLog.record("jniOnWillShowInterstitial", placementId);
	}

	@Implementation
	public static void jniOnUnlockItemsReceived(String itemName, String itemDescription) {
		EngineLog.record("jniOnUnlockItemsReceived", itemName, itemDescription);
	}
}
