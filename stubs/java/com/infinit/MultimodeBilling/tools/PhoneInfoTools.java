/*
 * Stand-in for the China Unicom multimode billing SDK's PhoneInfoTools: the app's billing settings
 * from its manifest meta-data (appId_unicom, fidsms_unicom, cpId_unicom) and the SIM's IMSI.
 */
package com.infinit.MultimodeBilling.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class PhoneInfoTools {

	/** The application meta-data value under key, or null. */
	public static Object getMetaInfo(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return (info.metaData == null) ? null : info.metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppid(Context context) {
		Object value = getMetaInfo(context, "appId_unicom");
		return (value == null) ? "" : value.toString();
	}

	public static String getFidSms(Context context) {
		Object value = getMetaInfo(context, "fidsms_unicom");
		return (value == null) ? "" : value.toString();
	}

	public static String getIMSI(Context context) {
		String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		return (imsi == null) ? "" : imsi;
	}
}
