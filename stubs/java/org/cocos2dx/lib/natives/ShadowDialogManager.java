/*
 * Stand-in for the native game's side of DialogManager: Robolectric shadow giving its native methods
 * a body that records each call in the engine log.
 */
package org.cocos2dx.lib.natives;

import org.cocos2dx.lib.EngineLog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.hg.android.cocos2dx.hgext.DialogManager;

@Implements(DialogManager.class)
public class ShadowDialogManager {
	@Implementation
	public void jniOnDialogClicked(int index) {
		EngineLog.record("jniOnDialogClicked", index);
	}
}
