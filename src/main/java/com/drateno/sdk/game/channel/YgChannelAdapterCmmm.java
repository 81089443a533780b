/*
 * Describes pay channel 32 for YgChannelAdapterFactory: its bit id, its name, its enabling config
 * key and its basic and SMS pay adapter classes. It has no community adapter, so
 * getCommunityAdapterClass returns null.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterCMMM;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterCMMM;

public class YgChannelAdapterCmmm extends YgChannelAdapterBase {

	@Override
	public int getChannelId() {
		// The factory serves this SMS adapter only when the operator id is 1, even when the
		// channel is specified.
		return 32;
	}

	@Override
	public String getChannelName() {
		return "cmmm";
	}

	@Override
	public String getConfigChannelKey() {
		return "payCmmm";
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterCMMM.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return null;
	}

	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterCMMM.class;
	}
}
