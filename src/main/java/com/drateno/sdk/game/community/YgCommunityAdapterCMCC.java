/*
 * Adapts the shared community calls to the GameCommunity and GameInterface libraries, and leaves
 * several page methods empty. A challenge runs in steps: setChallengeListener registers a delegate
 * with the library. When the library calls that delegate, it caches the current challenge and
 * cross ids and signals readiness. notifyChallengeOver later commits the score, and the commit
 * callback clears the library's challenge state before reporting the outcome. The listener must be
 * registered before a challenge begins, or the library has no delegate to call.
 */
package com.drateno.sdk.game.community;

import android.app.Activity;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;
import cn.emagsoftware.gamecommunity.api.GameCommunityLogin;
import cn.emagsoftware.gamecommunity.api.GameCommunityMain;
import cn.emagsoftware.gamecommunity.callback.IChallenge;
import cn.emagsoftware.gamecommunity.resource.Challenge;

import com.drateno.sdk.game.Yg1FeatureChecker;
import com.drateno.sdk.game.Drateno4GameChallengeListener;

/**
 * 中国移动对接
 * 
 */
public class YgCommunityAdapterCMCC extends YgCommunityAdapterBase {
    
    /**
     * Log tag used by the challenge delegate's debug output.
     */
    private static final String TAG = YgCommunityAdapterCMCC.class.getSimpleName();		// 调试用
    
    /**
     * Holds the library's current challenge id from the latest delegate call; in this class it
     * only decides whether readiness is signalled.
     */
    private String mChallengeId;
    
    /**
     * Null until setChallengeListener runs, so every use checks it first.
     */
    private Drateno4GameChallengeListener mChallengeListener;
    
    /**
     * Cross id from the latest delegate call, passed as the first argument of onChallengeReady.
     */
    private String mCrossId;
    
    /**
     * 错误校正
     */
    private void errorCorrection(final Activity activity) {
        // A fresh GameCommunityLogin is installed only when the community feature is supported and
        // no user is logged in; an existing logged-in controller is left in place.
        if (Yg1FeatureChecker.getInstance(activity).isSupportCommunity() && !isUserLoggedIn()) {
            GameCommunityLogin login = new GameCommunityLogin(activity);
            GameCommunityMain.getInstance().setLoginControllor(login);
        }
    }
    
    /**
     * 当前用户是否已经登录了
     */
    private boolean isUserLoggedIn() {
        // A null library instance counts as not logged in, because the && stops before
        // getLoginControllor is called.
        GameCommunityMain instance = GameCommunityMain.getInstance();
        return instance != null && instance.getLoginControllor().isUserLoggedIn();
    }
    
    @Override
    public void notifyChallengeOver(final Activity activity, final String challengeId, final int score) {
        // Ensures a login controller exists before the score commit, which reaches the listener
        // only through its callback.
        errorCorrection(activity);
        submitChallengeScore(activity, challengeId, score);
    }
    
    @Override
    public void notifyChallengeStart(final Activity activity, final String challengeId) {
    }
    
    @Override
    public void openAchievement(final Activity activity, final String achieveId) {
        GameCommunity.openAchievement(getAchieveId(activity, achieveId));
    }
    
    @Override
    public void setChallengeListener(final Drateno4GameChallengeListener challengeListener) {
        mChallengeListener = challengeListener;
        GameCommunity.setChallengeDelegate(new IChallenge() {
            
            @Override
            public void challenge() {
                // Both ids are re-read from the library on every delegate call, so they always
                // reflect the challenge that just began.
                mChallengeId = GameCommunity.getCurrentChallengeId();
                Log.d(TAG, "mChallengeId:" + mChallengeId);
                mCrossId = GameCommunity.getCurrentChallengeCrossId();
                Log.d(TAG, "mCrossId:" + mCrossId);
                // Readiness is signalled only when the library reports a challenge id; the
                // listener receives the cross id and null as its second argument.
                if (mChallengeListener != null && mChallengeId != null) {
                    mChallengeListener.onChallengeReady(mCrossId, null);
                }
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
        errorCorrection(activity);
        GameCommunity.launchGameCommunity(activity);
    }
    
    @Override
    public void showFriendPage(Activity activity) {
    }

    @Override
    public void showMoreGamesPage(Activity activity) {
        GameInterface.viewMoreGames(activity);
    }
    
    @Override
    public void showPKPage(Activity activity) {
    }
    
    @Override
    public void showRankPage(Activity activity, String rankId) {
    }
    
    @Override
    public void showRecommendGamePage(Activity activity) {
        errorCorrection(activity);
        // The same feature check picks the target: the library's recommend page when the community
        // is supported, otherwise the more-games view.
        if (Yg1FeatureChecker.getInstance(activity).isSupportCommunity()) {
            GameCommunity.launchGameRecommend(activity);
        } else {
            GameInterface.viewMoreGames(activity);
        }
        
    }
    
    @Override
    public void submitScore(Activity activity, String rankId, int score) {
        // The caller's rank id is passed through getRankId before the score is committed.
        GameCommunity.commitScoreWithRank(activity, getRankId(activity, rankId), score);
    }
    
    private void submitChallengeScore(Activity activity, final String challengeId, final int score) {
        // The application context is used rather than the activity for the commit.
        GameCommunity.commitChallengeScore(activity.getApplicationContext(), score, new Challenge.SubmitScoreCallback() {
            
            @Override
            public void onSuccess(String s) {
                // Challenge state is cleared on success and on failure alike, before the listener
                // is told.
                GameCommunity.clearChallengeState();
                if (mChallengeListener != null) {
                    // Reports the challengeId and score that were passed to notifyChallengeOver,
                    // not the cached mChallengeId.
                    mChallengeListener.onChallengeFinished(true, challengeId, score);
                }
            }
            
            @Override
            public void onFailure(String s) {
                GameCommunity.clearChallengeState();
                if (mChallengeListener != null) {
                    mChallengeListener.onChallengeFinished(false, challengeId, score);
                }
            }
        });
    }
    
}
