package com.hg.android.cocos2dx.hgext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.drateno.sdk.game.Drateno4GameBasic;
import com.hg.android.cocos2dx.R;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.EngineLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void clearLog() {
		EngineLog.clear();
	}

	@Test
	public void startsWithItsLayoutAndResumesTheGlViewOnlyWhenResumedAndFocused() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		assertSame(main, Main.getInstance());
		assertNotNull(main.yodo1local);
		assertNotNull((Cocos2dxGLSurfaceView) main.findViewById(R.id.gl_surfaceview));
		assertNotNull((Cocos2dxEditText) main.findViewById(R.id.textField));
		assertEquals(Arrays.asList("Cocos2dxGLSurfaceView.onResume()"), EngineLog.calls());
		assertFalse(main.getActionBar() != null && main.getActionBar().isShowing());
		assertSame(main, Drateno4GameBasic.getInstance().getCurrentActivity());

		// Focus lost, then a pause and a resume: the view stays paused until focus comes back.
		EngineLog.clear();
		controller.windowFocusChanged(false).pause().resume();
		assertEquals(Arrays.asList("Cocos2dxGLSurfaceView.onPause()"), EngineLog.calls());
		controller.windowFocusChanged(true);
		assertEquals(Arrays.asList("Cocos2dxGLSurfaceView.onPause()", "Cocos2dxGLSurfaceView.onResume()"),
				EngineLog.calls());

		// Focus while paused does not resume; the resume that follows does.
		EngineLog.clear();
		controller.pause().windowFocusChanged(true);
		assertEquals(Arrays.asList("Cocos2dxGLSurfaceView.onPause()"), EngineLog.calls());
		controller.resume();
		assertEquals(Arrays.asList("Cocos2dxGLSurfaceView.onPause()", "Cocos2dxGLSurfaceView.onResume()"),
				EngineLog.calls());
	}

	// The analytics SDK keeps the first application it sees for the whole process; a config of its
	// own (instrumenting a package the game does not use) gives this test a new sandbox.
	@Test
	@Config(instrumentedPackages = "com.umeng.analytics.game")
	public void pauseAndResumeRecordAnAnalyticsSession() throws InterruptedException {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		controller.pause().resume();
		// the analytics SDK keeps its session in its own preferences, written on its own thread
		SharedPreferences analytics = controller.get().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
		for (int i = 0; i < 500 && !analytics.contains("session_end_time"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(analytics.getAll().toString(), analytics.contains("session_id") && analytics.contains("session_end_time"));
	}
}
