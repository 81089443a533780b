package com.drateno.sdk.game.basic;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.game.Drateno4GameBasic;

/**
 * What a channel's basic adapter does for the game: set up, follow the main activity, exit.
 */
public interface YgIBasicAdapter {
    public void init(Context context);

    public void onResume(Activity activity);

    public void onPause();

    public void exitGame(Activity activity, Drateno4GameBasic.Drateno4GameExitListener listener);

    public void destroy();
}
