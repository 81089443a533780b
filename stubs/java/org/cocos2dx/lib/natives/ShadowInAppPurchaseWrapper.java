/*
 * Stand-in for the native game's side of InAppPurchaseWrapper: Robolectric shadow giving its native methods
 * a body that records each call in the engine log.
 */
package org.cocos2dx.lib.natives;

import org.cocos2dx.lib.EngineLog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.hg.android.cocos2dx.hgext.InAppPurchaseWrapper;

@Implements(InAppPurchaseWrapper.class)
public class ShadowInAppPurchaseWrapper {
	@Implementation
	protected void jniOnInAppPurchaseSupported(boolean supported) {
		EngineLog.record("jniOnInAppPurchaseSupported", supported);
	}

	@Implementation
	protected void jniOnCompleteTransaction(String itemID) {
		EngineLog.record("jniOnCompleteTransaction", itemID);
	}

	@Implementation
	protected void jniOnFailedTransaction(String itemID, int errorcode) {
		EngineLog.record("jniOnFailedTransaction", itemID, errorcode);
	}

	@Implementation
	protected void jniOnRestoreTransaction(String itemID) {
		EngineLog.record("jniOnRestoreTransaction", itemID);
	}
}
