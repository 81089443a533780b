/*
 * Describes pay channel 4 for YgChannelAdapterFactory: its bit id, the name matched against
 * payChannelName, the config key that enables it, and its basic, community and SMS pay adapter
 * classes.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterUnicom;
import com.drateno.sdk.game.community.YgCommunityAdapterUnicom;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterUnicom;

public class YgChannelAdapterUnicom extends YgChannelAdapterBase {

	@Override
	public int getChannelId() {
		// The factory serves this SMS adapter only when the operator id is also 4, even when the
		// channel is specified.
		return 4;
	}

	@Override
	public String getChannelName() {
		return "unicom";
	}

	@Override
	public String getConfigChannelKey() {
		return "payUnicom";
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterUnicom.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterUnicom.class;
	}

	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterUnicom.class;
	}
}
