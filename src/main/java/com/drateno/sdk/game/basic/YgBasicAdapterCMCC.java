/*
 * The basic adapter for the CMCC channel. On the first onResume it initialises the CMCC billing
 * SDK when SMS pay is supported, and the game community SDK when community is supported, reading
 * the community credentials from a raw XML resource converted to JSON. destroy clears community
 * challenge state, and exitGame routes the exit through the billing SDK's callback or the default
 * dialog.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;

import com.lorbeto.share.android.utils.RR;
import com.lorbeto.share.android.utils.YLog;
import com.lorbeto.share.utils.Xml2Json;
import com.drateno.sdk.game.Drateno4GameBasic;

import org.json.JSONObject;

public class YgBasicAdapterCMCC extends YgBasicAdapterBase {
    private static final String TAG = "YgBasicAdapterCMCC";

    /**
     * Makes singleInit run at most once per adapter instance; the first onResume, not init,
     * triggers it.
     */
    private boolean isInited;

    /**
     * 初始化社区
     */
    private void initCommunitySDK(Activity activity) {
        JSONObject gameCommunityConfig = Xml2Json.getJsonFromXml(activity,
                RR.raw(activity, "drateno_4_game_community_config_cmcc"));
        // A missing or unreadable config skips community setup without logging.
        if (gameCommunityConfig == null) {
            return;
        }

        JSONObject initParams = gameCommunityConfig.optJSONObject("init_params");
        if (initParams == null) {
            YLog.e(TAG, "init_params not find");
            return;
        }

        String appName = initParams.optString("appName");
        // Missing credentials are only logged. initializeSDK is still called with the empty
        // values.
        if (appName == null || appName.length() < 1) {
            YLog.e(TAG, "appName is null");
        }

        String key = initParams.optString("key");
        if (key == null || key.length() < 1) {
            YLog.e(TAG, "key is null");
        }

        String secret = initParams.optString("secret");
        if (secret == null || secret.length() < 1) {
            YLog.e(TAG, "secret is null");
        }

        String appId = initParams.optString("appId");
        if (appId == null || appId.length() < 1) {
            YLog.e(TAG, "appId is null");
        }

        // packageName,可为空，为空时，取当前程序的包名
        String packageName = initParams.optString("packageName");
        // An empty packageName falls back to the running app's own package.
        if (packageName == null || packageName.length() < 1) {
            packageName = activity.getPackageName();
        }

        GameCommunity.initializeSDK(activity, appName, key, secret, appId, packageName);
    }

    private void singleInit(Activity activity) {
        if (!isInited) {
            // The flag is set before the SDK calls, so a later resume never retries, even if
            // initialisation failed.
            isInited = true;

            // Billing is set up here with a live Activity instead of in init, which only has a
            // Context.
            if (isSupportSmsPay()) {
                GameInterface.initializeApp(activity);
            }

            if (isSupportCommunity()) {
                initCommunitySDK(activity);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // 销毁社区
        if (isSupportCommunity()) {
            GameCommunity.clearChallengeState();
        }
    }

    @Override
    public void exitGame(Activity activity, final Drateno4GameBasic.Drateno4GameExitListener listener) {
        // With SMS pay, the result reaches the listener through the billing callback; without
        // it the default exit dialog asks. The community exit runs right after either is shown.
        if (isSupportSmsPay()) {
            GameInterface.exit(activity, new GameInterface.GameExitCallback() {
                                      @Override
                                      public void onCancelExit() {
                                          onGameCancelExit(listener);
                                      }

                                      @Override
                                      public void onConfirmExit() {
                                          onGameConfirmExit(listener);
                                      }
                                  }
            );
        } else {
            super.exitGame(activity, listener);
        }

        if (isSupportCommunity()) {
            GameCommunity.exit();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);

    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);

        // Every resume reaches singleInit, but only the first one initialises anything.
        singleInit(activity);
    }
}
