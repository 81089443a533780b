/*
 * Chooses the pay channel the SDK uses and hands out that channel's basic, community and SMS pay
 * adapters. ChannelConfigInfo reads the raw properties resource drateno_4_game_common_config once.
 * It turns payChannelName into a specified channel id and the per-channel boolean keys into a bit
 * mask of enabled ids. ChannelManage picks a channel: the specified one, else the operator's if
 * enabled, else 8, else 16. It caches one YgChannelAdapterModel per id. The public getters run
 * that selection on every call, and getSmsPayAdapter also filters by operator.
 */
package com.drateno.sdk.game.channel;

import android.content.Context;
import android.util.Log;

import com.lorbeto.share.android.utils.RR;
import com.lorbeto.share.android.utils.YLog;
import com.lorbeto.share.utils.OperatorUtils;
import com.drateno.sdk.game.Drateno4GameApplicaton;
import com.drateno.sdk.game.basic.YgBasicAdapterBase;
import com.drateno.sdk.game.community.YgCommunityAdapterBase;
import com.drateno.sdk.game.instance.manage.YgIinstanceManage;
import com.drateno.sdk.game.instance.manage.YgInstanceManage;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class YgChannelAdapterFactory implements IAdapterFactory, YgIChannelConst, YgIinstanceManage{
	private static final String TAG = "YgChannelAdapterFactory";
	/**
	 * Lazily built singleton whose constructor reads the config, so the values stay fixed until
	 * destroy clears the instance.
	 */
	private static class ChannelConfigInfo {
		private static ChannelConfigInfo instance;
		private Context mContext;
		private int mPayChannelId;
		private String mPayChannelName;
		private int supportChannelIds;	// 获取可以支持的payChannelId
		/**
		 * Each id is a distinct bit, so enabled channels can be OR-ed into supportChannelIds;
		 * createChannelFromId handles each of these values.
		 */
		private int[] channelIds = {1, 2, 4
				, 8, 16, 32, 64};
		
		/**
		 * Uses the context from Drateno4GameApplicaton rather than a caller's, so that context has
		 * to exist before the first getInstance.
		 */
		private ChannelConfigInfo() {
			mContext = Drateno4GameApplicaton.getContext();
			readSupportPayChannel(mContext);
		}
		
		public static ChannelConfigInfo getInstance() {
			if(instance == null) {
				instance = new ChannelConfigInfo();
			}
			return instance;
		}
		
		/**
		 * Returns 0 for a null or empty name, and also for a name no channel in channelIds reports
		 * (that case is logged); 0 means no specified channel.
		 */
		private int getPayChannelIdFromName(String name) {
			// 如果支付手段的名字错误
			if(name == null || name.length() == 0) {
				return 0;
			}
			int id = 0;
			int len = channelIds.length;
			for(int i = 0; i < len; i++) {
				// A new adapter is built for each id only to read its name, and the first id whose
				// name equals the configured one wins.
				if(createChannelFromId(channelIds[i]).getChannelName().equals(name)) {
					id = channelIds[i];
					break;
				}
			}
			if(id <= 0) {
				YLog.e(TAG, "specific pay channel name error");
			}
			
			return id;
		}
		
		private void readSupportChannel(Properties prop, YgChannelAdapterBase channelAdapter) {
			// A channel counts as enabled only when its key's value parses as true, ignoring case;
			// a missing key defaults to false. Example: payTencent=true and payTom=true give 8 |
			// 16 = 24.
			if(Boolean.parseBoolean(prop.getProperty(channelAdapter.getConfigChannelKey(), "false"))) {
				supportChannelIds |= channelAdapter.getChannelId();
			}
		}
		
		private void readSupportPayChannel(Context context) {			
			Properties prop = new Properties();
			
			int fileId = RR.raw(context, "drateno_4_game_common_config");
			try (InputStream in = context.getResources().openRawResource(fileId)) {
				prop.load(in);
				mPayChannelName = prop.getProperty("payChannelName", "");
				
				// 指定支付手段的支付方式
				mPayChannelId = getPayChannelIdFromName(mPayChannelName);
				
				// 获取可以支持的支付手段的支付方式
				int len = channelIds.length;
				for(int i = 0; i < len; i++) {
					readSupportChannel(prop, createChannelFromId(channelIds[i]));
				}
			} catch (IOException e) {
				// After an IOException the id and mask keep their default of 0, so no channel is
				// specified or enabled.
				e.printStackTrace();
			}
		}
		
		public void destroy() {
			instance = null;
		}
		
		public int getPayChannelId() {
			return mPayChannelId;
		}
		
		public boolean isSpecificPayChannelId() {
			return mPayChannelId > 0;
		}
		
		public int getSupportChannelIds() {
			return supportChannelIds;
		}
	}
	
	private static class ChannelManage {
		private static ChannelManage instance;
		
		private Map<Integer, YgChannelAdapterModel> mChannelList = new HashMap<Integer, YgChannelAdapterModel>();
		
		public static ChannelManage getInstance() {
			if(instance == null) {
				instance = new ChannelManage();
			}
			return instance;
		}
		
		/**
		 * Only basic adapters are destroyed; the models are dropped with the instance, because the
		 * next getInstance starts with an empty map.
		 */
		public void destroy() {
			for(YgChannelAdapterModel model : mChannelList.values()) {
				YgBasicAdapterBase basicAdapter = model.getBasicAdapter();
				if(basicAdapter != null) {
					basicAdapter.destroy();
				}
			}
			instance = null;
		}
		
		/**
		 * A specified id wins outright. Otherwise, with mask 24 and operator id 1, 1 & 24 is 0 and
		 * 24 & 8 is 8, so 8 is chosen. With mask 0 the result stays 0, an id createChannelFromId
		 * does not handle.
		 */
		private static int getMatchChannelId(Context context) {
			int curChannelId = ChannelConfigInfo.getInstance().getPayChannelId();
			
			// 如果没有指定支付手段的支付方式
			if(!ChannelConfigInfo.getInstance().isSpecificPayChannelId()) {
				int ids = ChannelConfigInfo.getInstance().getSupportChannelIds();
				int oper = OperatorUtils.getOperatorChannelId(context);
				// 根据当前运营商选择通道的支付方式
				if((oper & ids) > 0) {
					curChannelId = oper;
				} else if((ids & 8) > 0) { // 如果可以支持腾讯支付的支付方式
					curChannelId = 8;	// 腾讯支付
				} else if((ids & 16) > 0) {	// 如果可以支持全民付的支付方式
					curChannelId = 16;	// 全民付
				}
			}
			
			return curChannelId;
		}
		
		public YgChannelAdapterModel getCurChannelModel(Context context) {
			int channelId = getMatchChannelId(context);
			YgChannelAdapterModel curModel = null;
			
			// Reusing the cached model means each channel's basic adapter is created and
			// initialised once, not on every getter call.
			if(mChannelList.containsKey(channelId)) {	// 如果在所有的池中找到已经被创建的支付方式
				curModel = mChannelList.get(channelId);
			} else {	// 用新的支付方式
				curModel = YgChannelAdapterModel.createChannelModel(context, channelId);
				if(curModel == null) {
					Log.e(TAG, "has not supported pay channel");
				} else {
					mChannelList.put(channelId, curModel);
				}
			}
			
			return curModel;
		}
	}
	
	private static YgChannelAdapterFactory instance;
	
	private YgChannelAdapterFactory() {}
	
	/**
	 * True only for channels 1 and 2 when payChannelName names a channel; the SMS adapter is then
	 * returned without checking the operator.
	 */
	private boolean isCheckSmsStateFromOperSDK(int channelId) {
		boolean flag = false;
		// 当指定了移动或电信的支付方式时，由运营商SDK判断短信支付是否可用
		if((channelId == 1 && isSpecificPayChannelId())
				|| (channelId == 2 && isSpecificPayChannelId())) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Channels 1, 2 and 4 must equal the operator id, 32 needs operator id 1, and any other id
	 * passes.
	 */
	private static boolean isMatchedOperator(Context context, int channelId) {
		boolean flag = true;
		
		if(channelId == 1 || channelId == 2
				|| channelId == 4) {
			// 如果指定支付手段的支付方式与运营商不符合
			if(channelId != OperatorUtils.getOperatorChannelId(context)) {
				flag = false;
			}
		} else if(channelId == 32) {	// 当支付手段的支付方式为移动MM，只有移动才可以用
			// 如果运营商不是移动
			if(OperatorUtils.getOperatorChannelId(context) != 1) {
				flag = false;
			}
		}
		return flag;
	}
	
	/**
	 * Returns null for any id outside the seven bits in channelIds, including 0.
	 */
	public static YgChannelAdapterBase createChannelFromId(int channelId) {
		YgChannelAdapterBase channel = null;
		if(channelId == 1) {
			channel = new YgChannelAdapterCmcc();
			
		} else if(channelId == 2) {
			channel = new YgChannelAdapterTelecom();
			
		} else if(channelId == 4) {
			channel = new YgChannelAdapterUnicom();
			
		} else if(channelId == 8) {
			channel = new YgChannelAdapterTencent();
			
		} else if(channelId == 16) {
			channel = new YgChannelAdapterTom();
			
		} else if(channelId == 32) {
			channel = new YgChannelAdapterCmmm();
			
		} else if(channelId == 64) {
			channel = new YgChannelAdapterUucun();
			
		}
			
		return channel;
	}
	
	public int getPayChannelId() {
		return ChannelConfigInfo.getInstance().getPayChannelId();	
	}
	
	public String getPayChannelName(Context context) {
		YgChannelAdapterModel channelModel = ChannelManage.getInstance().getCurChannelModel(context);
		String name = "";
		YgChannelAdapterBase channelAdapter = channelModel.getChannelAdapter();
		if(channelAdapter != null) {
			name = channelAdapter.getChannelName();
		}
		return name;
	}
	
	public boolean isSpecificPayChannelId() {
		return ChannelConfigInfo.getInstance().isSpecificPayChannelId();
	}
	
	/**
	 * Basic adapters are destroyed before the config is dropped; the next call re-reads the config
	 * and builds new models.
	 */
	public void destroyChannel() {
		ChannelManage.getInstance().destroy();
		ChannelConfigInfo.getInstance().destroy();
	}
	
	@Override
	public YgBasicAdapterBase getBasicAdapter(Context context) {
		return ChannelManage.getInstance().getCurChannelModel(context).getBasicAdapter();
	}

	@Override
	public YgCommunityAdapterBase getCommunityAdapter(Context context) {
		return ChannelManage.getInstance().getCurChannelModel(context).getCommunityAdapter();
	}

	/**
	 * Example: channel 4 is specified and the operator id is 1. The id is neither 1 nor 2, and 4
	 * is not 1, so null is returned.
	 */
	@Override
	public YgSmsPayAdapterBase getSmsPayAdapter(Context context) {
		YgSmsPayAdapterBase smsPayAdapter = null;
		YgChannelAdapterModel channelModel = ChannelManage.getInstance().getCurChannelModel(context);
		YgChannelAdapterBase channelAdapter = channelModel.getChannelAdapter();
		
		if(channelAdapter != null) {
			// 判断支付手段的取选策略
			if(isCheckSmsStateFromOperSDK(channelAdapter.getChannelId())) {
				smsPayAdapter = channelModel.getSmsPayAdapter();
			} else if(isMatchedOperator(context, channelAdapter.getChannelId())) {
				smsPayAdapter = channelModel.getSmsPayAdapter();
			}
		}
		
		return smsPayAdapter;
	}

	/**
	 * Only the factory reference is cleared; ChannelManage, ChannelConfigInfo and the cached
	 * models remain until destroyChannel.
	 */
	@Override
	public void destroyInstance() {
		instance = null;
	}
	
	/**
	 * The first call registers the instance with YgInstanceManage under this class's name.
	 */
	public static YgChannelAdapterFactory getInstance() {
		if(instance == null) {
			instance = new YgChannelAdapterFactory();
			
			YgInstanceManage.getInstance().addManage(YgChannelAdapterFactory.class.getName(), instance);
		}
		return instance;
	}
}
