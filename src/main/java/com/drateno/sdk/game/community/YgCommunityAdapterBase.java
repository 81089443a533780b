/*
 * Each channel's community adapter implements the abstract page, score and challenge calls, while
 * the shared id lookups here read the channel's community config afresh on every call.
 */
package com.drateno.sdk.game.community;

import android.app.Activity;

import com.lorbeto.share.android.utils.RR;
import com.lorbeto.share.utils.Xml2Json;
import com.drateno.sdk.game.YgBuild;
import com.drateno.sdk.game.Drateno4GameChallengeListener;

import org.json.JSONObject;

/**
 * Shared base for the channel community adapters. The game's achievement and rank ids are mapped
 * to the channel's ids through the community config of the publish channel.
 */
public abstract class YgCommunityAdapterBase {
    /**
     * The publish channel name is appended to this prefix, so a channel "cmcc" reads
     * drateno_4_game_community_config_cmcc.
     */
    private static final String COMMUNITY_CONFIG_FILE_NAME_PREFIX = "drateno_4_game_community_config_"; // 社区配置文件前缀

    /**
     * Names of the config nodes that hold the game-id to channel-id pairs for achievements and
     * ranks.
     */
    private static final String ACHIEVE_IDS_KEY = "achieve_ids";
    private static final String RANK_IDS_KEY = "rank_ids";

    public abstract void notifyChallengeOver(Activity activity, String challengeId, int score);

    public abstract void notifyChallengeStart(Activity activity, String challengeId);

    public abstract void openAchievement(Activity activity, String achieveId);

    public abstract void setChallengeListener(Drateno4GameChallengeListener challengeListener);

    public abstract void showAchievementPage(Activity activity);

    public abstract void showCirclePage(Activity activity);

    public abstract void showCommunity(Activity activity);

    public abstract void showFriendPage(Activity activity);

    public abstract void showMoreGamesPage(Activity activity);

    public abstract void showPKPage(Activity activity);

    public abstract void showRankPage(Activity activity, String rankId);

    public abstract void showRecommendGamePage(Activity activity);

    public abstract void submitScore(Activity activity, String rankId, int score);

    /**
     * 游戏成就id转为渠道成就id, 配置中没有时原样返回
     */
    public String getAchieveId(Activity activity, String achieveId) {
        return getMappedId(activity, ACHIEVE_IDS_KEY, achieveId);
    }

    /**
     * 游戏排行榜id转为渠道排行榜id, 配置中没有时原样返回
     */
    public String getRankId(Activity activity, String rankId) {
        return getMappedId(activity, RANK_IDS_KEY, rankId);
    }

    /**
     * Falls back step by step: no config, no node, a null id, a missing key or an empty mapped
     * value each leave the id as given. For example, with achieve_ids mapping a1 to 9001,
     * getAchieveId of a1 gives 9001 and of a2 gives a2.
     */
    private String getMappedId(Activity activity, String nodeName, String id) {
        JSONObject config = Xml2Json.getJsonFromXml(activity,
                RR.raw(activity, COMMUNITY_CONFIG_FILE_NAME_PREFIX + YgBuild.getPublishChannelName(activity)));
        JSONObject ids = (config == null) ? null : config.optJSONObject(nodeName);
        // optString with a null default returns null for a missing key, which the next line turns
        // back into id.
        String mappedId = (ids == null || id == null) ? null : ids.optString(id, null);
        return (mappedId == null || mappedId.length() == 0) ? id : mappedId;
    }
}
