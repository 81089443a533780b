package cn.cmgame.billing.info;

// The content (game) and channel a login is made for.
public class ContentInfo {
    private final String contentId;
    private final String channelId;

    public ContentInfo(String contentId, String channelId) {
        this.contentId = contentId;
        this.channelId = channelId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getChannelId() {
        return channelId;
    }
}
