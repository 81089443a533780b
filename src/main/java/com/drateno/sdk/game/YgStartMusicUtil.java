package com.drateno.sdk.game;

/**
 * Whether the game may play its music; on until the game turns it off.
 */
public class YgStartMusicUtil {
    private boolean isMusicAvailable = true;

    public boolean isMusicAvailable() {
        return isMusicAvailable;
    }

    public void setMusicAvailability(boolean isAvailable) {
        isMusicAvailable = isAvailable;
    }
}
