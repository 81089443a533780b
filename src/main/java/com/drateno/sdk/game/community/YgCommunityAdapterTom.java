/*
 * Keeps a challenge listener and exposes it and two other fields through getters, while every
 * community override does nothing. setChallengeListener assigns the listener. No code in this
 * class assigns mExtra or mChallengeId, so their getters return whatever other code leaves in
 * those fields.
 */
package com.drateno.sdk.game.community;

import android.app.Activity;

import com.drateno.sdk.game.Drateno4GameChallengeListener;

/**
 * Tom对接
 * 
 */
public class YgCommunityAdapterTom extends YgCommunityAdapterBase {
    
    private String mExtra;
    
    private Drateno4GameChallengeListener mChallengeListener;
    
    private String mChallengeId;
    
    public String getChallengeId() {
        // Returns the field as held; nothing in this class sets it.
        return mChallengeId;
    }
    
    public Drateno4GameChallengeListener getChallengeListener() {
        // Returns the listener from the latest setChallengeListener call, or null before any call.
        return mChallengeListener;
    }
    
    public String getExtra() {
        // Returns the field as held; nothing in this class sets it.
        return mExtra;
    }
    
    @Override
    public void notifyChallengeOver(final Activity activity, final String challengeId, final int score) {
    }
    
    @Override
    public void notifyChallengeStart(final Activity activity, final String challengeId) {
    }
    
    @Override
    public void openAchievement(final Activity activity, final String achieveId) {
    }
    
    @Override
    public void setChallengeListener(final Drateno4GameChallengeListener challengeListener) {
        // Replaces any earlier listener; passing null clears it.
        mChallengeListener = challengeListener;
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
