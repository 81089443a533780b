/*
 * Describes pay channel 2 for YgChannelAdapterFactory: its bit id, the name matched against
 * payChannelName, the config key that enables it, and its basic, community and SMS pay adapter
 * classes.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterTelecom;
import com.drateno.sdk.game.community.YgCommunityAdapterTelecom;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterTelecom;

public class YgChannelAdapterTelecom extends YgChannelAdapterBase {

	@Override
	public int getChannelId() {
		// Like channel 1, a specified channel 2 skips the operator check in the factory's
		// getSmsPayAdapter.
		return 2;
	}

	@Override
	public String getChannelName() {
		return "telecom";
	}

	@Override
	public String getConfigChannelKey() {
		return "payTelecom";
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterTelecom.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterTelecom.class;
	}

	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterTelecom.class;
	}
}
