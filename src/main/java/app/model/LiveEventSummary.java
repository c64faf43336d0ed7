package app.model;

/**
 * Has no equals or hashCode, so instances compare by identity.
 */
public class LiveEventSummary {
    @t9.b_2("id")
    public long id;

    @t9.b_2("type")
    public String type;

    @t9.b_2("link")
    public String link;

    @t9.b_2("label")
    public String label;

    @t9.b_2("title")
    public String title;

    @t9.b_2("start_time")
    public long startTime;

    @t9.b_2("end_time")
    public long endTime;

    @t9.b_2("livechat_id")
    public Long liveChatId;

    /**
     * The deprecated fields are still mapped from their keys.
     */
    @Deprecated
    @t9.b_2("featured_img")
    public String featuredImg;

    @t9.b_2("stream_url")
    public String streamUrl;

    @Deprecated
    @t9.b_2("stream_url2")
    public String streamUrl2;
}
