/*
 * Stand-in for the China Telecom game community SDK's EGame entry point: no community server here.
 * It records every call it is asked as "name(arg, ...)" in its log; startChallenge() plays the
 * community's part of starting a PK or challenge for the player.
 */
package com.egame.sdk.control;

import android.content.Context;

import standin.CallLog;

public class EGame {
	public static final CallLog log = new CallLog();
	private static OnChallengeListener challengeListener;

	public static void init(Context context) {
		log.record("init");
	}

	public static void startEGame() {
		log.record("startEGame");
	}

	public static void enterPk() {
		log.record("enterPk");
	}

	public static void viewRankList() {
		log.record("viewRankList");
	}

	public static void viewMoreGame() {
		log.record("viewMoreGame");
	}

	public static void viewMoreDeveloperGame() {
		log.record("viewMoreDeveloperGame");
	}

	public static void submitScore(int score) {
		log.record("submitScore", score);
	}

	public static void achieve(int achieveId, boolean achieved) {
		log.record("achieve", achieveId, achieved);
	}

	public static void setOnChallengeListener(OnChallengeListener listener) {
		log.record("setOnChallengeListener");
		challengeListener = listener;
	}

	/** The community starts a PK (type 1) or challenge (type 2); the listener is told. */
	public static void startChallenge(int pkType, int pkId) {
		log.record("startChallenge", pkType, pkId);
		if (challengeListener != null) {
			challengeListener.OnChallengeStart(pkType, pkId);
		}
	}

	public static void pkOver(String score) {
		log.record("pkOver", score);
	}

	public static void challengeOver(int pkId, String score) {
		log.record("challengeOver", pkId, score);
	}
}
