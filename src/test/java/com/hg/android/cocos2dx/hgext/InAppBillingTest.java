/*
 * Checks the in-app billing path under Robolectric. Each test resets the static wrapper and
 * BillingService's connection, registers a MarketBillingBinder as the market's billing service,
 * sets up Main and the wrapper client, and then clears the engine log. Requests leave the wrapper
 * as started-service intents, and the test replays them through BillingService itself. Assertions
 * read the engine log, the requests the store received and the db_initialized flag in Main's
 * preferences.
 */
package com.hg.android.cocos2dx.hgext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.MarketBillingBinder;

import org.cocos2dx.lib.EngineLog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
	private Application app;
	private MarketBillingBinder store;
	private Main main;
	private int startId;

	@Before
	public void setUp() {
		// The wrapper is a static singleton and BillingService keeps its connection in a static
		// field: drop what an earlier test left.
		InAppPurchaseWrapper.disposeJavaClient();
		new BillingService().onServiceDisconnected(null);
		app = RuntimeEnvironment.getApplication();
		// A new store for each test, so its list of received requests starts empty.
		store = new MarketBillingBinder(app);
		// The host's part: the store answers the market's BIND intent.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"), store);
		// Main is set up before the wrapper client, and the looper is idled before the log is
		// cleared, so calls made while connecting don't show up in any test's assertions.
		main = Robolectric.buildActivity(Main.class).setup().get();
		InAppPurchaseWrapper.setupJavaClient();
		idle();
		EngineLog.clear();
	}

	@After
	public void tearDown() {
		// Idling after dispose lets the unbind finish before the next setUp binds again.
		InAppPurchaseWrapper.disposeJavaClient();
		idle();
	}

	/**
	 * Runs the tasks queued on the main looper, so posted callbacks and broadcasts finish before
	 * the next step.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The host's part: runs BillingService for each start command it was sent. */
	private void runStartedServices() {
		Intent intent;
		// getNextStartedService removes each intent it returns, so intents started while earlier
		// ones run are picked up too; the loop ends when the queue is empty.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			runService(intent);
		}
	}

	private void runService(Intent intent) {
		// ++startId gives each start command a new, rising id, as the system would.
		Robolectric.buildService(BillingService.class, intent).create().startCommand(0, ++startId);
		idle();
	}

	private boolean dbInitialized() {
		// Reads the flag from Main's private preferences; a missing key reads as false.
		return main.getPreferences(Context.MODE_PRIVATE).getBoolean("db_initialized", false);
	}

	@Test
	public void reportsSupportToEngine() {
		InAppPurchaseWrapper.requestInAppPurchaseSupported();
		idle();
		assertEquals(Arrays.asList("jniOnInAppPurchaseSupported(true)"), EngineLog.calls());
	}

	@Test
	public void restoreMarksDatabaseAndDisposeUnbinds() {
		InAppPurchaseWrapper.requestRestorePurchases();
		idle();
		runStartedServices();
		assertTrue(dbInitialized());

		// Nothing is unbound before dispose; after it, exactly one connection is unbound and none
		// stays bound.
		assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
		InAppPurchaseWrapper.disposeJavaClient();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void responseCodeForUnknownRequestIsDropped() {
		InAppPurchaseWrapper.requestRestorePurchases();
		idle();
		// Drops the restore request's start intent so it never runs; the only response left is for
		// request id 99, which no request was given, so the flag must stay false.
		shadowOf(app).clearStartedServices();
		runService(new Intent("com.android.vending.billing.RESPONSE_CODE")
				.putExtra("request_id", 99L).putExtra("response_code", 0));
		assertFalse(dbInitialized());
	}

	@Test
	public void purchaseWithBadSignatureReportsNothing() {
		// The nonce comes from Security.generateNonce, so only the signature fails the check; the
		// test expects no engine call and no store request.
		String signedData = "{\"nonce\":" + Security.generateNonce() + ",\"orders\":[{\"notificationId\":\"n1\","
				+ "\"orderId\":\"o1\",\"productId\":\"com.hg.townsmen7.fast_forward\",\"purchaseTime\":1,\"purchaseState\":0}]}";
		runService(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
				.putExtra("inapp_signed_data", signedData).putExtra("inapp_signature", "c2lnbmF0dXJl"));
		assertEquals(Arrays.asList(), EngineLog.calls());
		assertEquals(Arrays.asList(), store.received());
	}

	@Test
	public void notificationsReachStore() {
		// The broadcast reaches the app only when the looper idles; the service start that follows
		// must send GET_PURCHASE_INFORMATION for n1, ahead of the confirmation of both ids.
		app.sendBroadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n1"));
		idle();
		runStartedServices();
		runService(new Intent(app.getPackageName() + ".CONFIRM_NOTIFICATION")
				.putExtra("notification_id", new String[] { "n1", "n2" }));
		assertEquals(Arrays.asList("GET_PURCHASE_INFORMATION [n1]", "CONFIRM_NOTIFICATIONS [n1, n2]"),
				store.received());
	}
}
