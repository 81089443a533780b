/*
 * Stand-in for the cocos2d-x engine's GL view: a plain View that draws nothing and records its
 * pause, resume and focus calls in the engine log.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
	private Cocos2dxEditText mTextField;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/** The text field that keyboard input goes through. */
	public void setTextField(Cocos2dxEditText textField) {
		mTextField = textField;
	}

	public void onResume() {
		EngineLog.record("Cocos2dxGLSurfaceView.onResume");
	}

	public void onPause() {
		EngineLog.record("Cocos2dxGLSurfaceView.onPause");
	}
}
