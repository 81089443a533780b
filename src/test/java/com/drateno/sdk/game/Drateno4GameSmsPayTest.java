/*
 * Robolectric tests of Drateno4GameSmsPay.startPay on the channel chosen when there is no SIM,
 * where payment goes through WebNetInterface's SMS billing point. pay() starts a purchase and
 * returns the confirm dialog it showed, and click() presses one of that dialog's two buttons.
 * WebNetInterface.answer decides whether billing succeeds, and its log records the billing calls.
 * The listener's callbacks collect in heard, so each test can check their order. setUp resets the
 * SDK singleton, the billing answer and the log before each test.
 */
package com.drateno.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.hg.android.cocos2dx.hgext.Main;
import com.tencent.webnet.WebNetInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PayAnswer;

/** The pay adapter branches reachable with the shipped configs, on the tencent channel (no SIM). */
@RunWith(RobolectricTestRunner.class)
public class Drateno4GameSmsPayTest {
	/**
	 * Listener callbacks, in the order they fired.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final Drateno4GameSmsPayListener listener = new Drateno4GameSmsPayListener() {
		@Override
		public void onSuccess() {
			heard.add("success");
		}

		@Override
		public void onFailed() {
			heard.add("failed");
		}

		@Override
		public void onCanceled() {
			heard.add("canceled");
		}
	};
	private Main main;

	@Before
	public void setUp() {
		Drateno4GameBasic.getInstance().destroy();
		// With UNPAID, a billing attempt fails unless a test replaces the answer.
		WebNetInterface.answer = PayAnswer.UNPAID;
		WebNetInterface.log.clear();
		main = Robolectric.buildActivity(Main.class).setup().get();
		idle();
	}

	@After
	public void tearDown() {
		// answer is static, so it is reset for the tests that follow.
		WebNetInterface.answer = PayAnswer.UNPAID;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts a payment and returns its confirm dialog, or null when none was shown. */
	private AlertDialog pay(String productId) {
		// Reset so that a purchase that shows no dialog returns null rather than an earlier
		// dialog.
		ShadowAlertDialog.reset();
		Drateno4GameSmsPay.getInstance().startPay(main, productId, listener);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks "继续" (0) or "取消" (1) in the tencent confirm dialog. */
	private static void click(AlertDialog dialog, int button) {
		// The dialog uses its own view rather than standard buttons, so the buttons are reached as
		// children of its first child group.
		ViewGroup view = (ViewGroup) shadowOf(dialog).getView();
		((ViewGroup) view.getChildAt(0)).getChildAt(button).performClick();
		idle();
	}

	@Test
	public void declinedConfirmIsCanceledAndBillsNothing() {
		AlertDialog dialog = pay("product_shovel");
		// The message shows the product name and its billing point, 4 for product_shovel.
		assertEquals("购买铲子\n短信计费点 4", shadowOf(dialog).getMessage());
		click(dialog, 1);
		assertEquals(Arrays.asList("canceled"), heard);
		assertFalse(dialog.isShowing());
		// Canceling must not reach the billing point.
		assertFalse(WebNetInterface.log.calls().contains("SMSBillingPoint(4, {\"arg1_string\":\"product_shovel\",\"arg2_boolean\":false})"));
	}

	@Test
	public void oneTimeProductFailsUnpaidThenOncePaidIsNotOfferedAgain() {
		click(pay("product_shovel"), 0);
		assertTrue(WebNetInterface.log.calls().contains("SMSBillingPoint(4, {\"arg1_string\":\"product_shovel\",\"arg2_boolean\":false})"));
		// With the UNPAID answer billing fails, so the product stays unpaid and the listener hears
		// failed.
		assertFalse(Drateno4GameSmsPay.getInstance().isPaid(main, "product_shovel"));

		// From here billing succeeds, so this one-time product is recorded as paid.
		WebNetInterface.answer = billingPoint -> true;
		click(pay("product_shovel"), 0);
		assertTrue(Drateno4GameSmsPay.getInstance().isPaid(main, "product_shovel"));
		// A product that is already paid shows no dialog and is reported as canceled, the third
		// entry in heard.
		assertNull(pay("product_shovel"));
		assertEquals(Arrays.asList("failed", "success", "canceled"), heard);
	}

	@Test
	public void productPaidUnderThePublishChannelRecordIsAlreadyPaid() {
		// A true value under the product key in the cmcc preferences counts as paid, so no confirm
		// is shown.
		main.getSharedPreferences("cmcc", Context.MODE_PRIVATE).edit().putString("product_fast_forward", "true").commit();
		assertNull(pay("product_fast_forward"));
		assertEquals(Arrays.asList("canceled"), heard);
	}

	@Test
	public void repeatedProductStaysBuyable() {
		WebNetInterface.answer = billingPoint -> true;
		click(pay("product_build_key"), 0);
		click(pay("product_build_key"), 0);
		assertEquals(Arrays.asList("success", "success"), heard);
		// A repeatable product is never recorded as paid, so each purchase shows the confirm and
		// bills again.
		assertFalse(Drateno4GameSmsPay.getInstance().isPaid(main, "product_build_key"));
	}

	@Test
	public void unknownProductFailsWithoutAConfirm() {
		// A product missing from the config fails at once, without a dialog.
		assertNull(pay("product_unknown"));
		assertEquals(Arrays.asList("failed"), heard);
	}
}
