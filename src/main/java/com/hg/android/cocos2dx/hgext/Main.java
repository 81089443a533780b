/*
 * Sets itself up in onCreate and then passes each lifecycle step on, always after the superclass
 * has handled it.
 */
package com.hg.android.cocos2dx.hgext;

import android.content.Intent;
import android.os.Bundle;

import com.drateno.Yodo1Local;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.hg.android.cocos2dx.Application;

/**
 * The launcher activity. It reads back the bought unlocks, keeps the channel SDK in step with its
 * lifecycle and hands the Facebook session its activity events.
 */
public class Main extends Application {

	public Yodo1Local yodo1local;

	/**
	 * The cast holds only when the instance Application keeps is a Main.
	 */
	public static Main getInstance() {
		return (Main) Application.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The unlock store is built and read before the Facebook setup, so stored unlocks are in
		// place when onCreate ends.
		yodo1local = new Yodo1Local(this);
		yodo1local.readData();
		CCFacebook.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The channel SDK hears of each resume and pause with this activity, once the superclass
		// is done.
		Drateno4GameBasic.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Drateno4GameBasic.getInstance().onPause(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, also goes to the Facebook session.
		CCFacebook.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		CCFacebook.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CCFacebook.onDestroy();
	}
}
