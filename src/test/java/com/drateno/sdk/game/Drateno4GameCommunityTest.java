/*
 * Robolectric tests of Drateno4GameCommunity. Each test starts Main on a chosen SIM operator,
 * drives the community singleton, runs the main looper, then checks what reached the recording
 * logs of GameCommunity, EGame or WebNetInterface and which listener callbacks fired. The SIM
 * operator picks the channel and so the adapter: the default in setUp reaches GameCommunity, 46003
 * reaches EGame and an empty operator reaches WebNetInterface. Community calls are posted to the
 * main looper, so each check follows idle(). startMain destroys the SDK singleton and clears the
 * static logs first, so that no earlier test's state carries over.
 */
package com.drateno.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.emagsoftware.gamecommunity.api.GameCommunity;

import com.drateno.ShadowCommonConfig;
import com.drateno.sdk.game.community.YgCommunityAdapterBase;
import com.egame.sdk.control.EGame;
import com.hg.android.cocos2dx.hgext.Main;
import com.tencent.webnet.WebNetInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Drateno4GameCommunityTest {
	/**
	 * Each listener callback is recorded here as text, in the order it fired, for comparison with
	 * expected lists.
	 */
	private final List<String> heard = new ArrayList<String>();
	/**
	 * Shared by the tests that set a challenge listener; it only records, so tests assert on
	 * heard.
	 */
	private final Drateno4GameChallengeListener listener = new Drateno4GameChallengeListener() {
		@Override
		public void onChallengeReady(String challengeId, String extra) {
			heard.add("ready(" + challengeId + ", " + extra + ")");
		}

		@Override
		public void onChallengeFinished(boolean success, String challengeId, int score) {
			heard.add("finished(" + success + ", " + challengeId + ", " + score + ")");
		}
	};
	/**
	 * Replaced by startMain when a test switches SIM; tearDown ends whichever controller is
	 * current.
	 */
	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void setUp() {
		// The tests show that this default SIM operator selects the GameCommunity channel.
		startMain("46000");
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy(); // stops its Facebook session tracking
	}

	/** A fresh SDK (channel models, community instance) and a started Main on the given SIM. */
	private void startMain(String simOperator) {
		// A test that switches SIM calls this a second time, and the first Main must be ended
		// before a new one is built.
		if (controller != null) {
			tearDown();
		}
		// Destroying the basic singleton drops the channel models and the community instance, so
		// the next Main reads the config and SIM afresh.
		Drateno4GameBasic.getInstance().destroy();
		// Clearing the challenge state and the logs keeps one test's calls out of the next test's
		// asserts.
		GameCommunity.clearChallengeState();
		GameCommunity.log.clear();
		EGame.log.clear();
		Context app = RuntimeEnvironment.getApplication();
		// The operator is set before the activity is set up, because setup itself initialises the
		// SDK, as the first test's log shows.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		// Runs the work that setup posted, so the SDK initialisation is logged before the test
		// begins.
		idle();
	}

	private static void idle() {
		// Runs every task queued on the main looper; community calls are posted there and take
		// effect only after this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Drateno4GameCommunity community() {
		return Drateno4GameCommunity.getInstance();
	}

	@Test
	public void communityPageOpensOnTheSdkInitialisedFromTheConfigOnFirstResume() {
		// After setup, initializeSDK has been logged exactly once, with Main's package name as its
		// last argument.
		assertEquals(Arrays.asList("initializeSDK(Game, placeholder, placeholder, 0, " + main.getPackageName() + ")"),
				GameCommunity.log.calls());
		community().showCommunity(main);
		assertEquals(1, GameCommunity.log.calls().size()); // posted, not yet run
		idle();
		assertEquals("launchGameCommunity()", GameCommunity.log.calls().get(1));
	}

	@Test
	public void scoreReachesTheSdkWithTheMappedRankId() {
		community().submitScore(main, "rank1", 1500);
		idle();
		// The config maps rank1 to 100001 before the score reaches the SDK.
		assertTrue(GameCommunity.log.calls().contains("commitScoreWithRank(100001, 1500)"));
	}

	@Test
	public void achievementReachesTheSdkWithTheMappedId() {
		community().submitAchievement(main, "achieve1");
		idle();
		assertTrue(GameCommunity.log.calls().contains("openAchievement(200001)"));
	}

	@Test
	public void idsMissingFromTheConfigPassAsGiven() {
		// Known ids map through the config. Unknown ones such as rank9 come back unchanged rather
		// than as null.
		YgCommunityAdapterBase adapter = community().getCurCommunityAdapter();
		assertEquals("100001", adapter.getRankId(main, "rank1"));
		assertEquals("200001", adapter.getAchieveId(main, "achieve1"));
		assertEquals("rank9", adapter.getRankId(main, "rank9"));
		assertEquals("achieve9", adapter.getAchieveId(main, "achieve9"));
	}

	@Test
	public void challengeRoundTrip() {
		community().setChallengeListener(listener);
		idle();
		// Simulates the SDK starting challenge c1 with x1; the listener receives x1 as its id and
		// a null extra.
		GameCommunity.startChallenge("c1", "x1");
		assertEquals(Arrays.asList("ready(x1, null)"), heard);

		// A result for the running challenge commits its score and reports success to the
		// listener.
		community().notifyChallengeOver(main, "c1", 900);
		idle();
		assertTrue(GameCommunity.log.calls().contains("commitChallengeScore(c1, 900)"));
		// The state is cleared, so a second result finds no challenge and fails.
		community().notifyChallengeOver(main, "c1", 900);
		idle();
		assertEquals(Arrays.asList("ready(x1, null)", "finished(true, c1, 900)", "finished(false, c1, 900)"), heard);
	}

	@Test
	public void telecomChannelDrivesEGame() {
		// 46003 selects the channel that drives EGame; startMain ends the Main from setUp first.
		startMain("46003");
		community().submitScore(main, "rank1", 1500);
		community().setChallengeListener(listener);
		idle();
		// On this channel the listener gets null ids, and challengeOver carries the EGame value 7
		// rather than c1.
		EGame.startChallenge(2, 7);
		community().notifyChallengeOver(main, "c1", 900);
		idle();
		assertEquals(Arrays.asList("ready(null, null)", "finished(true, null, 900)"), heard);
		assertTrue(EGame.log.calls().containsAll(Arrays.asList("submitScore(1500)", "challengeOver(7, 900)")));
		// Nothing reaches GameCommunity while another channel is active.
		assertTrue(GameCommunity.log.calls().isEmpty());
	}

	@Test
	public void tencentChannelDrivesWebNetWithNumericIds() {
		// An empty SIM operator selects the WebNetInterface channel, which takes the numeric rank
		// id 100001.
		startMain("");
		// Cleared here because startMain does not reset this log.
		WebNetInterface.log.clear();
		community().showCommunity(main);
		community().submitScore(main, "rank1", 1500);
		idle();
		// showCommunity and submitScore run in call order once the looper idles.
		assertEquals(Arrays.asList("StartWeb()", "UpdateScore(100001, 1500)"), WebNetInterface.log.calls());
	}

	@Test
	@Config(shadows = ShadowCommonConfig.class)
	public void withoutACommunityAdapterCallsDoNothing() {
		// The shipped config gives every channel it can select a community adapter; name the
		// channel that has none (cmmm), then enable no channel at all.
		try {
			// Values in ShadowCommonConfig.settings override the shipped config; the finally block
			// clears them.
			ShadowCommonConfig.settings.setProperty("payChannelName", "cmmm");
			assertNoCommunity();
			ShadowCommonConfig.settings.setProperty("payChannelName", "");
			// Turning off all four pay flags leaves no channel from which an adapter could be
			// picked.
			for (String key : new String[] {"payCmcc", "payTelecom", "payUnicom", "payTencent"}) {
				ShadowCommonConfig.settings.setProperty(key, "false");
			}
			assertNoCommunity();
		} finally {
			// Clearing the overrides and destroying the SDK returns later tests to the shipped
			// config.
			ShadowCommonConfig.settings.clear();
			Drateno4GameBasic.getInstance().destroy();
		}
	}

	/** A new SDK, reading the common config again, has no community adapter and calls reach no SDK. */
	private void assertNoCommunity() {
		// Destroying the SDK makes community() build a new one that reads the overridden config.
		Drateno4GameBasic.getInstance().destroy();
		GameCommunity.log.clear();
		assertNull(community().getCurCommunityAdapter());
		// Each call must return quietly even though there is no adapter to pass it to.
		community().setChallengeListener(listener);
		community().showCommunity(main);
		community().submitScore(main, "rank1", 1500);
		idle();
		assertTrue(GameCommunity.log.calls().isEmpty());
	}
}
