/*
 * Stand-in for the Tencent WebNet SDK's WebNetInterface (SMS billing and the game's web pages): no
 * Tencent server here. It records every call it is asked as "name(arg, ...)" in calls(). An SMS
 * billing is answered through the WebNetEvent given to Init; whether it is paid is asked of its
 * answer, which answers unpaid; only test code may set one that pays.
 */
package com.tencent.webnet;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebNetInterface {
	/** The WebNetEvent code of a paid SMS billing; SMS_FAILED stands for every failure. */
	public static final int SMS_PAID = 1040;
	public static final int SMS_FAILED = 1041;

	private static final List<String> calls = new ArrayList<String>();
	private static WebNetEvent event;

	/** Answers whether the player pays for a billing point. */
	public interface PayAnswer {
		boolean isPaid(int billingPoint);
	}

	public static final PayAnswer UNPAID = new PayAnswer() {
		@Override
		public boolean isPaid(int billingPoint) {
			return false;
		}
	};

	public static PayAnswer answer = UNPAID;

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

	public static void Init(Activity activity, WebNetEvent webNetEvent) {
		record("Init", activity.getClass().getName());
		event = webNetEvent;
	}

	public static void SetCurActivity(Activity activity) {
		record("SetCurActivity", activity.getClass().getName());
	}

	public static void Destroy() {
		record("Destroy");
		event = null;
	}

	public static PreSMSReturn PreSMSBillingPoint(int billingPoint) {
		record("PreSMSBillingPoint", billingPoint);
		return new PreSMSReturn("短信计费点 " + billingPoint);
	}

	/** Bills the point and tells the Init event, handing back the game's argument JSON. */
	public static void SMSBillingPoint(int billingPoint, String argsJson) {
		record("SMSBillingPoint", billingPoint, argsJson);
		if (event != null) {
			event.SendSMSCB(answer.isPaid(billingPoint) ? SMS_PAID : SMS_FAILED, argsJson);
		}
	}

	public static void StartWeb(Activity activity) {
		record("StartWeb");
	}

	public static void StartWeb(Activity activity, int page) {
		record("StartWeb", page);
	}

	public static void UpdateScore(int rankId, int score) {
		record("UpdateScore", rankId, score);
	}

	public static void UpdateAchievement(int achieveId) {
		record("UpdateAchievement", achieveId);
	}
}
