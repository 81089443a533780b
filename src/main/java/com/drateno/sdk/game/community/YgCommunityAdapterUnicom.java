/*
 * Accepts every community call and does nothing with it, so choosing this adapter turns off pages,
 * achievements, scores and challenges alike. No listener is kept, so the caller never receives
 * challenge callbacks.
 */
package com.drateno.sdk.game.community;

import android.app.Activity;

import com.drateno.sdk.game.Drateno4GameChallengeListener;

/**
 * 中国联通对接渠道
 * 
 */
public class YgCommunityAdapterUnicom extends YgCommunityAdapterBase {
    
    @Override
    public void notifyChallengeOver(final Activity activity, String challengeId, int score) {
    }
    
    @Override
    public void notifyChallengeStart(final Activity activity, String challengeId) {
    }
    
    @Override
    public void openAchievement(final Activity activity, String achieveId) {
    }
    
    @Override
    public void setChallengeListener(Drateno4GameChallengeListener challengeListener) {
        
    }
    
    @Override
    public void showAchievementPage(Activity activity) {
        
    }
    
    @Override
    public void showCirclePage(Activity activity) {
        
    }
    
    @Override
    public void showCommunity(Activity activity) {
        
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
        
    }
    
    @Override
    public void showRecommendGamePage(Activity activity) {
        
    }
    
    @Override
    public void submitScore(Activity activity, String leaderboardId, int score) {
        
    }
    
}
