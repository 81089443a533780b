/*
 * Reads two feature switches from the common config once, in the constructor, and keeps them in a
 * singleton for the life of the process.
 */
package com.drateno.sdk.game;

import android.content.Context;

import com.lorbeto.share.android.utils.RR;
import com.lorbeto.share.utils.PropertiesUtils;

import java.util.Properties;

/**
 * Which SDK features the game uses, read once from the common config. A missing key or config
 * leaves the feature off.
 */
public class Yg1FeatureChecker {
    private static final String COMMON_CONFIG_FILE_NAME = "drateno_4_game_common_config";
    private static final String SMS_PAY_KEY = "isSupportSmsPay";
    private static final String COMMUNITY_KEY = "isSupportCommunity";

    private static Yg1FeatureChecker instance;

    private boolean isSupportSmsPay;
    private boolean isSupportCommunity;

    /**
     * parseBoolean gives true only for "true" in any letter case, so "TRUE" turns a feature on
     * while "yes", "1" or a missing key leave it off.
     */
    private Yg1FeatureChecker(Context context) {
        Properties properties = PropertiesUtils.getPropertiesFromRaw(context,
                RR.raw(context, COMMON_CONFIG_FILE_NAME));
        if (properties != null) {
            isSupportSmsPay = Boolean.parseBoolean(properties.getProperty(SMS_PAY_KEY));
            isSupportCommunity = Boolean.parseBoolean(properties.getProperty(COMMUNITY_KEY));
        }
    }

    /**
     * The first caller's context reads the config; later contexts are ignored, and a config that
     * could not be read leaves both features off until the process restarts.
     */
    public static Yg1FeatureChecker getInstance(Context context) {
        if (instance == null) {
            instance = new Yg1FeatureChecker(context);
        }
        return instance;
    }

    public boolean isSupportSmsPay() {
        return isSupportSmsPay;
    }

    public boolean isSupportCommunity() {
        return isSupportCommunity;
    }
}
