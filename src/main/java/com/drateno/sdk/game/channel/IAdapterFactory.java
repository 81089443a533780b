package com.drateno.sdk.game.channel;

import android.content.Context;

import com.drateno.sdk.game.basic.YgBasicAdapterBase;
import com.drateno.sdk.game.community.YgCommunityAdapterBase;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterBase;

/**
 * Hands out the adapters of the channel that serves the given context.
 */
public interface IAdapterFactory {
	public YgBasicAdapterBase getBasicAdapter(Context context);

	public YgCommunityAdapterBase getCommunityAdapter(Context context);

	public YgSmsPayAdapterBase getSmsPayAdapter(Context context);
}
