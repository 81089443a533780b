/*
 * Holds, for one channel id, the channel adapter and the basic, SMS pay and community adapters it
 * supplies. Each is created lazily on first request and then reused. Building a model runs init,
 * which at once creates the basic adapter and calls its init; the pay and community adapters wait
 * until the factory asks for them.
 */
package com.drateno.sdk.game.channel;

import android.content.Context;

import com.lorbeto.share.android.utils.YLog;
import com.drateno.sdk.game.basic.YgBasicAdapterBase;
import com.drateno.sdk.game.community.YgCommunityAdapterBase;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterBase;

public class YgChannelAdapterModel {
	private static String TAG = "YgChannelAdapterModel";
	private int mChannelId;
	private YgBasicAdapterBase mBasicAdapter;
	private YgSmsPayAdapterBase mSmsPayAdapter;
	private YgCommunityAdapterBase mCommunityAdapter;
	private Context mContext;
	private YgChannelAdapterBase mChannelAdapter;
	
	public YgChannelAdapterModel(Context context, int channelId) {
		mChannelId = channelId;
		mContext = context;
		init();
	}
	
	public static YgChannelAdapterModel createChannelModel(Context context, int channelId) {
		return new YgChannelAdapterModel(context, channelId);
	}
	
	private void init() {
		// 提前初始化初始模块
		getBasicAdapter();
	}
	
	/**
	 * For an id createChannelFromId does not handle, this stays null and is retried and logged on
	 * every call, so the other getters also return null.
	 */
	public YgChannelAdapterBase getChannelAdapter() {
		if(mChannelAdapter == null) {
			mChannelAdapter = YgChannelAdapterFactory.createChannelFromId(mChannelId);
		}
		if(mChannelAdapter == null) {
			YLog.e(TAG, "getChannelAdapter is null");
		}
		return mChannelAdapter;
	}
	
	public YgBasicAdapterBase getBasicAdapter() {
		if(mBasicAdapter == null && getChannelAdapter() != null) {
			mBasicAdapter = getChannelAdapter().getBasicAdapter(mContext);
			mBasicAdapter.init(mContext);
		}
		
		return mBasicAdapter;
	}
	
	public YgSmsPayAdapterBase getSmsPayAdapter() {
		// A null result is not cached, so a later call asks the channel adapter again.
		if(mSmsPayAdapter == null && getChannelAdapter() != null) {
			mSmsPayAdapter = getChannelAdapter().getSmsPayAdapter(mContext);
		}
		return mSmsPayAdapter;
	}
	
	public YgCommunityAdapterBase getCommunityAdapter() {
		if(mCommunityAdapter == null && getChannelAdapter() != null) {
			mCommunityAdapter = getChannelAdapter().getCommunityAdapter(mContext);
		}
		return mCommunityAdapter;
	}
}
