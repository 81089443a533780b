/*
 * Stand-in for the China Telecom SMS billing SDK's SMS: no operator billing here. It keeps each fee
 * name it sold in the app's preferences; whether a billing is paid is asked of its answer, which
 * answers unpaid; only test code may set one that pays.
 */
package cn.game189.sms;

import android.app.Activity;
import android.content.SharedPreferences;

import standin.PayAnswer;

public class SMS {
	/** The error code smsFail reports for an unpaid billing. */
	public static final int ERROR_UNPAID = 1;

	public static PayAnswer answer = PayAnswer.UNPAID;

	/**
	 * Returns true, and bills nothing, when feeName was paid before. Otherwise bills feeCode and
	 * tells the listener, then returns false.
	 */
	public static boolean checkFee(String feeName, Activity activity, SMSListener listener, String feeCode,
			String tip, String okInfo) {
		SharedPreferences paid = activity.getSharedPreferences("game189_sms_fees", Activity.MODE_PRIVATE);
		if (paid.getBoolean(feeName, false)) {
			return true;
		}
		if (answer.isPaid(feeCode)) {
			paid.edit().putBoolean(feeName, true).commit();
			listener.smsOK(feeName);
		} else {
			listener.smsFail(feeName, ERROR_UNPAID);
		}
		return false;
	}
}
