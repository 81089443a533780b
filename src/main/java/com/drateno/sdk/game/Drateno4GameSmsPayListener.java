package com.drateno.sdk.game;

/**
 * Outcome of one SMS payment.
 */
public interface Drateno4GameSmsPayListener {
    public void onSuccess();

    public void onFailed();

    public void onCanceled();
}
