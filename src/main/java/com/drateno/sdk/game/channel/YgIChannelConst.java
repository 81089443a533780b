package com.drateno.sdk.game.channel;

/**
 * Shared by the channel classes; the channel ids are the literal bits 1 to 64 in
 * YgChannelAdapterFactory.
 */
public interface YgIChannelConst {
}
