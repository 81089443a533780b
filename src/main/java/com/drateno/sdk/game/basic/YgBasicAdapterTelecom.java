/*
 * After the base setup, the EGame SDK is initialised with the context, but only when the channel
 * supports community.
 */
package com.drateno.sdk.game.basic;

import android.content.Context;

import com.egame.sdk.control.EGame;

public class YgBasicAdapterTelecom extends YgBasicAdapterBase {
    @Override
    public void init(Context context) {
        super.init(context);

        if (isSupportCommunity()) {
            EGame.init(context);
        }
    }
}
