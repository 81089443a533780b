/*
 * A lazily created singleton that serves as the entry point for basic game-SDK services. It
 * forwards lifecycle events, exit requests and channel-name queries to the channel-specific basic
 * adapter that YgChannelAdapterFactory returns for a context, and shows its own confirmation
 * dialog when there is no adapter. On creation it registers with YgInstanceManage under its class
 * name. destroy() tears down the channel, then the managed instances, then this singleton.
 * onResume records the activity later returned by getCurrentActivity, and the main-looper Handler
 * lets Drateno4GameCommunity post UI work.
 */
package com.drateno.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.drateno.sdk.game.basic.YgBasicAdapterBase;
import com.drateno.sdk.game.channel.YgChannelAdapterFactory;
import com.drateno.sdk.game.instance.manage.YgIinstanceManage;
import com.drateno.sdk.game.instance.manage.YgInstanceManage;
import com.drateno.sdk.game.umeng.YgAnalytics;

public class Drateno4GameBasic implements YgIinstanceManage {
    private static String TAG = "Yodo14GameBasic";
    private static Drateno4GameBasic instance;

    /**
     * Assigned only in onResume and never cleared here, so it is null until the first onResume and
     * afterwards holds the most recently resumed activity.
     */
    private Activity currentActivity;

    // 背景音乐播放工具类
    private YgStartMusicUtil mStartMusicUtil = new YgStartMusicUtil();

    // 主线程句柄
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Drateno4GameBasic() {

    }

    /**
     * 获取SDK实例.
     *
     * @return SDK实例
     */
    public static Drateno4GameBasic getInstance() {
        // After destroy() or destroyInstance() has nulled the field, the next call builds a fresh
        // instance and registers it with the manager again.
        if (instance == null) {
            instance = new Drateno4GameBasic();
            YgInstanceManage.getInstance().addManage(Drateno4GameBasic.class.getName(), instance);
        }
        return instance;
    }

    /**
     * Returns true both before the first getInstance call and after destroy or destroyInstance.
     */
    protected static boolean isDestroyed() {
        return Drateno4GameBasic.instance == null;
    }

    private void preDestroy() {

    }

    /**
     * The channel is destroyed first, then the manager is asked to destroy its registered
     * instances. The field is then nulled directly, so this singleton is cleared whatever the
     * manager does.
     */
    public void destroy() {
        preDestroy();
        YgChannelAdapterFactory.getInstance().destroyChannel();
        YgInstanceManage.getInstance().destroyInstance();
        instance = null;
    }

    /**
     * Clears only the static reference. Unlike destroy(), it leaves the channel and the other
     * managed instances alone.
     */
    @Override
    public void destroyInstance() {
        Drateno4GameBasic.instance = null;
    }

    /**
     * 退出游戏.
     *
     * @param activity 游戏入口(主)Activity
     */
    public void exitGame(final Activity activity, final Drateno4GameExitListener listener) {
        // The adapter exit flow and the fallback dialog both show UI, so the whole choice runs on
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YgBasicAdapterBase curAdapter = YgChannelAdapterFactory.getInstance().getBasicAdapter(activity);
                if (curAdapter != null) {
                    // Wraps the caller's listener so a confirmed exit tears the SDK down before
                    // the caller hears about it; a cancel is just passed on.
                    Drateno4GameExitListener exitListener = new Drateno4GameExitListener() {
                        @Override
                        public void onGameExit(boolean isExit) {
                            if (isExit) {
                                destroy();
                            }
                            if (listener != null) {
                                listener.onGameExit(isExit);
                            }
                        }
                    };
                    curAdapter.exitGame(activity, exitListener);
                } else {
                    // With no adapter, the default dialog reports straight to the caller's
                    // listener, without the wrapper that calls destroy().
                    GameExitUtil.showExitConfirm(activity, null, null, listener);
                }
            }
        });

    }

    /**
     * The same value as getPayChannelName; the publish channel name comes from YgBuild instead.
     */
    public String getChannelName(Context context) {
        return getPayChannelName(context);
    }

    public Context getContext() {
        return Drateno4GameApplicaton.getContext();
    }

    public YgBasicAdapterBase getCurBasicAdapter(Context context) {
        return YgChannelAdapterFactory.getInstance().getBasicAdapter(context);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    public String getPayChannelName(Context context) {
        return YgChannelAdapterFactory.getInstance().getPayChannelName(context);
    }

    public String getPublishChannelName(Context context) {
        return YgBuild.getPublishChannelName(context);
    }

    public boolean isMusicAvailable() {
        return mStartMusicUtil.isMusicAvailable();
    }

    public void onPause(Activity activity) {
        YgAnalytics.onPause(activity);

        YgBasicAdapterBase curAdapter = YgChannelAdapterFactory.getInstance().getBasicAdapter(activity);
        if (curAdapter != null) {
            curAdapter.onPause();
        }
    }

    /**
     * The activity is recorded before analytics and the adapter see the resume.
     */
    public void onResume(Activity activity) {
        currentActivity = activity;

        YgAnalytics.onResume(activity);

        YgBasicAdapterBase curAdapter = YgChannelAdapterFactory.getInstance().getBasicAdapter(activity);
        if (curAdapter != null) {
            curAdapter.onResume(activity);
        }
    }

    public void setMusicAvailability(boolean isAvailable) {
        mStartMusicUtil.setMusicAvailability(isAvailable);
    }

    /**
     * isExit is true when the user confirmed, and false when they pressed the negative button or
     * cancelled the dialog.
     */
    public static interface Drateno4GameExitListener {
        public void onGameExit(boolean isExit);
    }

    public static class GameExitUtil {
        private static final String EXIT_GAME_NEGATIVE_BUTTON_TEXT_DEFAULT = "返回"; // 退出弹出框，取消按钮默认文案
        private static final String EXIT_GAME_POSITIVE_BUTTON_TEXT_DEFAULT = "退出"; // 退出弹出框，确认按钮默认文案
        private static final String EXIT_GAME_MESSAGE_TEXT_DEFAULT = "你确定退出游戏吗？"; // 退出弹出框，消息默认文案
        private static final String EXIT_GAME_TITLE_TEXT_DEFAULT = "游戏退出";

        public static void showExitConfirm(final Activity activity, String title, String msg,
                                           final Drateno4GameExitListener listener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The default texts apply only when both title and message are null or empty. For
            // example, title "Quit" with a null message keeps "Quit" and shows no message.
            if (title == null || title.length() == 0) {
                if (msg == null || msg.length() == 0) {
                    title = EXIT_GAME_TITLE_TEXT_DEFAULT;
                    msg = EXIT_GAME_MESSAGE_TEXT_DEFAULT;
                }
            }
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveButton(EXIT_GAME_POSITIVE_BUTTON_TEXT_DEFAULT, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onGameExit(true);
                    }
                }
            });
            builder.setNegativeButton(EXIT_GAME_NEGATIVE_BUTTON_TEXT_DEFAULT, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onGameExit(false);
                    }

                }
            });
            // Cancelling by the back key or an outside touch reports false, just like the negative
            // button, so every way of closing the dialog gives the listener one answer.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onGameExit(false);
                    }

                }
            });

            // Builds and shows the dialog at once; callers must be on the UI thread, which
            // exitGame ensures.
            builder.show();
        }
    }
}
