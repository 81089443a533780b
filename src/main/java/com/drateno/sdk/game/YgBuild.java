package com.drateno.sdk.game;

import android.content.Context;

import com.lorbeto.share.android.utils.RR;
import com.lorbeto.share.utils.PropertiesUtils;

import java.util.Properties;

/**
 * Build settings of the game package, read from the common config.
 */
public class YgBuild {
    private static final String COMMON_CONFIG_FILE_NAME = "drateno_4_game_common_config";
    private static final String PUBLISH_CHANNEL_NAME_KEY = "publishChannelName";

    private static String publishChannelName;

    /**
     * The channel the game is published through, e.g. "cmcc". It names the basic and pay config
     * files. Read once; null while the common config cannot be read.
     */
    public static String getPublishChannelName(Context context) {
        if (publishChannelName == null) {
            Properties properties = PropertiesUtils.getPropertiesFromRaw(context,
                    RR.raw(context, COMMON_CONFIG_FILE_NAME));
            if (properties != null) {
                publishChannelName = properties.getProperty(PUBLISH_CHANNEL_NAME_KEY);
            }
        }
        return publishChannelName;
    }
}
