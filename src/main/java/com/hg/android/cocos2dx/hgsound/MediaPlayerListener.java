package com.hg.android.cocos2dx.hgsound;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Implementation of {@link MediaPlayer.OnCompletionListener} and
 * {@link MediaPlayer.OnErrorListener} that calls a native function as soon as
 * an Android {@link MediaPlayer} has reached its end or failed.
 */
public class MediaPlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	
	/**
	 * native_ptr is passed back unchanged with every callback so native code can tell which object
	 * the event belongs to.
	 */
	public MediaPlayerListener(long native_ptr) {
		this.native_ptr = native_ptr;
	}

	private long native_ptr;
	
	private native void nativeOnCompletion(long native_ptr);
	private native void nativeOnError(long native_ptr, int what, int extra);

	@Override
	public void onCompletion(MediaPlayer player) {
		nativeOnCompletion(native_ptr);
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		Log.e("HGSound", "MediaPlayer error #" + what + " (" + extra + ")");
		nativeOnError(native_ptr, what, extra);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}
}
