/*
 * Checks CCDevicePlatform with Main set up: the version number reads "1.0" and vibration is
 * reported as supported.
 */
package com.hg.android.cocos2dx.hgutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.hg.android.cocos2dx.hgext.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Device version and vibration. */
@RunWith(RobolectricTestRunner.class)
public class CCDevicePlatformTest {

	@Test
	public void versionAndVibration() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("1.0", CCDevicePlatform.getVersionNumber());
		assertTrue(CCDevicePlatform.isVibraSupported());
		// vibrate takes seconds: 0.25 × 1000 gives 250 ms, read back from the shadow of Main's
		// vibrator service.
		CCDevicePlatform.vibrate(0.25f);
		assertEquals(250, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
