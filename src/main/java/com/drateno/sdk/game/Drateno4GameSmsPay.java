package com.drateno.sdk.game;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.game.channel.YgChannelAdapterFactory;
import com.drateno.sdk.game.instance.manage.YgIinstanceManage;
import com.drateno.sdk.game.instance.manage.YgInstanceManage;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterBase;
import com.lorbeto.share.android.utils.YLog;

/**
 * SMS pay through the pay adapter of the selected channel. It registers itself with
 * YgInstanceManage so that destroy() can clear it along with the other managed singletons.
 */
public class Drateno4GameSmsPay implements YgIinstanceManage {
    private static String TAG = "Drateno4GameSmsPay";
    private static Drateno4GameSmsPay instance;

    private Drateno4GameSmsPay() {
    }

    public static Drateno4GameSmsPay getInstance() {
        if (instance == null) {
            instance = new Drateno4GameSmsPay();
            YgInstanceManage.getInstance().addManage(Drateno4GameSmsPay.class.getName(), instance);
        }
        return instance;
    }

    @Override
    public void destroyInstance() {
        instance = null;
    }

    /**
     * Pays for productId: the adapter's pre-pay check, its confirm tip, then its pay. Without an
     * adapter or when the check fails the listener hears onFailed, a declined confirm gives
     * onCanceled. A success is recorded as paid before the listener hears it.
     */
    public void startPay(final Activity activity, final String productId, final Drateno4GameSmsPayListener listener) {
        final YgSmsPayAdapterBase adapter = YgChannelAdapterFactory.getInstance().getSmsPayAdapter(activity);
        if (adapter == null) {
            YLog.e(TAG, "no sms pay adapter for this channel");
            listener.onFailed();
            return;
        }
        if (!adapter.onPrePay(activity, productId)) {
            listener.onFailed();
            return;
        }
        adapter.showConfirmTip(activity, productId, new YgSmsPayAdapterBase.YgIConfirmPayListener() {
            @Override
            public void onResult(boolean isPayStart) {
                if (!isPayStart) {
                    listener.onCanceled();
                    return;
                }
                adapter.pay(activity, productId, new Drateno4GameSmsPayListener() {
                    @Override
                    public void onSuccess() {
                        YgSmsPayAdapterBase.setPaid(activity, productId);
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailed() {
                        listener.onFailed();
                    }

                    @Override
                    public void onCanceled() {
                        listener.onCanceled();
                    }
                });
            }
        });
    }

    public boolean isPaid(Context context, String productId) {
        return YgSmsPayAdapterBase.isPaid(context, productId);
    }
}
