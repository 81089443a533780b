/*
 * Basic adapter for channel 64. On init it reads appKey and channel from the init_params object of
 * the raw XML resource drateno_4_game_pay_config_uucun, which Xml2Json converts to JSON, and
 * passes them to AppConnect.initSdk. On destroy it finalizes AppConnect through the activity that
 * Drateno4GameBasic reports as current. The parsed values are cached in a static ConfigInfo that
 * all instances share.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;
import android.content.Context;

import com.google.pay.AppConnect;
import com.lorbeto.share.android.utils.RR;
import com.lorbeto.share.android.utils.YLog;
import com.lorbeto.share.utils.Xml2Json;
import com.drateno.sdk.game.Drateno4GameBasic;

import org.json.JSONObject;

public class YgBasicAdapterUucun extends YgBasicAdapterBase {
	private static final String TAG = "YgBasicAdapterUucun";
	private static final String CONFIG_FILE_NAME = "drateno_4_game_pay_config_uucun";
	private static final String CONFIG_FILE_KEY_CHANNEL = "channel";
	private static final String CONFIG_FILE_KEY_APPKEY = "appKey";
	
	static class ConfigInfo {
		String appKey;
		String channel;
		static ConfigInfo instance;
		
		static public ConfigInfo getInstance(Context context) {
			// The cache is set only after a successful parse, so while the file cannot be read
			// this returns null and each later call reads it again.
			if(instance == null) {
				int fileId = RR.raw(context, CONFIG_FILE_NAME);
				JSONObject json = Xml2Json.getJsonFromXml(context, fileId);
				
				if(json == null) {
					YLog.e(TAG, "read file " + CONFIG_FILE_NAME + ".xml error");
				} else {
					JSONObject jsonParams = json.optJSONObject("init_params");
					String appKey = jsonParams.optString(CONFIG_FILE_KEY_APPKEY);
					String channel = jsonParams.optString(CONFIG_FILE_KEY_CHANNEL);
					
					// Empty values are only logged; the instance is still created and initSdk gets
					// the empty strings.
					if(appKey.length() == 0) {
						YLog.e(TAG, "appKey is null");
					}
					
					if(channel.length() == 0) {
						YLog.e(TAG, "channel is null");
					}
					
					instance = new ConfigInfo();
					instance.appKey = appKey;
					instance.channel = channel;
				}
			}
			return instance;
		}		
	}
	
	@Override
	public void init(Context context) {
		super.init(context);
		
		ConfigInfo configInfo = ConfigInfo.getInstance(context);
		
		// Without a readable config the SDK is left uninitialised; getInstance has logged why.
		if(configInfo != null) {
			AppConnect.getInstance(context).initSdk(configInfo.appKey, configInfo.channel);
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		// Finalizing goes through the current activity, not the context given to init; with no
		// current activity nothing is finalized and only an error is logged.
		Activity activity = Drateno4GameBasic.getInstance().getCurrentActivity();
		if(activity != null) {
			AppConnect.getInstance(activity).finalize();
		} else {
			YLog.e(TAG, "current activity is null,do you forget call onResume in activity?");
		}
	}
}
