/*
 * Forwards the shared community calls to static WebNetInterface methods and leaves the challenge
 * methods and several pages empty. Achievement and rank ids are mapped through the base class and
 * parsed as int before being sent. Each page call passes its own fixed selector to StartWeb: 3 for
 * achievements, 2 for ranks and 0 for recommendations, while the community call passes none.
 */
package com.drateno.sdk.game.community;

import android.app.Activity;

import com.tencent.webnet.WebNetInterface;
import com.drateno.sdk.game.Drateno4GameChallengeListener;

/**
 * 腾讯对接渠道
 * 
 */
public class YgCommunityAdapterTencent extends YgCommunityAdapterBase {
    
    @Override
    public void notifyChallengeOver(final Activity activity, String challengeId, int score) {
    }
    
    @Override
    public void notifyChallengeStart(final Activity activity, String challengeId) {
    }
    
    @Override
    public void openAchievement(final Activity activity, String achieveId) {
        // Integer.parseInt throws NumberFormatException if the mapped achievement id is not a
        // decimal integer.
        WebNetInterface.UpdateAchievement(Integer.parseInt(getAchieveId(activity, achieveId)));
    }
    
    @Override
    public void setChallengeListener(Drateno4GameChallengeListener challengeListener) {
    }
    
    @Override
    public void showAchievementPage(Activity activity) {
        WebNetInterface.StartWeb(activity, 3);
    }
    
    @Override
    public void showCirclePage(Activity activity) {
    }
    
    @Override
    public void showCommunity(Activity activity) {
        WebNetInterface.StartWeb(activity);
    }
    
    @Override
    public void showFriendPage(Activity activity) {
    }
    
    @Override
    public void showMoreGamesPage(Activity activity) {
    }
    
    @Override
    public void showPKPage(Activity activity) {
    }
    
    @Override
    public void showRankPage(Activity activity, String leaderboardId) {
        WebNetInterface.StartWeb(activity, 2);
    }
    
    @Override
    public void showRecommendGamePage(Activity activity) {
        WebNetInterface.StartWeb(activity, 0);
    }
    
    @Override
    public void submitScore(Activity activity, String leaderboardId, int score) {
        // The leaderboard id goes through getRankId and Integer.parseInt, so a non-numeric mapping
        // throws before any score is sent.
        WebNetInterface.UpdateScore(Integer.parseInt(getRankId(activity, leaderboardId)), score);
    }
    
}
