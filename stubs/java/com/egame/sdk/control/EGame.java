/*
 * Stand-in for the China Telecom game community SDK's EGame entry point: no community server here.
 * It records every call it is asked as "name(arg, ...)" in calls(); startChallenge() plays the
 * community's part of starting a PK or challenge for the player.
 */
package com.egame.sdk.control;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EGame {
	private static final List<String> calls = new ArrayList<String>();
	private static OnChallengeListener challengeListener;

	private static synchronized void record(String name, Object... args) {
		String text = Arrays.deepToString(args);
		calls.add(name + "(" + text.substring(1, text.length() - 1) + ")");
	}

	public static synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	public static synchronized void clearCalls() {
		calls.clear();
	}

	public static void init(Context context) {
		record("init");
	}

	public static void startEGame() {
		record("startEGame");
	}

	public static void enterPk() {
		record("enterPk");
	}

	public static void viewRankList() {
		record("viewRankList");
	}

	public static void viewMoreGame() {
		record("viewMoreGame");
	}

	public static void viewMoreDeveloperGame() {
		record("viewMoreDeveloperGame");
	}

	public static void submitScore(int score) {
		record("submitScore", score);
	}

	public static void achieve(int achieveId, boolean achieved) {
		record("achieve", achieveId, achieved);
	}

	public static void setOnChallengeListener(OnChallengeListener listener) {
		record("setOnChallengeListener");
		challengeListener = listener;
	}

	/** The community starts a PK (type 1) or challenge (type 2); the listener is told. */
	public static void startChallenge(int pkType, int pkId) {
		record("startChallenge", pkType, pkId);
		if (challengeListener != null) {
			challengeListener.OnChallengeStart(pkType, pkId);
		}
	}

	public static void pkOver(String score) {
		record("pkOver", score);
	}

	public static void challengeOver(int pkId, String score) {
		record("challengeOver", pkId, score);
	}
}
