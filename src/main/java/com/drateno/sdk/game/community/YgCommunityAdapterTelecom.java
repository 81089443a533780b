/*
 * Adapts the shared community calls to the EGame library, calling EGame.init(activity) just before
 * each EGame call. Challenges run as a pair of calls. The OnChallengeListener registered in
 * setChallengeListener stores the pk type and id, tells the caller the challenge is ready, and
 * raises isChallenging. notifyChallengeOver acts only while that flag is up: it reports the score
 * to EGame according to the stored type and then reports a finish to the listener. When the
 * community feature is not supported, the more-games request falls back to opening a fixed web
 * address.
 */
package com.drateno.sdk.game.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.egame.sdk.control.EGame;
import com.egame.sdk.control.OnChallengeListener;
import com.egame.utils.common.L;
import com.drateno.sdk.game.Yg1FeatureChecker;
import com.drateno.sdk.game.Drateno4GameChallengeListener;

/**
 * 中国电信对接
 * 
 */
public class YgCommunityAdapterTelecom extends YgCommunityAdapterBase {
    
    private Drateno4GameChallengeListener mChallengeListener;
    
    /**
     * Raised by OnChallengeStart and lowered first thing in notifyChallengeOver, so each start
     * yields at most one reported finish.
     */
    private boolean isChallenging = false;

    /**
     * Stored by OnChallengeStart and read by the switch in notifyChallengeOver.
     */
    private int mPkType;

    /**
     * Passed back only to EGame.challengeOver.
     */
    private int mPkId;
    
    private void startWebPage(Activity activity, String url) {
        // Opens the url with an ACTION_VIEW intent, letting the system choose the app that shows
        // it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }
    
    @Override
    public void notifyChallengeOver(final Activity activity, final String challengeId, final int score) {
        // Without a started challenge, the call does nothing, including the listener notification.
        if (isChallenging) {
            isChallenging = false;
            // 1: PK, 2: 挑战
            switch (mPkType) {
            // For example, pkType 1 with score 350 sends pkOver("350").
            case 1:
                EGame.pkOver(String.valueOf(score));
                break;

            case 2:
                EGame.challengeOver(mPkId, String.valueOf(score));
                break;

            // Any other type sends nothing to EGame, but the listener below is still told the
            // challenge finished.
            default:
                break;
            }
            if (mChallengeListener != null) {
                // Always reports success with a null challenge id, whatever EGame.pkOver or
                // challengeOver did.
                mChallengeListener.onChallengeFinished(true, null, score);
            }
        }
    }
    
    @Override
    public void	notifyChallengeStart(final Activity activity, final String challengeId) {
    }
    
    @Override
    public void openAchievement(final Activity activity, final String achieveId) {
        // Integer.parseInt throws NumberFormatException if the mapped achievement id is not a
        // decimal integer.
        int channelAchieveId = Integer.parseInt(getAchieveId(activity, achieveId));
        EGame.init(activity);
        EGame.achieve(channelAchieveId, true);
    }
    
    @Override
    public void setChallengeListener(final Drateno4GameChallengeListener challengeListener) {
        mChallengeListener = challengeListener;
        EGame.setOnChallengeListener(new OnChallengeListener() {
            
            @Override
            public void OnChallengeStart(int pkType, int pkId) {
                mPkType = pkType;
                mPkId = pkId;
                L.d("DEBUG", "开始pk " + pkType + "|" + pkId);
                // Tells the caller it is ready with both arguments null, then raises
                // isChallenging.
                mChallengeListener.onChallengeReady(null, null);
                isChallenging = true;
            }
        });
    }
    
    @Override
    public void showAchievementPage(Activity activity) {
    }
    
    @Override
    public void showCirclePage(Activity activity) {
    }
    
    @Override
    public void showCommunity(Activity activity) {
        L.DEBUG = true;
        EGame.init(activity);
        
        // 进入游戏社区
        EGame.startEGame();
    }

    @Override
    public void showFriendPage(Activity activity) {
    }

    @Override
    public void showMoreGamesPage(Activity activity) {
        // 更多游戏
        if (Yg1FeatureChecker.getInstance(activity).isSupportCommunity()) {
            // The feature check chooses between the EGame developer-games view and the web page
            // below.
            EGame.init(activity);
            EGame.viewMoreDeveloperGame();
        } else {
            startWebPage(activity, "http://wapgame.189.cn/c/index.html?CAF=20110041");
        }

    }
    
    @Override
    public void showPKPage(Activity activity) {
        EGame.init(activity);
        
        // 进入PK列表
        EGame.enterPk();
    }

    @Override
    public void showRankPage(Activity activity, String leaderboardId) {
        EGame.init(activity);

        // leaderboardId is not used; EGame shows its rank list with no id.
        EGame.viewRankList();
    }

    @Override
    public void showRecommendGamePage(Activity activity) {
        EGame.init(activity);
        // 更多游戏
        EGame.viewMoreGame();
    }
    
    @Override
    public void submitScore(Activity activity, String leaderboardId, int score) {
        EGame.init(activity);
        // leaderboardId is not used; only the score reaches EGame.
        EGame.submitScore(score);
    }
    
}
