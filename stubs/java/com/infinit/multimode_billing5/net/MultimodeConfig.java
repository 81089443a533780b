/*
 * Stand-in for the China Unicom multimode billing SDK's MultimodeConfig: the app and SIM settings a
 * payment goes out with.
 */
package com.infinit.multimode_billing5.net;

public class MultimodeConfig {
	private static String appId;
	private static String cpId;
	private static String fidsms;
	private static String imsi;

	public static String getAppId() {
		return appId;
	}

	public static void setAppId(String value) {
		appId = value;
	}

	public static String getCpId() {
		return cpId;
	}

	public static void setCpId(String value) {
		cpId = value;
	}

	public static String getFidsms() {
		return fidsms;
	}

	public static void setFidsms(String value) {
		fidsms = value;
	}

	public static String getImsi() {
		return imsi;
	}

	public static void setImsi(String value) {
		imsi = value;
	}
}
