/*
 * Shows a dialog that native code asks for, with two or three buttons, on the UI thread. It
 * reports the pressed button to native code by index: 0 for the negative button, 1 for the
 * positive and 2 for the neutral.
 */
package com.hg.android.cocos2dx.hgext;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DialogManager extends Activity {

	private static DialogManager sharedInstance = null;
	public native void jniOnDialogClicked(int index);

	/**
	 * The instance is made with new rather than started by the system, and serves only as the
	 * receiver of the native click callback.
	 */
	public static DialogManager sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new DialogManager();
		}
		return sharedInstance;
	}

	static private void showDialog(final String fTitle, final String fMessage,
			final String fButton0, final String fButton1, final String fButton2,
			String res) {
		Cocos2dxActivity app = Cocos2dxActivity.getInstance();
		// Dialogs must be built and shown on the UI thread, so the work is wrapped in a Runnable
		// and posted to the activity.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Cocos2dxActivity.getContext());
				builder.setTitle(fTitle);
				builder.setMessage(fMessage);
				builder.setNegativeButton(fButton0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Each listener goes through sharedInstance(), so the click
								// reaches native code even if no instance existed when the dialog
								// was shown.
								sharedInstance().jniOnDialogClicked(0);
							}
						}).create();
				builder.setPositiveButton(fButton1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								sharedInstance().jniOnDialogClicked(1);
							}
						});
				// An empty third label means no neutral button is added; fButton2 must not be
				// null, or equals throws a NullPointerException.
				if (!fButton2.equals("")) {
					builder.setNeutralButton(fButton2,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									sharedInstance().jniOnDialogClicked(2);
								}
							}).create();
				}
				builder.show();
			}
		};
		app.runOnUiThread(runnable);
	}

}
