/*
 * Stand-in for the Tencent WebNet SDK's WebNetInterface (SMS billing and the game's web pages): no
 * Tencent server here. It records every call it is asked as "name(arg, ...)" in its log. An SMS
 * billing is answered through the WebNetEvent given to Init; whether it is paid is asked of its
 * answer, which answers unpaid; only test code may set one that pays.
 */
package com.tencent.webnet;

import android.app.Activity;

import standin.CallLog;
import standin.PayAnswer;

public class WebNetInterface {
	/** The WebNetEvent code of a paid SMS billing; SMS_FAILED stands for every failure. */
	public static final int SMS_PAID = 1040;
	public static final int SMS_FAILED = 1041;

	public static final CallLog log = new CallLog();
	private static WebNetEvent event;

	public static PayAnswer answer = PayAnswer.UNPAID;

	public static void Init(Activity activity, WebNetEvent webNetEvent) {
		log.record("Init", activity.getClass().getName());
		event = webNetEvent;
	}

	public static void SetCurActivity(Activity activity) {
		log.record("SetCurActivity", activity.getClass().getName());
	}

	public static void Destroy() {
		log.record("Destroy");
		event = null;
	}

	public static PreSMSReturn PreSMSBillingPoint(int billingPoint) {
		log.record("PreSMSBillingPoint", billingPoint);
		return new PreSMSReturn("短信计费点 " + billingPoint);
	}

	/** Bills the point and tells the Init event, handing back the game's argument JSON. */
	public static void SMSBillingPoint(int billingPoint, String argsJson) {
		log.record("SMSBillingPoint", billingPoint, argsJson);
		if (event != null) {
			event.SendSMSCB(answer.isPaid(String.valueOf(billingPoint)) ? SMS_PAID : SMS_FAILED, argsJson);
		}
	}

	public static void StartWeb(Activity activity) {
		log.record("StartWeb");
	}

	public static void StartWeb(Activity activity, int page) {
		log.record("StartWeb", page);
	}

	public static void UpdateScore(int rankId, int score) {
		log.record("UpdateScore", rankId, score);
	}

	public static void UpdateAchievement(int achieveId) {
		log.record("UpdateAchievement", achieveId);
	}
}
