/*
 * Routes SMS payment through a MultiModePay subclass kept as a single shared instance. pay reads
 * the company, phone, game, product, totalFee and feeId strings from the product info, enables
 * sending, turns off other pay methods and calls sms with a callback from newMsgCallBack. That
 * callback maps the result code to the listener and then dismisses the subclass's progress dialog.
 * The subclass overrides checkStatus to load the app id, cp id and fidsms into MultimodeConfig,
 * and returns true only when all three are non-empty and an IMSI can be read.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;

import com.infinit.MultimodeBilling.tools.PhoneInfoTools;
import com.infinit.multimode_billing5.net.MultimodeConfig;
import com.multimode_billing_sms.ui.MultiModePay;
import com.lorbeto.share.android.utils.YLog;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;

import org.json.JSONObject;

public class YgSmsPayAdapterUnicom extends YgSmsPayAdapterBase {
	private static final String TAG = "YgSmsPayAdapterUnicom";

	private MultiModePay.SMSCallBack newMsgCallBack(final Context context, final String productId, final Drateno4GameSmsPayListener listener) {
		return new MultiModePay.SMSCallBack() {

			@Override
			public void SmsResult(int payResult, String responseText) {
				// Codes 1 and 3 count as success, 2 as failure and 4 as cancel. Any other code
				// calls no listener method but still dismisses the progress dialog.
				switch (payResult) {
				case 1:
				case 3:
					YLog.v(TAG, "sms pay success");
					if(listener != null){
						listener.onSuccess();
					}
					break;
				case 2:
					YLog.v(TAG, "sms pay faild");
					if(listener != null){
						listener.onFailed();
					}
					break;
				case 4:
					YLog.v(TAG, "sms pay cancel");
					if(listener != null){
						listener.onCanceled();
					}
					break;
				}
				YgUnicomCustomPaySDK.getInstance().DismissProgressDialog();
			}

			@Override
			public void ButtonCLick(int clickType) {
				if (1 == clickType) {
					YLog.v(TAG, "click ok");
				} else if (2 == clickType) {
					YLog.v(TAG, "click cancel");
				}
			}
			
			private boolean isRepeat(String productId){
				JSONObject payInfo = getProductInfo(productId);
				boolean isRepeated = false;
				if(payInfo != null){
					isRepeated = payInfo.optBoolean(getProductIsRepeatedKey());
				}else{
					YLog.e(TAG,"payInfo is null, productId="+productId);
				}
				return isRepeated;
			}
		};
	}
	
	@Override
	public void pay(Activity activity, String productId, Drateno4GameSmsPayListener listener) {
		
		String company = null;
		String phone = null;
		String gameName = null;
		String productName = null;
		String totalFee = null;
		String feeId = null;
		
		JSONObject payInfo = getProductInfo(productId);
		// With no product info every field stays null, and sms is still called with those nulls.
		if(payInfo != null){
			company = payInfo.optString("company");
			phone = payInfo.optString("phone");
			gameName = payInfo.optString("gameName");
			productName = payInfo.optString("productName");
			totalFee = payInfo.optString("totalFee");
			feeId = payInfo.optString("feeId");
		}else{
			YLog.e(TAG,"payInfo is null, productId="+productId);
		}
		
		try {
			YgUnicomCustomPaySDK.getInstance().setEnableSend(true); // 可以允许用户可以进行短信发送
			YgUnicomCustomPaySDK.getInstance().setSupportOtherPay(false); // 不支持其他方式支付
			// An exception thrown while setting up or sending is reported to the listener as a
			// failure.
			YgUnicomCustomPaySDK.getInstance().sms(activity, company, phone, gameName, productName, totalFee, feeId, newMsgCallBack(activity, productId, listener));
		} catch (Exception e) {
			e.printStackTrace();
			if(listener != null){
				listener.onFailed();
			}
		}
	}
	
	@Override
	public void showConfirmTip(Activity activity, String productId, YgIConfirmPayListener listener) {
		if(canAlertConfirmDialog(activity, productId)){
			if(listener!=null)listener.onResult(true);
		}else{
			if(listener!=null)listener.onResult(false);
		}
	}

	/**继承MultiModePay的对象*/
	static class YgUnicomCustomPaySDK extends MultiModePay {
		private static YgUnicomCustomPaySDK mInstance = null;
		
		public static YgUnicomCustomPaySDK getInstance() {
			 // Creates the instance on the first call and returns the same one afterwards.
			 if (mInstance == null) {
				 mInstance = new YgUnicomCustomPaySDK();
			 }
			 return mInstance;
		}
		

			/**
			 * Reads the cpId_unicom meta-data as a string and drops its first five characters. A
			 * missing entry or a value shorter than five characters throws, is logged, and yields
			 * an empty string.
			 */
			private String getCpid(Context context) {
				String cpid = "";
				try {
					String metaStr = PhoneInfoTools.getMetaInfo(context, "cpId_unicom").toString();
					cpid = metaStr.substring(5, metaStr.length());
				}
				catch (Exception e) {
					YLog.e(TAG, "meta-data cpId_unicom not found");
					e.printStackTrace();
				}
				return cpid;
			}
			
			
		@Override
		public boolean checkStatus() {
			YLog.d(TAG, "YgUnicomCustomPaySDK -> checkStatus()");
			
			// Uses the basic adapter's stored context rather than a caller's. Each value is set
			// before it is checked, and any exception leaves the result false.
			boolean ifhaveGivePermissions = false;
			Context context = Drateno4GameBasic.getInstance().getContext();
			try {
				/** appid获取 */
				MultimodeConfig.setAppId(PhoneInfoTools.getAppid(context));
				/** 获取cpid */
				MultimodeConfig.setCpId(getCpid(context));
				/** getFidSms */
				MultimodeConfig.setFidsms(PhoneInfoTools.getFidSms(context));

				if (!MultimodeConfig.getAppId().equals("") && MultimodeConfig.getAppId() != null) {
					if (!MultimodeConfig.getCpId().equals("") && MultimodeConfig.getCpId() != null) {
						if (!MultimodeConfig.getFidsms().equals("") && MultimodeConfig.getFidsms() != null) {
							try {
								// The IMSI is stored only when it reads non-empty, and this is the
								// only place the result becomes true.
								if (!PhoneInfoTools.getIMSI(context).equals("")) {
									/** getImsi */
									MultimodeConfig.setImsi(PhoneInfoTools.getIMSI(context));
									ifhaveGivePermissions = true;
								}
							} catch (Exception e) {
							}
						}
					}
				}
			} catch (Exception e) {
			}
			
			return ifhaveGivePermissions;
		}

	}
}
