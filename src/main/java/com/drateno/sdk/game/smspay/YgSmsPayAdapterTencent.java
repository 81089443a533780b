/*
 * Adapts the shared SMS pay flow to the WebNetInterface billing calls. onPrePay looks up the
 * product's fee id, asks PreSMSBillingPoint for its billing text and stores that text, after any
 * tip message, in mConfirmMessage, with an optional title in mConfirmTitle. showConfirmTip shows a
 * two-button dialog built from those fields and keeps it in firstDialog. When the product's
 * secondConfirmation value is "true", a second yes/no dialog must be accepted before true is
 * passed on. pay registers a wrapping listener on the current basic adapter, then either reports
 * success at once for an already paid product or starts SMSBillingPoint with the product id and
 * repeat flag packed as JSON.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorbeto.share.android.utils.YLog;
import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetInterface;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameSmsPay;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;
import com.drateno.sdk.game.basic.YgBasicAdapterTencent;

import org.json.JSONException;
import org.json.JSONObject;

public class YgSmsPayAdapterTencent extends YgSmsPayAdapterBase {
	private static final String TAG = "YgSmsPayAdapterTencent";
	private static final String KEY_SECOND_CONFIRMATION = "secondConfirmation";
	
	/**
	 * Holds the first confirmation dialog so the second dialog and the button handlers can close
	 * it later. It is cleared only when it is dismissed while still showing.
	 */
	private AlertDialog firstDialog;
	private void closeFirstDialog(){
		// Any exception while dismissing is swallowed, so a failed dismiss never reaches the
		// caller.
		try {
			if(firstDialog != null && firstDialog.isShowing()){
				firstDialog.dismiss();
				firstDialog = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onPrePay(Context context, String productId) {
		JSONObject payInfo = getProductInfo(productId);
		if(payInfo != null){
			String feeId = payInfo.optString("feeId");
			// A product without a feeId fails the pre-pay check, so pay() never parses an empty one.
			if(feeId == null || feeId.length() < 1){
				YLog.e(TAG, "feeId is null");
				return false;
			}
			// The title replaces mConfirmTitle only when it is non-empty, so an earlier title
			// stays otherwise.
			String message = payInfo.optString(getTipMessageKey());
			String title = payInfo.optString(getTipTitleKey());
			if(title != null && title.length() >0)
				mConfirmTitle = title;
			// parseInt throws for a non-numeric fee id. The returned m_contents follows the tip on
			// a new line, so tip "Buy 10" and contents "X" give "Buy 10\nX".
			PreSMSReturn preSmsReturn = WebNetInterface.PreSMSBillingPoint(Integer.parseInt(feeId));
			if(message != null && message.length() > 0)
			{
				mConfirmMessage = message + "\n" + preSmsReturn.m_contents;
			}
			else
			{
				YLog.w(TAG, "confirmMessage is null");
				mConfirmMessage = preSmsReturn.m_contents;
			}
			// Returns true even without tip text; false when the product has no info or no feeId.
			return true;
		}else{
			YLog.e(TAG, "getProductInfo(" + productId+") is null");
		}
		return false;
	}
	
	@Override
	public void pay(final Activity activity, String productId, final Drateno4GameSmsPayListener listener) {
		buildBlockProgress(activity);
		// Each outcome first closes the progress dialog from buildBlockProgress, then forwards to
		// the caller's listener if one was given. The wrapper goes to the current basic adapter,
		// which must be a YgBasicAdapterTencent for the cast to succeed, because the return value
		// of SMSBillingPoint is not used here.
		Drateno4GameSmsPayListener localListener = new Drateno4GameSmsPayListener() {
			@Override
			public void onSuccess() {
				closeDialog();
				if(listener != null)
					listener.onSuccess();
			}

			@Override
			public void onFailed() {
				closeDialog();
				if(listener != null)
					listener.onFailed();
			}

			@Override
			public void onCanceled() {
				closeDialog();
				if(listener != null)
					listener.onCanceled();
			}
			
		};
		((YgBasicAdapterTencent)Drateno4GameBasic.getInstance().getCurBasicAdapter(activity)).setSmsPayListener(localListener);
		
		String feeId = null;
		boolean isRepeated = false;
		JSONObject args = null;
		
		JSONObject payInfo = getProductInfo(productId);
		if(payInfo != null){
			// optString yields "" rather than null for a missing key; onPrePay has already turned
			// a product without a fee id away.
			feeId = payInfo.optString(getProductFeeIdKey());
			isRepeated = payInfo.optBoolean(getProductIsRepeatedKey());
			// args packs the product id and the repeat flag, for example
			// {"arg1_string":"gem10","arg2_boolean":false}. It stays null when the product is
			// unknown.
			args = new JSONObject();
			try {
				args.put("arg1_string", productId);
				args.put("arg2_boolean", isRepeated);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// An already paid product skips billing and reports success through the wrapper, which
		// also closes the progress dialog.
		if(Drateno4GameSmsPay.getInstance().isPaid(activity, productId)){
			localListener.onSuccess();
		}else{
			// feeId is null only for an unknown product; then nothing is sent and no callback
			// fires.
			if(feeId != null)
			{
				showCustomProgressDialog();
				String argsJson = (args != null) ? args.toString() : null;
				WebNetInterface.SMSBillingPoint(Integer.parseInt(feeId), argsJson);
			}
		}
	}
	

	@Override
	public void showConfirmTip(final Activity activity, final String productId, final YgIConfirmPayListener listener) {
		// The first dialog's result is weighed against the product's secondConfirmation value,
		// compared as the exact string "true".
		showConfirmTip_Super(activity, productId, new YgIConfirmPayListener(){

			@Override
			public void onResult(final boolean flag) {
				JSONObject payInfo = getProductInfo(productId);
				final String KEY_SECOND_CONFIRMATION_VALUE = payInfo.optString(KEY_SECOND_CONFIRMATION);
				if(KEY_SECOND_CONFIRMATION_VALUE != null && KEY_SECOND_CONFIRMATION_VALUE.equals("true"))
				{
					// A declined first dialog is closed and false is passed on, with no second
					// dialog.
					if(flag == false)
					{
						closeFirstDialog();
						if(listener != null){
							listener.onResult(flag);
						}
						return;
					}
					
					// Accepting this second dialog closes the first one and passes true on. Its
					// negative button and its cancel do nothing, so the first dialog stays open
					// for another choice.
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("提示");  
					builder.setMessage("是否确定支付？");  
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {   						 
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							closeFirstDialog();
							listener.onResult(true);
						}  
					});  
					builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {             
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface arg0) {
						}
					});
					builder.show();
				}else{
					// Without second confirmation, the first dialog is closed and the result is
					// passed straight on. With a null listener, the dialog is left as it is.
					if(listener != null){
						closeFirstDialog();
						listener.onResult(flag);
					}
					return;
				}
			}

			
		});
	}
	
	/**
	 * Builds a vertical layout that holds one horizontal row of two buttons with equal weight,
	 * adds the optional title and message, and keeps the shown dialog in firstDialog.
	 */
	private void showCustomDialog(Activity activity, final String productId, String title, String message, final YgIConfirmPayListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);  
		if(title != null){
			builder.setTitle(title); 
		}
		LinearLayout layout_class = new LinearLayout(activity);
		LinearLayout.LayoutParams layout_class_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_class.setLayoutParams(layout_class_params);
		layout_class.setOrientation(LinearLayout.VERTICAL);
		if(message != null){
			builder.setMessage(message);
		}
		
		LinearLayout layout = new LinearLayout(activity);
		LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layout_params);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		Button btn_confirm = new Button(activity);
		LinearLayout.LayoutParams btn_confirm_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btn_confirm_params.weight = 1;
		btn_confirm.setLayoutParams(btn_confirm_params);
		btn_confirm.setText("继续");
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Confirm reports true before it decides whether to close. Under second
				// confirmation the first dialog stays open, and showConfirmTip's handler closes it
				// once the second dialog is accepted.
				listener.onResult(true);
				JSONObject payInfo = getProductInfo(productId);
				String second_confirm = payInfo.optString(KEY_SECOND_CONFIRMATION);
				if((second_confirm != null) && (second_confirm.equals("true")))
					return;
				closeFirstDialog();
			}
		});
		layout.addView(btn_confirm);
		
		Button btn_cancel = new Button(activity);
		LinearLayout.LayoutParams btn_cancel_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btn_cancel_params.weight = 1;
		btn_cancel.setLayoutParams(btn_cancel_params);
		btn_cancel.setText("取消");
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Cancel reports false and closes the dialog. The back-key cancel listener below
				// also reports false but leaves firstDialog set, which closeFirstDialog tolerates
				// by checking isShowing.
				listener.onResult(false);
				closeFirstDialog();
			}
		});
		layout.addView(btn_cancel);
		
		layout_class.addView(layout);
		
		builder.setView(layout_class);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				listener.onResult(false);
			}
		});
		firstDialog = builder.show();
	}
	
	public void showConfirmTip_Super(Activity activity, String productId, YgIConfirmPayListener listener) {
		// When canAlertConfirmDialog refuses, false is reported at once and no dialog is shown.
		if(canAlertConfirmDialog(activity, productId)){
			showCustomDialog(activity, productId,mConfirmTitle, mConfirmMessage, listener);
		}else{
			listener.onResult(false);
		}
	}
	
}
