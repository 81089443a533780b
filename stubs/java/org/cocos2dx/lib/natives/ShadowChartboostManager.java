/*
 * Stand-in for the native game's side of ChartboostManager: Robolectric shadow giving its native methods
 * a body that records each call in the engine log.
 */
package org.cocos2dx.lib.natives;

import org.cocos2dx.lib.EngineLog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.hg.android.cocos2dx.hgext.ChartboostManager;

@Implements(ChartboostManager.class)
public class ShadowChartboostManager {
	@Implementation
	public void jniDidFailToLoadInterstitial(String location) {
		EngineLog.record("jniDidFailToLoadInterstitial", location);
	}

	@Implementation
	public void jniDidDismissInterstitial(String location) {
		EngineLog.record("jniDidDismissInterstitial", location);
	}

	@Implementation
	public void jniDidCloseInterstitial(String location) {
		EngineLog.record("jniDidCloseInterstitial", location);
	}

	@Implementation
	public void jniDidClickInterstitial(String location) {
		EngineLog.record("jniDidClickInterstitial", location);
	}

	@Implementation
	public void jniDidShowInterstitial(String location) {
		EngineLog.record("jniDidShowInterstitial", location);
	}

	@Implementation
	public void jniDidCacheInterstitial(String location) {
		EngineLog.record("jniDidCacheInterstitial", location);
	}
}
