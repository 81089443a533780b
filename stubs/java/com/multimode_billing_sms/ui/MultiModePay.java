/*
 * Stand-in for the China Unicom multimode billing SDK's MultiModePay: no operator billing here. A
 * payment goes out only when sending is enabled and checkStatus() passes, and is then recorded as
 * "sms(args, ...)" in its log; whether it is paid is asked of its answer, which answers unpaid; only
 * test code may set one that pays.
 */
package com.multimode_billing_sms.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import com.infinit.multimode_billing5.net.MultimodeConfig;

import standin.CallLog;
import standin.PayAnswer;

public class MultiModePay {
	/** SmsResult codes: 1 paid, 2 failed. */
	public static final int RESULT_PAID = 1;
	public static final int RESULT_FAILED = 2;

	public static final CallLog log = new CallLog();

	public static PayAnswer answer = PayAnswer.UNPAID;

	public interface SMSCallBack {
		void SmsResult(int payResult, String responseText);

		void ButtonCLick(int clickType);
	}

	private boolean enableSend;
	private ProgressDialog progressDialog;

	public void setEnableSend(boolean enable) {
		enableSend = enable;
	}

	/** The stand-in has no pay method but SMS, so this changes nothing. */
	public void setSupportOtherPay(boolean support) {
	}

	/** True when the app and SIM settings a payment needs are all set. */
	public boolean checkStatus() {
		return notEmpty(MultimodeConfig.getAppId()) && notEmpty(MultimodeConfig.getCpId())
				&& notEmpty(MultimodeConfig.getFidsms()) && notEmpty(MultimodeConfig.getImsi());
	}

	private static boolean notEmpty(String value) {
		return value != null && value.length() > 0;
	}

	/** Sends the payment SMS for feeId and reports the result; the sending dialog stays until DismissProgressDialog. */
	public void sms(Activity activity, String company, String phone, String gameName, String productName,
			String totalFee, String feeId, SMSCallBack callBack) {
		if (!enableSend || !checkStatus()) {
			callBack.SmsResult(RESULT_FAILED, "sms pay unavailable");
			return;
		}
		log.record("sms", company, phone, gameName, productName, totalFee, feeId);
		progressDialog = ProgressDialog.show(activity, null, "短信发送中...");
		if (answer.isPaid(feeId)) {
			callBack.SmsResult(RESULT_PAID, productName + " " + totalFee);
		} else {
			callBack.SmsResult(RESULT_FAILED, productName + " " + totalFee);
		}
	}

	public void DismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
