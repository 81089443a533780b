/*
 * Robolectric tests of the game's Yodo1Local purchase layer and the channel SDK beneath it
 * (Drateno4GameBasic, YgChannelAdapterFactory). Each test runs a started Main on a simulated SIM
 * operator, and the operator decides the pay channel. The billing classes GameInterface,
 * WebNetInterface, MultiModePay, SMSPurchase and AppConnect keep logs of their calls, and the
 * first three answer from a settable PayAnswer; EngineLog records the calls the game engine
 * receives. The SDK singletons are destroyed before each test, and ShadowCommonConfig lets a test
 * change the config the SDK reads.
 */
package com.drateno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameSmsPay;
import com.drateno.sdk.game.Yg1FeatureChecker;
import com.drateno.sdk.game.channel.YgChannelAdapterFactory;
import com.drateno.sdk.game.instance.manage.YgInstanceManage;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterBase;
import com.google.pay.AppConnect;
import com.hg.android.cocos2dx.hgext.InAppPurchaseWrapper;
import com.hg.android.cocos2dx.hgext.Main;
import com.multimode_billing_sms.ui.MultiModePay;
import com.tencent.webnet.WebNetInterface;

import org.cocos2dx.lib.EngineLog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;
import standin.PayAnswer;

@RunWith(RobolectricTestRunner.class)
public class Yodo1LocalTest {
	/**
	 * The five store items, bought in this order; the expected engine calls are built in the same
	 * order, so reordering them changes what the asserts expect.
	 */
	private static final String[] STORE_IDS = {"com.hg.townsmen7.prestige_pack_01", "com.hg.townsmen7.prestige_pack_03",
			"com.hg.townsmen7.sp_double_prestige", "com.hg.townsmen7.fast_forward", "com.hg.townsmen7.xp_buff_x2"};

	private Main main;

	/**
	 * The SDK is destroyed first so that Main builds new singletons. The Yodo1Local flags are
	 * static and outlive each Main, so they are cleared before Main starts on "46000", which picks
	 * the cmcc channel.
	 */
	@Before
	public void setUp() {
		Drateno4GameBasic.getInstance().destroy();
		GameInterface.answer = PayAnswer.UNPAID;
		WebNetInterface.answer = PayAnswer.UNPAID;
		GameInterface.log.clear();
		MultiModePay.log.clear();
		setFlags(false);
		startMain("46000");
	}

	/**
	 * Only a test that touched ShadowCommonConfig pays for the extra reset; it drops the cached
	 * feature checker and the SDK so that later tests read the shipped config. MultiModePay's
	 * answer is reset only here, not in setUp.
	 */
	@After
	public void tearDown() {
		GameInterface.answer = PayAnswer.UNPAID;
		WebNetInterface.answer = PayAnswer.UNPAID;
		MultiModePay.answer = PayAnswer.UNPAID;
		if (!ShadowCommonConfig.settings.isEmpty() || !ShadowCommonConfig.served.isEmpty()) {
			ShadowCommonConfig.settings.clear();
			ShadowCommonConfig.served.clear();
			readFeaturesAgain();
			Drateno4GameBasic.getInstance().destroy();
		}
	}

	/** The feature checker reads the common config once; the next SDK reads it again. */
	private static void readFeaturesAgain() {
		// Clearing the static field instance through reflection makes the next getter build a new
		// checker, and that checker reads the current common config.
		try {
			Field instance = Yg1FeatureChecker.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A started Main on the given SIM operator (null: no SIM); the engine log cleared. */
	private void startMain(String simOperator) {
		// The SIM is set before the activity is built so that Main sees it. The looper is idled so
		// that posted start-up work runs, and the log is cleared so that a test sees only its own
		// engine calls.
		sim(simOperator);
		main = Robolectric.buildActivity(Main.class).setup().get();
		idle();
		EngineLog.clear();
	}

	/** A SIM of the operator, its IMSI beginning with the operator's code. */
	private static void sim(String simOperator) {
		Context app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setSimOperator(simOperator);
		// For example "46000" gives the IMSI "460000123456789"; a null operator leaves both the
		// operator and the IMSI unset.
		telephony.setSubscriberId(simOperator == null ? null : simOperator + "0123456789");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void setFlags(boolean value) {
		// Chained assignment sets every flag this class checks to value.
		Yodo1Local.isDoublePrestige = Yodo1Local.isFastForward = Yodo1Local.isDoubleExe = Yodo1Local.isShovel = value;
		Yodo1Local.isBuildVault = Yodo1Local.isBuildCarpenter = Yodo1Local.isSpaceKey_1_1 = value;
		Yodo1Local.isSpaceKey_1_2 = Yodo1Local.isSpaceKey_1_3 = Yodo1Local.isSpaceKey_2_1 = value;
		Yodo1Local.isSpaceKey_2_2 = Yodo1Local.isSpaceKey_2_3 = Yodo1Local.isSpaceKey_2_4 = value;
	}

	/**
	 * Keeps only the engine calls starting with "jniOn", the transaction answers, and drops all
	 * other engine traffic.
	 */
	private static List<String> engineTransactions() {
		List<String> calls = new ArrayList<String>();
		for (String call : EngineLog.calls()) {
			if (call.startsWith("jniOn")) {
				calls.add(call);
			}
		}
		return calls;
	}

	/**
	 * Keeps only the doBilling calls, one for each billing request sent to GameInterface.
	 */
	private static List<String> billings() {
		List<String> calls = new ArrayList<String>();
		for (String call : GameInterface.log.calls()) {
			if (call.startsWith("doBilling")) {
				calls.add(call);
			}
		}
		return calls;
	}

	@Test
	public void storeItemsAnsweredUnpaidFailToTheEngine() {
		for (String id : STORE_IDS) {
			InAppPurchaseWrapper.requestPurchase(id);
		}
		idle();
		List<String> expected = new ArrayList<String>();
		for (String id : STORE_IDS) {
			expected.add("jniOnFailedTransaction(" + id + ", 0)");
		}
		assertEquals(expected, engineTransactions());
		assertEquals(5, billings().size());
		assertFalse(Yodo1Local.getIsDoublePrestige() || Yodo1Local.getIsFastForward() || Yodo1Local.getIsDoubleExe());
	}

	@Test
	public void storeItemsPaidCompleteAndTheirFlagsAreSaved() {
		GameInterface.answer = billingIndex -> true;
		for (String id : STORE_IDS) {
			InAppPurchaseWrapper.requestPurchase(id);
		}
		idle();
		List<String> expected = new ArrayList<String>();
		for (String id : STORE_IDS) {
			expected.add("jniOnCompleteTransaction(" + id + ")");
		}
		assertEquals(expected, engineTransactions());

		// The flags are cleared and a new Main is started, so they can only come back true if they
		// were saved and read back on start; the shovel was never bought.
		setFlags(false);
		startMain("46000");
		assertTrue(Yodo1Local.getIsDoublePrestige() && Yodo1Local.getIsFastForward() && Yodo1Local.getIsDoubleExe());
		assertFalse(Yodo1Local.getIsShovel());
	}

	/**
	 * Nine purchases are made, but (1,4) and (3,1) are not valid space keys, so 7 billing requests
	 * go out. Only the double-exe and fast-forward purchases report to the engine; the unlocks
	 * only set their flags.
	 */
	@Test
	public void unlocksPaidAreSavedAndReadBackByANewMain() {
		GameInterface.answer = billingIndex -> true;
		Yodo1Local.PurchaseShovel();
		Yodo1Local.PurchaseBuildVault();
		Yodo1Local.PurchaseBuildCarpenter();
		Yodo1Local.PurchaseSpaceKey(1, 2);
		Yodo1Local.PurchaseSpaceKey(2, 4);
		Yodo1Local.PurchaseSpaceKey(1, 4);
		Yodo1Local.PurchaseSpaceKey(3, 1);
		Yodo1Local.PurchaseDoubleExe();
		Yodo1Local.PurchaseFastForward();
		idle();
		assertEquals(7, billings().size()); // the two invalid space keys send nothing
		assertEquals(Arrays.asList("jniOnCompleteTransaction(com.hg.townsmen7.xp_buff_x2)",
				"jniOnCompleteTransaction(com.hg.townsmen7.fast_forward)"), engineTransactions());

		setFlags(false);
		startMain("46000");
		assertTrue(Yodo1Local.getIsShovel() && Yodo1Local.getIsBuildVault() && Yodo1Local.getIsBuildCarpenter());
		assertTrue(Yodo1Local.getIsSpaceKey_1_2() && Yodo1Local.getIsSpaceKey_2_4());
		assertTrue(Yodo1Local.getIsDoubleExe() && Yodo1Local.getIsFastForward());
		assertFalse(Yodo1Local.getIsSpaceKey_1_1() || Yodo1Local.getIsSpaceKey_1_3() || Yodo1Local.getIsSpaceKey_2_1()
				|| Yodo1Local.getIsSpaceKey_2_2() || Yodo1Local.getIsSpaceKey_2_3() || Yodo1Local.getIsDoublePrestige());
	}

	@Test
	public void unlocksUnpaidLeaveTheFlagsAndTheFile() {
		Yodo1Local.PurchaseShovel();
		Yodo1Local.PurchaseBuildVault();
		Yodo1Local.PurchaseSpaceKey(1, 1);
		idle();
		assertEquals(3, billings().size());
		assertTrue(engineTransactions().isEmpty());
		assertFalse(main.getFileStreamPath("towns7.txt").exists());
		assertFalse(Yodo1Local.getIsShovel() || Yodo1Local.getIsBuildVault() || Yodo1Local.getIsSpaceKey_1_1());
	}

	@Test
	public void payChannelFollowsTheSimOperatorAndTheCommonConfig() {
		// Each row gives a SIM operator, the pay channel expected and the Yodo1Local channel id;
		// null (no SIM) and "31026" both fall back to tencent.
		String[][] cases = {{"46000", "cmcc", "2"}, {"46002", "cmcc", "2"}, {"46001", "unicom", "0"},
				{"46003", "telecom", "1"}, {null, "tencent", "0"}, {"31026", "tencent", "0"}};
		for (String[] c : cases) {
			// Main is not restarted: the channel name, the adapter and the channel id are read
			// again from the current SIM on each call.
			sim(c[0]);
			assertEquals(c[1], Drateno4GameBasic.getInstance().getPayChannelName(main));
			String adapter = YgChannelAdapterFactory.getInstance().getSmsPayAdapter(main).getClass().getSimpleName();
			// The adapter class is named YgSmsPayAdapter followed by the channel, so lowercasing
			// what follows the prefix gives the channel name.
			assertEquals(c[1], adapter.substring("YgSmsPayAdapter".length()).toLowerCase());
			assertEquals(Integer.parseInt(c[2]), Yodo1Local.getChannelId());
			// Whatever the SIM, the publish channel stays cmcc and the group is not the common
			// one.
			assertEquals("cmcc", Drateno4GameBasic.getInstance().getPublishChannelName(main));
			assertFalse(Yodo1Local.isCommonGroup());
		}
		assertTrue(Yodo1Local.getCmccSound());
		Drateno4GameBasic.getInstance().setMusicAvailability(false);
		assertFalse(Yodo1Local.getCmccSound());
	}

	@Test
	public void otherChannelsBillThroughTheirSdkAndAnswerUnpaid() {
		for (String operator : new String[] {"46001", "46003", null}) {
			startMain(operator);
			InAppPurchaseWrapper.requestPurchase("com.hg.townsmen7.fast_forward");
			idle();
			// The dialog's view nests its buttons, and the first child of the first child is
			// clicked to go on with the purchase.
			if (operator == null) { // tencent asks first, in its own dialog
				ViewGroup view = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
				((ViewGroup) view.getChildAt(0)).getChildAt(0).performClick();
				idle();
			}
			// The operator is passed as the assert message, so a failure shows which SIM broke.
			assertEquals(operator, Arrays.asList("jniOnFailedTransaction(com.hg.townsmen7.fast_forward, 0)"),
					engineTransactions());
		}
		// Only the unicom run reaches MultiModePay, and that call carries fee id 005 for
		// fast_forward.
		assertEquals(Arrays.asList("sms(开发商, 00000000, 游戏, 快进, 2, 005)"), MultiModePay.log.calls());
	}

	@Test
	public void unicomSimBillsStoreItemsThroughTheUnicomSdkWithTheirFeeIds() {
		startMain("46001");
		String[] items = {"com.hg.townsmen7.fast_forward", "com.hg.townsmen7.xp_buff_x2"};
		buy(items);
		assertEquals(Arrays.asList("jniOnFailedTransaction(" + items[0] + ", 0)", "jniOnFailedTransaction(" + items[1]
				+ ", 0)"), engineTransactions());

		MultiModePay.answer = feeId -> true;
		EngineLog.clear();
		buy(items);
		assertEquals(Arrays.asList("jniOnCompleteTransaction(" + items[0] + ")", "jniOnCompleteTransaction(" + items[1]
				+ ")"), engineTransactions());
		List<String> feeIds = new ArrayList<String>();
		for (String call : MultiModePay.log.calls()) {
			// The fee id is the last argument of each logged call: the text after the last ", "
			// and before the closing ")", e.g. "005" from "sms(..., 2, 005)".
			feeIds.add(call.substring(call.lastIndexOf(", ") + 2, call.length() - 1));
		}
		// fast_forward bills as 005 and xp_buff_x2 as 006, once for each of the two rounds.
		assertEquals(Arrays.asList("005", "006", "005", "006"), feeIds);

		setFlags(false);
		startMain("46001");
		assertTrue(Yodo1Local.getIsFastForward() && Yodo1Local.getIsDoubleExe());
	}

	@Test
	@Config(shadows = ShadowCommonConfig.class)
	public void aPayChannelNamedOutrightBillsThroughItsOwnSdk() {
		String[] items = {"com.hg.townsmen7.fast_forward", "com.hg.townsmen7.xp_buff_x2"};
		List<String> failed = Arrays.asList("jniOnFailedTransaction(" + items[0] + ", 0)",
				"jniOnFailedTransaction(" + items[1] + ", 0)");

		SMSPurchase.log.clear();
		namePayChannel("cmmm", "46000"); // China Mobile MM bills on a China Mobile SIM only
		buy(items);
		assertEquals(Arrays.asList("setAppInfo(mm-app-id, mm-app-key)", "smsInit()", "smsOrder(005)", "smsOrder(006)"),
				SMSPurchase.log.calls());
		assertEquals(failed, engineTransactions());

		AppConnect.log.clear();
		// An empty served config cannot be read, so uucun skips initSdk entirely; clearing it lets
		// the next SDK start up normally.
		ShadowCommonConfig.served.put("drateno_4_game_pay_config_uucun", ""); // unreadable: uucun starts uninitialised
		namePayChannel("uucun", "46001");
		assertTrue(AppConnect.log.calls().isEmpty());
		ShadowCommonConfig.served.clear();
		namePayChannel("uucun", "46001"); // on a Unicom SIM uucun asks no confirmation
		buy(items);
		assertEquals(Arrays.asList("initSdk(uucun-app-key, uucun-channel)", "pay(005, 200, 1, secret-key)",
				"pay(006, 200, 1, secret-key)"), AppConnect.log.calls());
		assertEquals(failed, engineTransactions());

		namePayChannel("tom", null); // tom pays nothing itself: an unpaid item is not answered, a paid one is declined
		// fast_forward is marked paid beforehand, so only it gets an answer (a failure), and
		// xp_buff_x2 gets none.
		YgSmsPayAdapterBase.setPaid(main, "product_fast_forward");
		buy(items);
		assertEquals(failed.subList(0, 1), engineTransactions());
	}

	@Test
	@Config(shadows = ShadowCommonConfig.class)
	public void aTencentProductWithoutAFeeIdFailsWithoutAConfirm() {
		ShadowCommonConfig.served.put("drateno_4_game_pay_config_cmcc_tencent",
				"<config><product_fast_forward><tipMessage>购买快进</tipMessage></product_fast_forward></config>");
		try {
			readCmccPayConfig();
			sim(null);
			buy(new String[] {"com.hg.townsmen7.fast_forward"});
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(Arrays.asList("jniOnFailedTransaction(com.hg.townsmen7.fast_forward, 0)"), engineTransactions());
		} finally {
			ShadowCommonConfig.served.clear();
			readCmccPayConfig();
		}
	}

	/**
	 * A new SDK on a China Mobile SIM builds cmcc's pay adapter, which reads cmcc's pay config. The
	 * pay config is cached until another channel's is read, so the next channel's is read anew.
	 */
	private void readCmccPayConfig() {
		sim("46000");
		Drateno4GameBasic.getInstance().destroy();
		YgChannelAdapterFactory.getInstance().getSmsPayAdapter(main);
	}

	/** The engine asks to buy each store item; the answers arrive. */
	private static void buy(String[] items) {
		for (String id : items) {
			InAppPurchaseWrapper.requestPurchase(id);
		}
		idle();
	}

	private void namePayChannel(String name, String simOperator) {
		// The SDK is destroyed before Main starts so that the new SDK reads the changed setting,
		// and the assert shows it took effect.
		ShadowCommonConfig.settings.setProperty("payChannelName", name);
		Drateno4GameBasic.getInstance().destroy();
		startMain(simOperator);
		assertEquals(name, Drateno4GameBasic.getInstance().getPayChannelName(main));
	}

	@Test
	public void exitShowsTheCmccSdkDialogAndConfirmDestroysTheSdkAndEndsTheProcess() {
		Drateno4GameBasic basic = Drateno4GameBasic.getInstance();
		Yodo1Local.exitCMCC();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(basic, Drateno4GameBasic.getInstance());

		Yodo1Local.exitCMCC();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNotSame(basic, Drateno4GameBasic.getInstance());
	}

	@Test
	@Config(shadows = ShadowCommonConfig.class)
	public void exitOnCmccWithoutSmsPayUsesTheDefaultDialog() {
		// With SMS pay switched off, cmcc stays the pay channel, but exit shows the default dialog
		// instead of the cmcc one and GameInterface's exit() is never called.
		ShadowCommonConfig.settings.setProperty("isSupportSmsPay", "false");
		readFeaturesAgain();
		Drateno4GameBasic.getInstance().destroy();
		startMain("46000");
		assertEquals("cmcc", Drateno4GameBasic.getInstance().getPayChannelName(main));
		Yodo1Local.exitCMCC();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("游戏退出", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(GameInterface.log.calls().contains("exit()"));
	}

	@Test
	public void exitOnOtherChannelsUsesTheDefaultDialogAndBackKeepsTheGame() {
		sim(null);
		Yodo1Local.exitCMCC();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("游戏退出", shadowOf(dialog).getTitle());
		dialog.cancel();
		idle();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(GameInterface.log.calls().contains("exit()"));
	}

	@Test
	public void subContentStringCountsNonAsciiAsThree() {
		assertEquals("ab", Yodo1Local.getSubContentString("ab中", 4));
		assertEquals("ab中", Yodo1Local.getSubContentString("ab中", 5));
		assertEquals("ab中", Yodo1Local.getSubContentString("ab中", 9));
		assertEquals("", Yodo1Local.getSubContentString("abc", 0));
	}

	@Test
	public void destroyTearsDownEveryManagedSingletonAndTheChannelAdapters() {
		sim(null);
		Drateno4GameBasic basic = Drateno4GameBasic.getInstance();
		Drateno4GameSmsPay pay = Drateno4GameSmsPay.getInstance();
		YgChannelAdapterFactory factory = YgChannelAdapterFactory.getInstance();
		YgInstanceManage manage = YgInstanceManage.getInstance();
		assertEquals(pay, manage.getManage(Drateno4GameSmsPay.class.getName()));
		basic.getCurBasicAdapter(main);
		WebNetInterface.log.clear();

		basic.destroy();
		assertTrue(WebNetInterface.log.calls().contains("Destroy()"));
		assertNotSame(manage, YgInstanceManage.getInstance());
		assertNotSame(basic, Drateno4GameBasic.getInstance());
		assertNotSame(pay, Drateno4GameSmsPay.getInstance());
		assertNotSame(factory, YgChannelAdapterFactory.getInstance());
		assertEquals(Drateno4GameSmsPay.getInstance(),
				YgInstanceManage.getInstance().getManage(Drateno4GameSmsPay.class.getName()));
	}
}
