/*
 * Stand-in for the CMCC game billing SDK's GameInterface: no operator billing here. It records every
 * call it is asked as "name(arg, ...)" in its log, keeps the activation of each non-repeatable billing
 * point it sold in the app's preferences, and shows its own exit confirm dialog. Whether a billing is
 * paid is asked of its answer, which answers unpaid; only test code may set one that pays.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import standin.CallLog;
import standin.PayAnswer;

public class GameInterface {
	public static final CallLog log = new CallLog();
	private static Context appContext;

	public static PayAnswer answer = PayAnswer.UNPAID;

	public interface BillingCallback {
		void onBillingSuccess(String billingIndex);

		void onBillingFail(String billingIndex);

		void onUserOperCancel(String billingIndex);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static SharedPreferences activations(Context context) {
		return context.getSharedPreferences("cmgame_billing_activations", Context.MODE_PRIVATE);
	}

	public static void initializeApp(Activity activity) {
		log.record("initializeApp");
		appContext = activity.getApplicationContext();
	}

	/** True once a non-repeatable billing point has been paid. */
	public static boolean getActivateFlag(String billingIndex) {
		return appContext != null && activations(appContext).getBoolean(billingIndex, false);
	}

	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated, String billingIndex,
			BillingCallback callback) {
		log.record("doBilling", useSms, isRepeated, billingIndex);
		if (!answer.isPaid(billingIndex)) {
			callback.onBillingFail(billingIndex);
			return;
		}
		if (!isRepeated) {
			activations(activity).edit().putBoolean(billingIndex, true).commit();
		}
		callback.onBillingSuccess(billingIndex);
	}

	/** The SDK's exit dialog: "退出" confirms, "返回" or back cancels. */
	public static void exit(Activity activity, final GameExitCallback callback) {
		log.record("exit");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("退出游戏");
		builder.setMessage("确定要退出游戏吗？");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.onConfirmExit();
			}
		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.onCancelExit();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.onCancelExit();
			}
		});
		builder.show();
	}

	public static void viewMoreGames(Context context) {
		log.record("viewMoreGames");
	}
}
