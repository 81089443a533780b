/*
 * Stand-in for the native game's side of AdManager: Robolectric shadow giving its native methods
 * a body that records each call in the engine log.
 */
package org.cocos2dx.lib.natives;

import org.cocos2dx.lib.EngineLog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.hg.android.cocos2dx.hgext.AdManager;

@Implements(AdManager.class)
public class ShadowAdManager {
	@Implementation
	public void jniOnAdVisibilityChanged(int adSpot, boolean visible) {
		EngineLog.record("jniOnAdVisibilityChanged", adSpot, visible);
	}

	@Implementation
	public void jniOnDismissAd(int adSpot) {
		EngineLog.record("jniOnDismissAd", adSpot);
	}

	@Implementation
	public void jniOnFailedToReceiveAd(int adSpot, int error) {
		EngineLog.record("jniOnFailedToReceiveAd", adSpot, error);
	}

	@Implementation
	public void jniOnReceiveAd(int adSpot) {
		EngineLog.record("jniOnReceiveAd", adSpot);
	}

	@Implementation
	public void jniOnRequestEnableAds(boolean force) {
		EngineLog.record("jniOnRequestEnableAds", force);
	}

	@Implementation
	public void jniOnRequestPurchaseNoAds(boolean force) {
		EngineLog.record("jniOnRequestPurchaseNoAds", force);
	}
}
