/*
 * Stand-in for the China Telecom SMS billing SDK's SMSListener: the outcome of SMS.checkFee.
 */
package cn.game189.sms;

public interface SMSListener {
	void smsOK(String feeName);

	void smsFail(String feeName, int errorCode);

	void smsCancel(String feeName, int errorCode);
}
