/*
 * Tests AudioPlayerWithMediaPlayer's static API against ShadowMediaPlayer. Each source reports a
 * duration of 1000 ms and no preparation delay. The tests follow a player's state from load
 * through play, pause, resume, setVolume, stop and release, along with its entry in activePlayers
 * and its asset descriptor. They also check that completion and error reach the engine, tagged
 * with play's first argument, and that ids never loaded change nothing.
 */
package com.hg.android.cocos2dx.hgsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;

import com.hg.android.cocos2dx.hgext.Main;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.lib.EngineLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Sound players from the assets, their callbacks reaching the engine. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerWithMediaPlayerTest {

	@Before
	public void setUp() {
		Robolectric.buildActivity(Main.class).setup();
		// Every data source lasts 1000 ms and prepares at once; the completion test idles past
		// that length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		EngineLog.clear();
	}

	/**
	 * Throws IndexOutOfBoundsException when the log is empty, because the index would be -1.
	 */
	private static String lastEngineCall() {
		List<String> calls = EngineLog.calls();
		return calls.get(calls.size() - 1);
	}

	@Test
	public void playerRunsThroughItsLife() {
		// An asset that exists gets a positive id; a missing one gets -1, as checked at the end.
		int id = AudioPlayerWithMediaPlayer.load("silence.wav");
		assertTrue(id > 0);
		// The first argument, 42, is the value the completion and error callbacks later pass to
		// the engine.
		assertTrue(AudioPlayerWithMediaPlayer.play(42, id, false, 1f, 1f));
		ShadowMediaPlayer player = shadowOf(AudioPlayerWithMediaPlayer.activePlayers.get(id).player);
		assertEquals(State.STARTED, player.getState());
		AudioPlayerWithMediaPlayer.pause(id);
		assertEquals(State.PAUSED, player.getState());
		AudioPlayerWithMediaPlayer.resume(id);
		assertEquals(State.STARTED, player.getState());
		AudioPlayerWithMediaPlayer.setVolume(id, 0.5f, 0.25f);
		// The third argument is the right channel, so 0.25 must come back exactly, with a delta of
		// 0.
		assertEquals(0.25f, player.getRightVolume(), 0f);
		AudioPlayerWithMediaPlayer.stop(id);
		assertEquals(State.STOPPED, player.getState());
		AudioPlayerWithMediaPlayer.release(id);
		// Release moves the player to END and removes its map entry.
		assertEquals(State.END, player.getState());
		assertFalse(AudioPlayerWithMediaPlayer.activePlayers.containsKey(id));

		assertEquals(-1, AudioPlayerWithMediaPlayer.load("missing.wav"));
	}

	@Test
	public void replayReleasesThePreviousPlayerAndReleaseEndsEvenAnUnplayedId() {
		int id = AudioPlayerWithMediaPlayer.load("silence.wav");
		AudioPlayerWithMediaPlayer.play(42, id, false, 1f, 1f);
		MediaPlayer first = AudioPlayerWithMediaPlayer.activePlayers.get(id).player;
		assertTrue(AudioPlayerWithMediaPlayer.play(42, id, false, 1f, 1f));
		// Playing the same id again must leave the earlier player in END.
		assertEquals(State.END, shadowOf(first).getState());

		int unplayed = AudioPlayerWithMediaPlayer.load("silence.wav");
		AssetFileDescriptor descriptor = AudioPlayerWithMediaPlayer.activePlayers.get(unplayed).fileDescriptor;
		AudioPlayerWithMediaPlayer.release(unplayed);
		assertFalse(AudioPlayerWithMediaPlayer.activePlayers.containsKey(unplayed));
		// Even an id that was loaded but never played has its asset descriptor closed on release.
		assertFalse(descriptor.getFileDescriptor().valid());
	}

	@Test
	public void completionAndErrorReachTheEngine() {
		int id = AudioPlayerWithMediaPlayer.load("silence.wav");
		AudioPlayerWithMediaPlayer.play(42, id, false, 1f, 1f);
		// Advancing 1500 ms passes the 1000 ms duration, so the shadow fires completion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("nativeOnCompletion(42)", lastEngineCall());

		MediaPlayer player = AudioPlayerWithMediaPlayer.activePlayers.get(id).player;
		// MEDIA_ERROR_UNKNOWN is 1, so the engine must see nativeOnError(42, 1, -1004).
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
		assertEquals("nativeOnError(42, 1, -1004)", lastEngineCall());
	}

	@Test
	public void unknownPlayerIdIsIgnored() {
		// 99999 was never loaded: play returns false, and the other calls must leave no engine
		// call.
		assertFalse(AudioPlayerWithMediaPlayer.play(1, 99999, false, 1f, 1f));
		AudioPlayerWithMediaPlayer.pause(99999);
		AudioPlayerWithMediaPlayer.resume(99999);
		AudioPlayerWithMediaPlayer.setVolume(99999, 1f, 1f);
		AudioPlayerWithMediaPlayer.stop(99999);
		AudioPlayerWithMediaPlayer.release(99999);
		assertTrue(EngineLog.calls().isEmpty());
	}
}
