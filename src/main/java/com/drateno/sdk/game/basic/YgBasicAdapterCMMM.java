/*
 * The MM SMS purchase adapter. appId and appKey are read from the channel config through
 * initOtherConfigInfo, then passed to SMSPurchase. When the operator is available, the SDK's
 * asynchronous initialisation starts, and isIniting stays true until its callback or an exception
 * clears it.
 */
package com.drateno.sdk.game.basic;

import android.content.Context;

import com.lorbeto.share.utils.OperatorUtils;

import java.util.HashMap;
import java.util.Properties;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class YgBasicAdapterCMMM extends YgBasicAdapterBase {
    private String appId;

    private String appKey;

    @Override
    public void init(Context context) {
        super.init(context);

        SMSPurchase smsPurchase = SMSPurchase.getInstance();
        // super.init has already called initOtherConfigInfo, so appId and appKey are set, or null
        // if the config file was missing.
        smsPurchase.setAppInfo(appId, appKey);
        if (OperatorUtils.checkOperatorAvailability(context)) {
            isIniting = true;

            try {
                smsPurchase.smsInit(context, new OnSMSPurchaseListener() {
                    @Override
                    public void onInitFinish(int statusCode) {
                        // The asynchronous finish callback is the normal way isIniting returns to
                        // false.
                        isIniting = false;

                        System.out.println("onInit finish " + SMSPurchase.getReason(statusCode));
                    }

                    @Override
                    public void onBillingFinish(int statusCode, HashMap info) {
                    }
                });
            } catch (Exception e) {
                // An exception during startup also clears the flag, so isIniting never stays stuck
                // at true.
                isIniting = false;

            }
        }
    }

    @Override
    protected void initOtherConfigInfo(Properties properties) {
        appId = properties.getProperty("appId");

        appKey = properties.getProperty("appKey");
    }
}
