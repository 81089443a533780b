/*
 * Base class for the SMS pay adapters: it loads a per-channel pay config, an XML raw resource
 * turned into JSON, through the nested ConfigReader cache, and offers product lookup, fee IDs,
 * hint strings and paid-state checks to subclasses, which supply pay. showConfirmTip asks the user
 * through an AlertDialog and reports the choice to a YgIConfirmPayListener. buildBlockProgress
 * makes a non-cancelable CustomProgressDialog that sends its window focus changes back to the
 * adapter through onCustomProgressDialogFocusChanged. The confirm title and message are read from
 * the config when an adapter is built, so Drateno4GameBasic must already hold a context by then.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.lorbeto.share.android.utils.RR;
import com.lorbeto.share.android.utils.YLog;
import com.lorbeto.share.android.utils.YoSharedPreferences;
import com.lorbeto.share.utils.Xml2Json;
import com.drateno.sdk.game.YgBuild;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameSmsPay;
import com.drateno.sdk.game.channel.YgChannelAdapterFactory;

import org.json.JSONObject;

public abstract class YgSmsPayAdapterBase implements YgISmsPayAdapter {
	private static final String TAG = "YgSmsPayAdapterBase";
	private static String KEY_TIP_MESSAGE = "tipMessage";
	private static String KEY_TIP_TITLE = "tipTitle";
	protected static String PAY_RECORD_PAID = "true";
	/**
	 * Read once per adapter instance, so a later change of config file does not update these two
	 * strings; either can be null when the config or its hint node is missing.
	 */
	protected String mConfirmTitle = ConfigReader.getConfirmTitle();
	protected String mConfirmMessage = ConfigReader.getConfirmMessage();
	/**
	 * Holds the dialog from the latest buildBlockProgress call; closeDialog and
	 * showCustomProgressDialog act only on that one.
	 */
	protected CustomProgressDialog dialog;

	/**
	 * The built-in default text is used unless the channel is the specific pay channel and the
	 * hint node has a non-empty "smsUnavailable" entry; any exception while reading the config is
	 * swallowed, so the default is still returned.
	 */
	public static String getSmsUnavailableMessage() {
		String tipMessage = "当前手机短信功能不可用，请检查";
		if (YgChannelAdapterFactory.getInstance().isSpecificPayChannelId()) {
			try {
				String msg = ConfigReader.getSmsUnavailableMessage();
				if (msg != null && msg.length() > 0) {
					tipMessage = msg;
				}
			} catch (Exception e) {
			}
		}
		return tipMessage;
	}

	public static boolean checkSmsAvailable(Context context) {
		return true;
	}
	/*
	 * 短信支付提示是否可以查询短信状态
	 */
	public static boolean canCheckSmsStatus() {
		ConfigReader.canCheckSmsStatus();
		return true;
	}
	public static String getCanCheckSmsStatus() {
		return "canCheckSmsStatus";
	}
	protected static String getTipHintKey() {
		return "hint";
	}

	protected static String getConfirmMessageKey() {
		return "confirmMessage";
	}

	protected static String getConfirmTitleKey() {
		return "title";
	}

	protected static String getProductFeeIdKey() {
		return "feeId";
	}
	
	protected static JSONObject getProductInfo(String productId) {
		return ConfigReader.getProductInfo(productId);
	}

	protected static String getProductIsRepeatedKey() {
		return "isRepeated";
	}
	
	public static String getBillingSuccessMessageKey(){
		return "successMessage";
	}
	public static String getCanShowResultDialogKey(){
		return "canShowResult";
	}
	
	public static String getBillingFailedMessageKey(){
		return "successMessage";
	}

	/**
	 * Checks YgSmsPayUtils' own record first; if that says unpaid, it reads the value stored for
	 * the product under the publish channel name (null when absent) and lets YgSmsPayUtils judge
	 * that string.
	 */
	public static boolean isPaid(Context context, String productId) {
		boolean ret = YgSmsPayUtils.isPaid(context, productId);
		if(ret)return ret;
		
		String channelId = YgBuild.getPublishChannelName(context);
		String payStr = YoSharedPreferences.getSharedPre(context, channelId, productId, null);
		ret = YgSmsPayUtils.isPaid(context, productId, payStr);
		return ret;
	}

	public static void setPaid(Context context, String productId) {
		YgSmsPayUtils.setPaid(context, productId);
	}

	public YgSmsPayAdapterBase() {
	}

	/**
	 * Each call replaces the dialog field; the previous dialog is not dismissed here.
	 */
	protected CustomProgressDialog buildBlockProgress(Activity activity) {
		dialog = CustomProgressDialog.buildBlockProgress(activity, this);
		return dialog;
	}

	/**
	 * The confirm step is offered only for a product that Drateno4GameSmsPay does not report as
	 * paid.
	 */
	protected boolean canAlertConfirmDialog(Activity activity, String productId) {
		if (Drateno4GameSmsPay.getInstance().isPaid(activity, productId)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Exceptions from dismiss are caught and printed, so closing never throws to the caller.
	 */
	protected void closeDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: with config {"p1":{"feeId":"001"}}, "p1" gives "001"; an entry without feeId gives
	 * an empty string from optString, so null comes back only when the product is not in the
	 * config.
	 */
	protected String getFeeIdByProductId(String productId) {
		String feeId = null;

		JSONObject productInfo = getProductInfo(productId);
		if (productInfo != null) {
			feeId = productInfo.optString(getProductFeeIdKey());
		}

		if (feeId == null) {
			YLog.e(TAG, "getFeeIdByProductId(" + productId
					+ "),feeId is null");
		}
		return feeId;
	}

	protected final JSONObject getSmsPayConfig() {
		return ConfigReader.getSmsPayConfig();
	}
	
	public boolean canShowResultDialog(){
		return ConfigReader.canShowResultDialog();
	}

	public JSONObject getTipHintInfoJson() {
		return ConfigReader.getTipHintInfoJson();
	}

	/**
	 * Passes only when the product has an entry in the current config.
	 */
	@Override
	public boolean onPrePay(Context context, String productId) {
		boolean ret = true;
		ret = (getProductInfo(productId) != null);
		return ret;
	}

	@Override
	public String getTipMessageKey() {
		return KEY_TIP_MESSAGE;
	}

	@Override
	public String getTipTitleKey() {
		return KEY_TIP_TITLE;
	}

	@Override
	public void onPayFinish(String status) {

	}

	protected void showCustomProgressDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Called on every focus change of the progress dialog; it does nothing here and is meant to be
	 * overridden.
	 */
	protected void onCustomProgressDialogFocusChanged(Context context, boolean hasFocus) {
	}

	public interface YgIConfirmPayListener {
		public void onResult(boolean isPayStart);
	}

	/**
	 * The listener is called without a null check, so it must be non-null. "Continue" reports
	 * true, while "back" or cancelling with the back key reports false; an already paid product
	 * reports false at once, with no dialog.
	 */
	@Override
	public void showConfirmTip(final Activity activity, final String productId, final YgIConfirmPayListener listener) {
		if (canAlertConfirmDialog(activity, productId)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			if (mConfirmTitle != null) {
				builder.setTitle(mConfirmTitle);
			}
			if (mConfirmMessage != null) {
				builder.setMessage(mConfirmMessage);
			}

			builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onResult(true);
				}
			});
			builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onResult(false);
				}
			});

			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					listener.onResult(false);
				}
			});

			builder.show();
		} else {
			listener.onResult(false);
		}
	}

	/**
	 * Static cache of the parsed pay config, shared by all adapters and keyed by the config file
	 * name.
	 */
	static class ConfigReader {
		private static JSONObject mSmsPayConfig;
		private static String lastConfigFileName = null;

		/**
		 * Example: publish channel "a" and channel "b" give "drateno_4_game_pay_config_a_b". On the
		 * specific pay channel it is "drateno_4_game_pay_config_a".
		 */
		private static String getConfigFileName(Context context) {
			String fileName = null;
			if (YgChannelAdapterFactory.getInstance().isSpecificPayChannelId()) {
				fileName = "drateno_4_game_pay_config_"
						+ YgBuild.getPublishChannelName(context);
			} else {
				fileName = "drateno_4_game_pay_config_"
						+ (YgBuild.getPublishChannelName(context) + "_" + Drateno4GameBasic.getInstance()
								.getChannelName(context));
			}
			return fileName;
		}

		/**
		 * Stays true until a load succeeds, because lastConfigFileName is set only after a
		 * non-null parse.
		 */
		private static boolean isConfigChanged(final String fileName) {
			return (lastConfigFileName == null || (!lastConfigFileName
					.equals(fileName)));
		}

		/**
		 * Loads the pay config as JSON, reloading it when the config file name changes.
		 */
		public static JSONObject getSmsPayConfig() {
			final Context context = Drateno4GameBasic.getInstance().getContext();
			String fileName = getConfigFileName(context);
			
			// Reloads when nothing is cached or the channel names now give another file name. A
			// failed parse leaves mSmsPayConfig null and keeps the old name, so the next call
			// tries again.
			if (mSmsPayConfig == null || isConfigChanged(fileName)) {
				mSmsPayConfig = Xml2Json.getJsonFromXml(context,
						RR.raw(context, fileName));
				if (mSmsPayConfig == null) {
					YLog.e(TAG, "getSmsPayConfig is null");
				} else {
					lastConfigFileName = fileName;
				}
			}

			return mSmsPayConfig;

		}

		/**
		 * Product entries are top-level JSON objects keyed by product id; a missing id is logged
		 * and gives null.
		 */
		public static JSONObject getProductInfo(String productId) {
			JSONObject productInfo = null;
			JSONObject smsPayConfig = getSmsPayConfig();

			if (smsPayConfig != null) {
				productInfo = smsPayConfig.optJSONObject(productId);
				if (productInfo == null) {
					YLog.e(TAG, productId + " not exit");
				}
			}

			return productInfo;
		}
		
		public static JSONObject getTipHintInfoJson(){
			 JSONObject smsPayConfig = getSmsPayConfig();
			 if (smsPayConfig != null) {
				 return smsPayConfig.optJSONObject(getTipHintKey());
			 }
			 return null;
		}
		
		/**
		 * Gives null only when the hint node is missing; a missing key gives an empty string from
		 * optString.
		 */
		public static String getTipHintItem(String key) {
			String res = null;
			
			JSONObject jsonObject = getTipHintInfoJson();
			if ( jsonObject!=null ) {
				res = jsonObject.optString(key);
			} else {
				Log.w(TAG, "hint node in config file not find");
			}
			return res;
		}

		public static String getConfirmMessage() {
			return getTipHintItem(getConfirmMessageKey());
		}
		public static String getSmsUnavailableMessage(){
			return getTipHintItem("smsUnavailable");
		}
		public static String getConfirmTitle() {
			return getTipHintItem(getConfirmTitleKey());
		}
		public static boolean canShowResultDialog(){
			// Boolean.parseBoolean turns null, an empty string or any text other than "true" (in
			// any case) into false, so the result dialog stays off unless the hint node sets it.
			return Boolean.parseBoolean(getTipHintItem(getCanShowResultDialogKey()));
		}
		public static boolean canCheckSmsStatus(){
			return Boolean.parseBoolean(getTipHintItem(getCanCheckSmsStatus()));
		}
		
	}

	/**
	 * Progress dialog that tells its owning adapter when window focus changes and keeps an int
	 * counter that starts at 0.
	 */
	static class CustomProgressDialog extends ProgressDialog {
		private int state;
		private YgSmsPayAdapterBase smsPayAdapterBase;

		public CustomProgressDialog(Context context, YgSmsPayAdapterBase smsPayAdapterBase) {
			super(context);
			this.smsPayAdapterBase = smsPayAdapterBase;
			this.state = 0;
		}

		public static CustomProgressDialog buildBlockProgress(Activity activity, YgSmsPayAdapterBase smsPayAdapterBase) {
			return buildBlockProgress(activity,smsPayAdapterBase, null, null);
		}

		/**
		 * A null title clears the title; a null message falls back to the built-in wait text.
		 */
		public static CustomProgressDialog buildBlockProgress(Activity activity, YgSmsPayAdapterBase smsPayAdapterBase,
				CharSequence title, CharSequence message) {
			CustomProgressDialog progress = new CustomProgressDialog(activity, smsPayAdapterBase);
			if (title != null) {
				progress.setTitle(title);
			} else {
				progress.setTitle(null);
			}
			if (message != null) {
				progress.setMessage(message);
			} else {
				progress.setMessage("请稍后...");
			}
			progress.setIndeterminate(false);
			// Not cancelable, so the back key does not close it; it must be closed through
			// closeDialog or dismiss.
			progress.setCancelable(false);
			return progress;
		}
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);

			if (smsPayAdapterBase != null) {
				smsPayAdapterBase.onCustomProgressDialogFocusChanged(getContext(), hasFocus);
			}

		}

		/**
		 * Changes the counter only through these two methods; getState reads back the running sum,
		 * e.g. addState() then addState(2) gives 3.
		 */
		public void addState(int j) {
			this.state += j;
		}

		public int getState() {
			return this.state;
		}

		public void addState() {
			this.state++;
		}

	}

}
