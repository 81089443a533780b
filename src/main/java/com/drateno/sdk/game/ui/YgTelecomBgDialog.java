package com.drateno.sdk.game.ui;

import android.app.Dialog;
import android.content.Context;

import com.lorbeto.share.android.utils.RR;

/**
 * Shows the Telecom pay background picture behind the SMS pay SDK's own screens.
 */
public class YgTelecomBgDialog extends Dialog {

    public YgTelecomBgDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(RR.drawable(context, "drateno_4_game_telecom_pay_bg"));
    }
}
