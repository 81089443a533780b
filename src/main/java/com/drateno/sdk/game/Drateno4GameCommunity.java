/*
 * A singleton facade for community features: achievements, leaderboards, challenges, and the
 * community, more-games, recommend and PK pages. The constructor asks YgChannelAdapterFactory once
 * for the community adapter of the application context and keeps it for the instance's life. Every
 * public method checks the adapter on the calling thread and, if there is one, posts the adapter
 * call to Drateno4GameBasic's main handler; with no adapter the call is dropped silently. The
 * instance registers with YgInstanceManage, so a managed destroy clears it, and the next
 * getInstance looks the adapter up again.
 */
package com.drateno.sdk.game;

import android.app.Activity;
import android.content.Context;

import com.lorbeto.share.android.utils.YLog;
import com.drateno.sdk.game.channel.YgChannelAdapterFactory;
import com.drateno.sdk.game.community.YgCommunityAdapterBase;
import com.drateno.sdk.game.instance.manage.YgIinstanceManage;
import com.drateno.sdk.game.instance.manage.YgInstanceManage;

/**
 * 社区SDK相关功能都封装在此
 *
 */

public class Drateno4GameCommunity implements YgIinstanceManage {
    /**
     * Log output from this class carries the same tag string as Drateno4GameBasic.
     */
    private static String TAG = "Yodo14GameBasic";
    private static Drateno4GameCommunity instance;

    /**
     * Null when the channel has no community adapter. It is never refreshed, so a change needs a
     * new instance.
     */
    private YgCommunityAdapterBase communityAdapter;

    private Drateno4GameCommunity() {
        // Getting the context goes through Drateno4GameBasic.getInstance(), which creates that
        // singleton too if it does not yet exist.
        Context context = Drateno4GameBasic.getInstance().getContext();
        communityAdapter = YgChannelAdapterFactory.getInstance().getCommunityAdapter(context);
        // A missing adapter is only logged. The instance is still created and registered, and
        // every method on it then does nothing.
        if(communityAdapter == null){
            YLog.e(TAG, "Drateno4GameCommunity create failed,channel is error");
        }
    }

    /**
     * 获取SDK实例.
     *
     * @return SDK实例
     */
    public static Drateno4GameCommunity getInstance() {
        // Lazy creation plus registration: the first call runs the constructor's adapter lookup,
        // and later calls reuse the result until destroyInstance clears it.
        if (instance == null) {
            instance = new Drateno4GameCommunity();
            YgInstanceManage.getInstance().addManage(Drateno4GameCommunity.class.getName(), instance);
        }
        return instance;
    }

    /**
     * 注销对应实例
     */
    @Override
    public void destroyInstance() {
        // Drops only the reference; the adapter itself is not destroyed here.
        instance = null;
    }

    /**
     * May return null on channels without community support.
     */
    public YgCommunityAdapterBase getCurCommunityAdapter(){
        return communityAdapter;
    }


    /**
     * 通知运营商对战结束
     */
    public void notifyChallengeOver(final Activity activity, final String challengeId, final int score) {
        // Every call is posted to the main looper through Drateno4GameBasic's handler. It returns at
        // once and runs later on the UI thread. The null check is made on the caller's thread at
        // post time. Calling Drateno4GameBasic.getInstance() here recreates that singleton if it was
        // destroyed.
        if(communityAdapter != null){
            Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    communityAdapter.notifyChallengeOver(activity, challengeId, score);
                }
            });
        }
    }

    /**
     * 通知运营商开始対战
     */
    public void notifyChallengeStart(final Activity activity, final String challengeId) {
        // The same deferred pattern as notifyChallengeOver: the adapter sees the challenge start
        // only when the posted task runs.
        if(communityAdapter != null){
            Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    communityAdapter.notifyChallengeStart(activity, challengeId);
                }
            });
        }
    }


    /**
     * 设置接收通知的对象，当运营商发起対战邀请时，游戏将接到相应通知回调, 在需要监听的地方设置单独的监听器
     */
    public void setChallengeListener(final Drateno4GameChallengeListener challengeListener) {
        // The listener takes effect when the posted task runs on the main thread, not when this
        // method returns.
        if(communityAdapter != null){
            Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    communityAdapter.setChallengeListener(challengeListener);
                }
            });
        }
    }

    /**
     * 打开成就界面
     *
     * @param activity 主Activity
     */
    public void showAchievementPage(final Activity activity) {
        // The activity is captured by the posted task and used later on the UI thread, so it
        // should still be alive when the task runs.
        if (communityAdapter != null) {
            Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    communityAdapter.showAchievementPage(activity);
                }
            });
        }
    }

    /**
     * 显示社区界面
     *
     * @param activity 主Activity
     */
    public void showCommunity(final Activity activity) {
        if(communityAdapter != null){
            Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    communityAdapter.showCommunity(activity);
                }
            });
        }
    }

    /**
     * 显示更多游戏列表
     *
     * @param activity 主Activity
     */
    public void showMoreGamesPage(final Activity activity) {
        if(communityAdapter != null){
            Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    communityAdapter.showMoreGamesPage(activity);
                }
            });
        }
    }

    /**
     * 进入対战界面
     *
     * @param activity 主Activity
     */
    public void showPKPage(final Activity activity) {
        if(communityAdapter != null){
            Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    communityAdapter.showPKPage(activity);
                }
            });
        }
    }

    /**
     * 显示指定排行榜
     *
     * @param activity    主Activity
     * @param leaderboard 需要打开的排行榜id
     */
    public void showRankPage(final Activity activity, final String leaderboard) {
        // The leaderboard id is passed to the adapter unchanged, with no null or empty check.
        if(communityAdapter != null){
            Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    communityAdapter.showRankPage(activity, leaderboard);
                }
            });
        }
    }

    /**
     * 显示推荐游戏界面
     *
     * @param activity 主Activity
     */
    public void showRecommendGamePage(final Activity activity) {
        if(communityAdapter != null){
            Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    communityAdapter.showRecommendGamePage(activity);
                }
            });
        }
    }

    /**
     * 提交指定成就
     *
     * @param activity    主Activity
     * @param achievement 需要提交的成就id
     */
    public void submitAchievement(final Activity activity, final String achievement) {
        // Despite the name, this forwards to the adapter's openAchievement with the achievement
        // id.
        if(communityAdapter != null){
            Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    communityAdapter.openAchievement(activity, achievement);
                }
            });
        }
    }

    /**
     * Leaderboard id and score are forwarded unchanged. Like the others, the call is posted, not
     * run in place.
     */
    public void submitScore(final Activity activity, final String leaderboard, final int score) {
        if(communityAdapter != null){
            Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    communityAdapter.submitScore(activity, leaderboard, score);
                }
            });
        }
    }
}
