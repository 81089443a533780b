package com.drateno.sdk.game.basic;

/**
 * The Unicom channel needs nothing beyond the shared basic behaviour: its pay SDK sets itself up
 * on each payment.
 */
public class YgBasicAdapterUnicom extends YgBasicAdapterBase {
}
