/*
 * Describes pay channel 64 for YgChannelAdapterFactory: its bit id, its name, its enabling config
 * key and its basic and SMS pay adapter classes; it has no community adapter.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterUucun;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterUucun;

public class YgChannelAdapterUucun extends YgChannelAdapterBase {

	@Override
	public int getChannelId() {
		// The factory never picks 64 as a fallback and applies no operator check to it.
		return 64;
	}

	@Override
	public String getChannelName() {
		return "uucun";
	}

	@Override
	public String getConfigChannelKey() {
		return "payUucun";
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterUucun.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return null;
	}

	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterUucun.class;
	}
}
