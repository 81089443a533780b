/*
 * Robolectric tests of engine-facing services hosted by Main: dialogs from DialogManager and
 * AdManager, AlarmReceiver's delayed notifications, AdManager's offline banner placement and meta
 * spot mapping, and SponsorPayManager's install id. Dialog tests call private static methods by
 * reflection and click a button, then read the last EngineLog call to see which index or flag
 * reached the engine. Banner tests read the layout rules and padding of the last child added to
 * Main's layout. setUp builds Main, disposes AdManager and clears the engine log, so each test
 * starts without earlier ad state or calls.
 */
package com.hg.android.cocos2dx.hgext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hg.android.cocos2dx.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.EngineLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Engine dialogs, notifications, the offline banner and the install id. */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
	private Main main;

	@Before
	public void setUp() throws Exception {
		main = Robolectric.buildActivity(Main.class).setup().get();
		idle();
		AdManager.dispose();
		EngineLog.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Invokes the first declared method with this name as a static method, then idles so that
	 * posted UI work runs; overloads are not told apart.
	 */
	private static void callPrivate(Class<?> type, String name, Object... args) throws Exception {
		for (Method m : type.getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				m.invoke(null, args);
				idle();
				return;
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Presses a button of the newest dialog and returns the last engine call, which is the one the
	 * click should have made.
	 */
	private static String click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
		List<String> calls = EngineLog.calls();
		return calls.get(calls.size() - 1);
	}

	@Test
	public void dialogButtonsSendTheirFixedIndex() throws Exception {
		// Empty text for the third button leaves the neutral button hidden.
		callPrivate(DialogManager.class, "showDialog", "T", "M", "No", "Yes", "", "");
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		// With two buttons, the positive one sends index 1.
		assertEquals("jniOnDialogClicked(1)", click(AlertDialog.BUTTON_POSITIVE));

		// With three labels, the negative, positive and neutral buttons send 0, 1 and 2 in that
		// order.
		int[] buttons = { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL };
		for (int i = 0; i < 3; i++) {
			callPrivate(DialogManager.class, "showDialog", "T", "M", "No", "Yes", "Later", "");
			assertEquals("jniOnDialogClicked(" + i + ")", click(buttons[i]));
		}
	}

	@Test
	public void forceAdsDialogButtonsReachTheEngine() throws Exception {
		// The neutral button asks to enable ads and the positive one to buy no-ads; each passes on
		// the boolean flag given to the dialog.
		callPrivate(AdManager.class, "showForceAdsDialog", "T", "M", "Ads", "No ads", true);
		assertEquals("jniOnRequestEnableAds(true)", click(AlertDialog.BUTTON_NEUTRAL));
		callPrivate(AdManager.class, "showForceAdsDialog", "T", "M", "Ads", "No ads", false);
		assertEquals("jniOnRequestPurchaseNoAds(false)", click(AlertDialog.BUTTON_POSITIVE));
	}

	private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
		shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
		idle();
	}

	@Test
	public void delayedNotificationIsScheduledShownAndRemoved() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		ShadowNotificationManager notes = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
		// The expected trigger time is now plus 3600 s in ms; the check allows 5 s of drift.
		long expected = System.currentTimeMillis() + 3600 * 1000L;
		AlarmReceiver.buildDelayedDeviceNotification(3600, "Title", "Text", "chime");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertTrue(Math.abs(alarm.triggerAtTime - expected) < 5000);

		// Firing the alarm delivers it to AlarmReceiver, which posts notification 0.
		fire(alarm);
		Notification n = notes.getNotification(0);
		assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Text", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// A sound name becomes a raw resource URI in the app's package, and tapping the
		// notification opens Main.
		assertEquals("android.resource://" + main.getPackageName() + "/raw/chime", n.sound.toString());
		assertEquals(Main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// An empty sound name sets the default sound flag instead of a URI.
		AlarmReceiver.buildDelayedDeviceNotification(3600, "Title", "Text", "");
		fire(alarms.peekNextScheduledAlarm());
		n = notes.getNotification(0);
		assertNull(n.sound);
		assertTrue((n.defaults & Notification.DEFAULT_SOUND) != 0);

		// Removal clears both the shown notification and the pending alarm.
		AlarmReceiver.removeDeviceNotifications();
		assertNull(notes.getNotification(0));
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void noNotificationWithoutTitleOrText() {
		// One intent carrying only the text, then one carrying only the title: neither may post
		// anything.
		Intent intent = new Intent(AlarmReceiver.ACTION_SHOW_NOTIFICATION).putExtra(AlarmReceiver.EXTRA_TEXT, "Text");
		new AlarmReceiver().onReceive(main, intent);
		intent = new Intent(AlarmReceiver.ACTION_SHOW_NOTIFICATION).putExtra(AlarmReceiver.EXTRA_TITLE, "Title");
		new AlarmReceiver().onReceive(main, intent);
		assertEquals(0, shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	private ImageView lastChild() {
		RelativeLayout layout = (RelativeLayout) main.findViewById(R.id.layout);
		// Each requested banner is added last, so the newest banner is the last child.
		return (ImageView) layout.getChildAt(layout.getChildCount() - 1);
	}

	private static int[] rules(View view) {
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
	}

	@Test
	public void offlineBannerIsPlacedShownAndOpensTheStorePage() {
		// Spot 1 with anchors 4|32 is aligned left and bottom; of the values 1, 2, 3, 4, the
		// second becomes top padding and the fourth bottom padding.
		AdManager.setPosition(1, 4 | 32, 1, 2, 3, 4, 0, 0);
		AdManager.requestOfflineBanner(1);
		idle();
		ImageView banner = lastChild();
		assertEquals(RelativeLayout.TRUE, rules(banner)[RelativeLayout.ALIGN_PARENT_LEFT]);
		assertEquals(RelativeLayout.TRUE, rules(banner)[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(2, banner.getPaddingTop());
		assertEquals(4, banner.getPaddingBottom());
		// A new banner starts hidden until it is shown.
		assertEquals(View.GONE, banner.getVisibility());

		AdManager.setOfflineBannerVisibility(1, true);
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// With no configured URL, the click opens the developer's store page.
		banner.performClick();
		assertEquals("http://play.google.com/store/apps/developer?id=HandyGames",
				shadowOf(main).getNextStartedActivity().getDataString());
		AdManager.setOfflineBannerVisibility(1, false);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void anchorsPickTheLayoutRules() {
		// Anchors 4|8|16|32 centre the banner both ways, 0 gives left and top, and 8|32 gives
		// right and bottom; spot 0, which has no position, gets horizontal centre and top.
		AdManager.setPosition(1, 4 | 8 | 16 | 32, 0, 0, 0, 0, 0, 0);
		AdManager.setPosition(2, 0, 0, 0, 0, 0, 0, 0);
		AdManager.setPosition(3, 8 | 32, 0, 0, 0, 0, 0, 0);
		int[][] expected = {
				{ RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP }, // no position
				{ RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP },
				{ RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL },
				{ RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM } };
		for (int spot = 0; spot < 4; spot++) {
			AdManager.requestOfflineBanner(spot);
			idle();
			int[] rules = rules(lastChild());
			// Exactly two rules are set, one per axis, so no rule is left over from another
			// anchor.
			int set = 0;
			for (int rule : rules) {
				set += (rule != 0) ? 1 : 0;
			}
			assertEquals(2, set);
			assertEquals(RelativeLayout.TRUE, rules[expected[spot][0]]);
			assertEquals(RelativeLayout.TRUE, rules[expected[spot][1]]);
		}
	}

	private void setBannerUrl(String url) throws Exception {
		Bundle metaData = new Bundle();
		metaData.putString("offline_banner_url", url);
		// Writes the meta-data into the package info the activity reads, so a later click sees the
		// new value.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).applicationInfo.metaData = metaData;
	}

	@Test
	public void offlineBannerClickOpensTheConfiguredUrlOrNothing() throws Exception {
		AdManager.requestOfflineBanner(0);
		idle();
		ImageView banner = lastChild();
		// The URL is read on each click, so changing it after the banner exists still takes
		// effect.
		setBannerUrl("http://example.com/more");
		banner.performClick();
		assertEquals("http://example.com/more", shadowOf(main).getNextStartedActivity().getDataString());
		// With NONE, the click opens nothing.
		setBannerUrl("NONE");
		banner.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void metaSpotsMapByWindowWidth() {
		// The default window (320 dp) is narrower than the tablet banner (728 dp): the phone spots.
		assertTrue(main.getWindow().getDecorView().getWidth() > 0);
		// On a phone-width window, meta spots 6 and 7 map to 0 and 1, spot 5 passes through and
		// spot 9 maps to 0.
		assertEquals(0, AdManager.mapMetaSpot(6));
		assertEquals(1, AdManager.mapMetaSpot(7));
		assertEquals(5, AdManager.mapMetaSpot(5));
		assertEquals(0, AdManager.mapMetaSpot(9));
	}

	@Test
	@Config(qualifiers = "w1024dp-h768dp")
	public void wideWindowsGetTheTabletSpots() {
		assertEquals(2, AdManager.mapMetaSpot(6));
		assertEquals(3, AdManager.mapMetaSpot(7));
		// An x offset that leaves less than the tablet banner's width: the phone spot.
		AdManager.setPosition(7, 0, 0, 0, 0, 0, 400, 0);
		assertEquals(1, AdManager.mapMetaSpot(7));
	}

	@Test
	public void installIdIsStableAndKeptInPreferences() throws Exception {
		// mUuid caches the id; setting it to null forces getUuid to read or create the id again.
		Field cache = SponsorPayManager.class.getDeclaredField("mUuid");
		cache.setAccessible(true);
		cache.set(null, null);
		UUID id = SponsorPayManager.getUuid();
		assertEquals(id, SponsorPayManager.getUuid());
		// The id is stored under UniqueIdent in the options preferences.
		assertEquals(id.toString(), main.getSharedPreferences("options", 0).getString("UniqueIdent", null));
		// With the cache cleared again, the stored value yields the same id.
		cache.set(null, null);
		assertEquals(id, SponsorPayManager.getUuid());
	}
}
