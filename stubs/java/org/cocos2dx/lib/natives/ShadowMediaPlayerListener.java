/*
 * Stand-in for the native game's side of MediaPlayerListener: Robolectric shadow giving its native methods
 * a body that records each call in the engine log.
 */
package org.cocos2dx.lib.natives;

import org.cocos2dx.lib.EngineLog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.hg.android.cocos2dx.hgsound.MediaPlayerListener;

@Implements(MediaPlayerListener.class)
public class ShadowMediaPlayerListener {
	@Implementation
	protected void nativeOnCompletion(long native_ptr) {
		EngineLog.record("nativeOnCompletion", native_ptr);
	}

	@Implementation
	protected void nativeOnError(long native_ptr, int what, int extra) {
		EngineLog.record("nativeOnError", native_ptr, what, extra);
	}
}
