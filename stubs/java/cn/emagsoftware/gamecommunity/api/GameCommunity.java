/*
 * Stand-in for the CMCC game community SDK's GameCommunity entry point: no community server here.
 * It keeps the SDK's state (the main instance made by initializeSDK, the challenge delegate and the
 * current challenge) and records every call it is asked as "name(arg, ...)" in its log.
 * startChallenge() plays the community's part of sending the player a challenge.
 */
package cn.emagsoftware.gamecommunity.api;

import android.app.Activity;
import android.content.Context;

import cn.emagsoftware.gamecommunity.callback.IChallenge;
import cn.emagsoftware.gamecommunity.resource.Challenge;

import standin.CallLog;

public class GameCommunity {
	public static final CallLog log = new CallLog();
	private static IChallenge challengeDelegate;
	private static String currentChallengeId;
	private static String currentChallengeCrossId;

	public static void initializeSDK(Activity activity, String appName, String key, String secret, String appId,
			String packageName) {
		log.record("initializeSDK", appName, key, secret, appId, packageName);
		GameCommunityMain.init(new GameCommunityLogin(activity));
	}

	public static void exit() {
		log.record("exit");
	}

	public static void launchGameCommunity(Activity activity) {
		log.record("launchGameCommunity");
	}

	public static void launchGameRecommend(Activity activity) {
		log.record("launchGameRecommend");
	}

	public static void openAchievement(String achievementId) {
		log.record("openAchievement", achievementId);
	}

	public static void commitScoreWithRank(Activity activity, String rankId, int score) {
		log.record("commitScoreWithRank", rankId, score);
	}

	public static void setChallengeDelegate(IChallenge delegate) {
		log.record("setChallengeDelegate");
		challengeDelegate = delegate;
	}

	/** The community sends the player a challenge: it becomes current and the delegate is told. */
	public static void startChallenge(String challengeId, String crossId) {
		log.record("startChallenge", challengeId, crossId);
		currentChallengeId = challengeId;
		currentChallengeCrossId = crossId;
		if (challengeDelegate != null) {
			challengeDelegate.challenge();
		}
	}

	public static String getCurrentChallengeId() {
		return currentChallengeId;
	}

	public static String getCurrentChallengeCrossId() {
		return currentChallengeCrossId;
	}

	/** Succeeds for the current challenge, fails when there is none. */
	public static void commitChallengeScore(Context context, int score, Challenge.SubmitScoreCallback callback) {
		log.record("commitChallengeScore", currentChallengeId, score);
		if (currentChallengeId != null) {
			callback.onSuccess(currentChallengeId);
		} else {
			callback.onFailure("no challenge");
		}
	}

	public static void clearChallengeState() {
		log.record("clearChallengeState");
		currentChallengeId = null;
		currentChallengeCrossId = null;
	}
}
