package com.drateno.sdk.game;

/**
 * 运营商对战回调
 */
public interface Drateno4GameChallengeListener {
    /**
     * 运营商发起的对战已就绪
     */
    public void onChallengeReady(String challengeId, String extra);

    /**
     * 对战结束, 成绩已提交(或提交失败)
     */
    public void onChallengeFinished(boolean success, String challengeId, int score);
}
