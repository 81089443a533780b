/*
 * Stand-in for the CMCC game billing SDK's GameInterface: no operator billing here. It records every
 * call it is asked as "name(arg, ...)" in calls(), keeps the activation of each non-repeatable billing
 * point it sold in the app's preferences, and shows its own exit confirm dialog. Whether a billing is
 * paid is asked of its answer, which answers unpaid; only test code may set one that pays.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameInterface {
	private static final List<String> calls = new ArrayList<String>();
	private static Context appContext;

	/** Answers whether the player pays for a billing point. */
	public interface PayAnswer {
		boolean isPaid(String billingIndex);
	}

	public static final PayAnswer UNPAID = new PayAnswer() {
		@Override
		public boolean isPaid(String billingIndex) {
			return false;
		}
	};

	public static PayAnswer answer = UNPAID;

	public interface BillingCallback {
		void onBillingSuccess(String billingIndex);

		void onBillingFail(String billingIndex);

		void onUserOperCancel(String billingIndex);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static synchronized void record(String name, Object... args) {
		String text = Arrays.deepToString(args);
		calls.add(name + "(" + text.substring(1, text.length() - 1) + ")");
	}

	public static synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	public static synchronized void clearCalls() {
		calls.clear();
	}

	private static SharedPreferences activations(Context context) {
		return context.getSharedPreferences("cmgame_billing_activations", Context.MODE_PRIVATE);
	}

	public static void initializeApp(Activity activity) {
		record("initializeApp");
		appContext = activity.getApplicationContext();
	}

	/** True once a non-repeatable billing point has been paid. */
	public static boolean getActivateFlag(String billingIndex) {
		return appContext != null && activations(appContext).getBoolean(billingIndex, false);
	}

	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated, String billingIndex,
			BillingCallback callback) {
		record("doBilling", useSms, isRepeated, billingIndex);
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
		record("exit");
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
		record("viewMoreGames");
	}
}
