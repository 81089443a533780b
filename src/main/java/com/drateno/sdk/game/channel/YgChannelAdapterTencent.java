/*
 * Describes pay channel 8 for YgChannelAdapterFactory: its bit id, the name matched against
 * payChannelName, the config key that enables it, and its basic, community and SMS pay adapter
 * classes.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterTencent;
import com.drateno.sdk.game.community.YgCommunityAdapterTencent;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterTencent;

public class YgChannelAdapterTencent extends YgChannelAdapterBase {

	@Override
	public int getChannelId() {
		// When no channel is specified and the operator's channel is not enabled, the factory
		// falls back to 8 before trying 16.
		return 8;
	}

	@Override
	public String getChannelName() {
		return "tencent";
	}

	@Override
	public String getConfigChannelKey() {
		return "payTencent";
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterTencent.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterTencent.class;
	}

	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterTencent.class;
	}
}
