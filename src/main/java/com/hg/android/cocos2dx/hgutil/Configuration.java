package com.hg.android.cocos2dx.hgutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Settings read from the application's manifest meta-data.
 */
public class Configuration {

	/**
	 * The page the offline banner opens, from the meta-data "offline_banner_url"; null when unset.
	 */
	public static String getOfflineBannerUrl() {
		try {
			Context context = Cocos2dxActivity.getContext();
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return (info.metaData == null) ? null : info.metaData.getString("offline_banner_url");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
