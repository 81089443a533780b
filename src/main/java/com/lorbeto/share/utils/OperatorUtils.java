/*
 * Reads the SIM operator code from TelephonyManager to decide whether an operator can be used and
 * to map that code to a small channel id and a display name. getOperatorName builds on
 * getOperatorChannelId.
 */
package com.lorbeto.share.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.drateno.sdk.game.channel.YgIChannelConst;

public class OperatorUtils implements YgIChannelConst{
	
	public static boolean checkOperatorAvailability(Context context){
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String sim_operator = telephonyManager.getSimOperator();
		// A null or empty operator code, or the airplane mode setting equal to 1, makes this
		// return false.
		if(sim_operator != null && sim_operator.length() >= 1 && !isAirplaneModeOn(context)){
			return true;
		}else{
			return false;
		}
	}
	
	private static boolean isAirplaneModeOn(Context context){
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}
	
	public static int getOperatorChannelId(Context context){
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String sim_operator = telephonyManager.getSimOperator();
		// Prefixes are checked in order and the first match returns; a null, empty or unmatched
		// code gives 0.
		if(sim_operator != null && sim_operator.length() >= 1){
			if(sim_operator.startsWith("46000")) return 1;
			if(sim_operator.startsWith("46002")) return 1;
			if(sim_operator.startsWith("46001")) return 4;
			if(sim_operator.startsWith("46003")) return 2;
		}
		return 0;
	}
	
	/**
	 * Ids 1, 2 and 4 get fixed names; any other id, including 0, returns null, so callers must
	 * handle null.
	 */
	public static String getOperatorName(Context context){
		String ret = null;
		int channelId = getOperatorChannelId(context);
		switch(channelId){
		case 1:
			ret = "中国移动";
			break;
		case 2:
			ret = "中国电信";
			break;
		case 4:
			ret = "中国联通";
		}
		return ret;
	}
}
