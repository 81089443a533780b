/*
 * The main activity hosts the cocos2d-x GL view and passes lifecycle events to ChartboostManager,
 * the Mobclick analytics agent and the CCFacebook session. It resumes the GL view only once the
 * activity has resumed and the window has focus, using two flags that onPause, onResume and
 * onWindowFocusChanged each update before calling resumeApplication. onCreate stores the activity
 * in a static field that other classes read through getInstance.
 */
package com.hg.android.cocos2dx;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.hg.android.cocos2dx.hgext.CCFacebook;
import com.hg.android.cocos2dx.hgext.ChartboostManager;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Application extends Cocos2dxActivity {
	
	/**
	 * Set in onCreate, so getInstance returns null until the first onCreate has run.
	 */
	private static Application instance = null;
	private Cocos2dxGLSurfaceView mGLView;
	/**
	 * True while the window lacks focus; onWindowFocusChanged keeps it equal to the negation of
	 * the latest focus state.
	 */
	public boolean resumeWaitForFocus = false;
	/**
	 * True from onPause until the next onResume, and again once resumeApplication has resumed the
	 * view.
	 */
	public boolean resumeWaitForResume = false;

	public static Application getInstance() {
		return instance;
	}
 	
	/**
	 * The GL view resumes only when the activity is resumed and the window has focus, once per
	 * onResume. Whichever of onResume and onWindowFocusChanged comes second does the resume.
	 */
	private void resumeApplication() {
		if(resumeWaitForResume == false && resumeWaitForFocus == false) {
			mGLView.onResume();
			// Running now: a focus regained without a pause in between must not resume it again.
			resumeWaitForResume = true;
		}
	}
	
	public static void setupResourcePath(Activity activity, String packageName) {
		setPackageName(activity, packageName);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The token callback runs only when a session object exists, and any exception it throws
		// is logged, so result handling in the activity carries on.
		if (CCFacebook.mFacebook != null)
		{
            try {
                CCFacebook.mFacebook.authorizeCallback(requestCode, resultCode, data);
            } catch (Exception e) {
                Log.w("cc", "Facebook layer reported a problem.", e);
            }
		}
    }

	@Override
	public void onBackPressed() {
		// ChartboostManager gets the back press first; the default back behaviour runs only when
		// it is inactive or did not consume the press.
		if (!ChartboostManager.isActivated() || !ChartboostManager.sharedInstance().onBackPressed())
			super.onBackPressed();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Hardware volume keys change the music stream rather than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		setContentView(R.layout.main);

		mGLView = (Cocos2dxGLSurfaceView)findViewById(R.id.gl_surfaceview);
		mGLView.setTextField((Cocos2dxEditText) findViewById(R.id.textField));
        // Marks the GL view focused at creation, before the first real focus callback reaches the
        // activity.
        mGLView.onWindowFocusChanged(true);
        // getActionBar exists only from Honeycomb on, so the version check must come first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && getActionBar() != null)
        	getActionBar().hide();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = false;
		// Every back key press is consumed, whether or not ChartboostManager is active; other keys
		// return false without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ( ChartboostManager.isActivated() ) {
				ChartboostManager.sharedInstance().onBackPressed();
			}
			handled = true;
		}

		return handled; 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Raised before the view pauses, so a focus change that arrives while paused cannot resume
		// the view.
		resumeWaitForResume = true;
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (CCFacebook.mFacebook != null) {
			CCFacebook.mFacebook.extendAccessTokenIfNeeded(this, null);
		}
		// Cleared and then checked: if the window has no focus yet, the resume waits for
		// onWindowFocusChanged.
		resumeWaitForResume = false;
		resumeApplication();
		requestFocus();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if ( ChartboostManager.isActivated() ) {
			ChartboostManager.sharedInstance().onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if ( ChartboostManager.isActivated() ) {
			ChartboostManager.sharedInstance().onStop();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged( hasFocus );
		resumeWaitForFocus = !hasFocus;
		resumeApplication();
	}
	
    public void requestFocus() {
    	// Reaches the view through the static instance rather than this.
    	getInstance().mGLView.requestFocus();
    }
    

}
