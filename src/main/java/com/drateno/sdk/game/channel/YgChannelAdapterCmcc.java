/*
 * Describes pay channel 1 for YgChannelAdapterFactory: its bit id in the channel mask, the name
 * matched against payChannelName, the config key that enables it, and the basic, community and SMS
 * pay adapter classes it uses.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterCMCC;
import com.drateno.sdk.game.community.YgCommunityAdapterCMCC;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterCMCC;

public class YgChannelAdapterCmcc extends YgChannelAdapterBase {

	@Override
	public int getChannelId() {
		// For channel 1, and for 2, a specified channel skips the factory's operator check.
		return 1;
	}

	@Override
	public String getChannelName() {
		return "cmcc";
	}

	@Override
	public String getConfigChannelKey() {
		return "payCmcc";
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterCMCC.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterCMCC.class;
	}

	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterCMCC.class;
	}
}
