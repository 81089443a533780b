package com.hg.android.cocos2dx.hgext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the market's broadcasts to {@link BillingService} as start commands. A notification
 * becomes a purchase information request; the response code and the purchase state change keep
 * their action. The extras go along as they came.
 */
public class BillingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
            action = context.getPackageName() + ".GET_PURCHASE_INFORMATION";
        }
        context.startService(new Intent(action, null, context, BillingService.class).putExtras(intent));
    }
}
