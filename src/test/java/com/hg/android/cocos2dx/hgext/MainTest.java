package com.hg.android.cocos2dx.hgext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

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
}
