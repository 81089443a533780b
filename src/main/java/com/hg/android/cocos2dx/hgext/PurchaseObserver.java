/*
 * Holds the activity that can show the market's buy page and the handler that purchase state
 * changes are posted to; ResponseHandler calls the two package-private methods, and a subclass
 * implements the four callbacks.
 */
package com.hg.android.cocos2dx.hgext;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

/**
 * Receives the market's answers through {@link ResponseHandler}. Purchase state changes are
 * delivered on the observer's handler; the other callbacks run on the caller's thread.
 */
public abstract class PurchaseObserver {
    private final Activity mActivity;
    private final Handler mHandler;

    public PurchaseObserver(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState,
            String itemId, int quantity, long purchaseTime, String developerPayload);

    public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode);

    public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode);

    /** Shows the market's buy page from this observer's activity. */
    void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
        try {
            // Flags and extra flags are all zero; a failure to send is only logged, and no
            // callback tells the observer.
            mActivity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e("Billing", "error starting activity", e);
        }
    }

    void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
            final int quantity, final long purchaseTime, final String developerPayload) {
        // Posting moves the callback onto the handler's thread, after whatever that handler
        // already has queued; the final parameters are captured so the runnable can use them
        // later.
        mHandler.post(new Runnable() {
            public void run() {
                onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
            }
        });
    }
}
