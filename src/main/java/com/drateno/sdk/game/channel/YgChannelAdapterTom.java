/*
 * Describes pay channel 16 for YgChannelAdapterFactory: its bit id, the name matched against
 * payChannelName, the config key that enables it, and its basic, community and SMS pay adapter
 * classes.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterTom;
import com.drateno.sdk.game.community.YgCommunityAdapterTom;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterTom;

public class YgChannelAdapterTom extends YgChannelAdapterBase {

	@Override
	public int getChannelId() {
		// Second fallback, chosen only when neither the operator's channel nor 8 is enabled.
		return 16;
	}

	@Override
	public String getChannelName() {
		return "tom";
	}

	@Override
	public String getConfigChannelKey() {
		return "payTom";
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterTom.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterTom.class;
	}

	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterTom.class;
	}
}
