/*
 * An abstract base for channel basic adapters. init captures the SMS-pay and community feature
 * flags from Yg1FeatureChecker, then reads a properties raw resource named after the publish
 * channel to get the main activity class name and the exit dialog text. Subclasses call super.init
 * first so flags and config are ready, read extra keys through initOtherConfigInfo, and override
 * the empty lifecycle hooks. exitGame shows the default dialog with the configured text, and
 * onGameConfirmExit/onGameCancelExit give subclasses a null-safe way to report their own exit
 * results.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;
import android.content.Context;

import com.lorbeto.share.android.utils.RR;
import com.lorbeto.share.android.utils.YLog;
import com.lorbeto.share.utils.PropertiesUtils;
import com.drateno.sdk.game.Yg1FeatureChecker;
import com.drateno.sdk.game.YgBuild;
import com.drateno.sdk.game.Drateno4GameBasic;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

public abstract class YgBasicAdapterBase implements YgIBasicAdapter {
    private static final String TAG = "YgBasicAdapterBase";

    private static final String BASIC_CONFIG_FILE_NAME_PREFIX = "drateno_4_game_basic_config_"; // basic配置文件前缀

    private static final String EXIT_GAME_TITLE_KEY = "exitTitle";
    private static final String EXIT_GAME_MESSAGE_KEY = "exitMessage";

    protected String mConfigFileName;// 配置文件名称
    protected String mMainClassName; // 主activity名称
    protected String mExitTitle; // 退出框标题
    protected String mExitMessage; // 退出框内容
    protected boolean isIniting = false; // 是正在初始化中

    /**
     * Both flags stay false until init has run; subclasses read them through the protected
     * getters.
     */
    private boolean isSupportCommunity; // 是否支持社区
    private boolean isSupportSmsPay;// 是否支持计费

    @Override
    public void destroy() {

    }

    /**
     * 默认的退出框，如果需要，子类可重写
     */
    @Override
    public void exitGame(Activity activity, Drateno4GameBasic.Drateno4GameExitListener listener) {
        // When the config file is missing, title and message stay null, and showExitConfirm
        // substitutes its default text.
        Drateno4GameBasic.GameExitUtil.showExitConfirm(activity, mExitTitle, mExitMessage,
                listener);
    }

    /**
     * The feature flags are read here and again in initFeatureChecker(), before the config file is
     * loaded.
     */
    @Override
    public void init(Context context) {
        isSupportSmsPay = Yg1FeatureChecker.getInstance(context).isSupportSmsPay();
        isSupportCommunity = Yg1FeatureChecker.getInstance(context).isSupportCommunity();

        // 初始化配置文件信息
        initFeatureChecker(context);

        // 初始化退出开关和文本框
        initExitText(context);
    }

    /**
     * 初始化退出开关和文本框
     */
    protected void initExitText(Context context) {
        // The file name is the prefix plus the publish channel name. For example, channel "cmcc"
        // gives raw resource "drateno_4_game_basic_config_cmcc".
        mConfigFileName = BASIC_CONFIG_FILE_NAME_PREFIX + YgBuild.getPublishChannelName(context);
        // A null result, meaning the resource was not found, takes the else branch, leaving every
        // config field unset.
        Properties properties = PropertiesUtils.getPropertiesFromRaw(context, RR.raw(context, mConfigFileName));
        if (properties != null) {
            try {
                // Null when the key is absent; the Tencent adapter compares activity class names
                // against it.
                mMainClassName = properties.getProperty("mainClassName");

                // Missing keys become empty strings. If both are empty, the exit dialog falls back
                // to its default text.
                String exitTitle = properties.getProperty(EXIT_GAME_TITLE_KEY, "");

                String exitMessage = properties.getProperty(EXIT_GAME_MESSAGE_KEY, "");

                // Encoding back to ISO-8859-1 bytes and decoding them as UTF-8 restores UTF-8 text
                // that had been read as one character per byte.
                mExitTitle = new String(exitTitle.getBytes("ISO-8859-1"), "utf-8");
                mExitMessage = new String(exitMessage.getBytes("ISO-8859-1"), "utf-8");

                // Subclass hooks run only when the file was found and both strings decoded, so
                // they never receive a null Properties.
                initOtherConfigInfo(properties);
            } catch (UnsupportedEncodingException e) {
                // Both charsets are standard on every Java platform. If this did throw,
                // mMainClassName would already be set but the subclass hook would be skipped.
                e.printStackTrace();
            }
        } else {
            // 配置文件不存在，不处理，退出时，显示默认退出框
            YLog.w(TAG, "config file " + mConfigFileName + " not find, use default value ");
        }
    }

    protected void initFeatureChecker(Context context) {
        isSupportSmsPay = Yg1FeatureChecker.getInstance(context).isSupportSmsPay();
        isSupportCommunity = Yg1FeatureChecker.getInstance(context).isSupportCommunity();
    }

    /**
     * 子类可根据实际需要重写次函数，获取配置文件中的其他需要的数据
     */
    protected void initOtherConfigInfo(Properties properties) {

    }

    /**
     * 是否正在初始化
     */
    public boolean isIniting() {
        return isIniting;
    }

    protected boolean isSupportCommunity() {
        return isSupportCommunity;
    }

    protected boolean isSupportSmsPay() {
        return isSupportSmsPay;
    }

    /**
     * Null-safe report of a cancelled exit, for subclasses whose exit flow comes from a channel
     * callback.
     */
    protected void onGameCancelExit(Drateno4GameBasic.Drateno4GameExitListener listener) {
        if (listener != null) {
            listener.onGameExit(false);
        }
    }

    protected void onGameConfirmExit(Drateno4GameBasic.Drateno4GameExitListener listener) {
        if (listener != null) {
            listener.onGameExit(true);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume(Activity activity) {

    }
}
