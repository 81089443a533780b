package com.drateno.sdk.game.channel;

import android.content.Context;

import com.lorbeto.share.android.utils.YLog;
import com.drateno.sdk.game.basic.YgBasicAdapterBase;
import com.drateno.sdk.game.community.YgCommunityAdapterBase;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterBase;

/**
 * One pay channel: its id bit, its name, its key in the common config and the classes of its
 * adapters. Each getXxxAdapter call builds a new adapter of the named class, or gives null when
 * the channel has none.
 */
public abstract class YgChannelAdapterBase {
	private static final String TAG = "YgChannelAdapterBase";

	public abstract int getChannelId();

	public abstract String getChannelName();

	public abstract String getConfigChannelKey();

	public abstract Class<?> getBasicAdapterClass();

	public abstract Class<?> getCommunityAdapterClass();

	public abstract Class<?> getPayAdapterClass();

	public YgBasicAdapterBase getBasicAdapter(Context context) {
		return (YgBasicAdapterBase) newAdapter(getBasicAdapterClass());
	}

	public YgCommunityAdapterBase getCommunityAdapter(Context context) {
		return (YgCommunityAdapterBase) newAdapter(getCommunityAdapterClass());
	}

	public YgSmsPayAdapterBase getSmsPayAdapter(Context context) {
		return (YgSmsPayAdapterBase) newAdapter(getPayAdapterClass());
	}

	private Object newAdapter(Class<?> adapterClass) {
		if (adapterClass == null) {
			return null;
		}
		try {
			return adapterClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			YLog.e(TAG, "create " + adapterClass.getName() + " failed: " + e);
			return null;
		}
	}
}
