package app.model;

import java.util.List;

public class LiveEventDetail {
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

    /**
     * A boxed Long, so it can hold null, unlike the primitive long fields.
     */
    @t9.b_2("livechat_id")
    public Long liveChatId;

    @t9.b_2("featured_img")
    public String featuredImg;

    @t9.b_2("stream_shortlines")
    public String streamShortlines;

    @t9.b_2("stream_url")
    public String streamUrl;

    @t9.b_2("stream_url2")
    public String streamUrl2;

    @t9.b_2("content")
    public List<ContentBlock> content;

    /**
     * instanceof is used, so subclass instances can compare equal. content is compared through
     * list equality, so ContentBlock.equals decides block matches.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LiveEventDetail)) {
            return false;
        }

        var that = (LiveEventDetail) o;

        // id, label and liveChatId are left out of equality.
        oc.a_2 equalsBuilder = new oc.a_2();
        equalsBuilder.c(link, that.link);
        equalsBuilder.c(type, that.type);
        equalsBuilder.c(title, that.title);
        equalsBuilder.b(startTime, that.startTime);
        equalsBuilder.b(endTime, that.endTime);
        equalsBuilder.c(featuredImg, that.featuredImg);
        equalsBuilder.c(streamShortlines, that.streamShortlines);
        equalsBuilder.c(streamUrl, that.streamUrl);
        equalsBuilder.c(streamUrl2, that.streamUrl2);
        equalsBuilder.c(content, that.content);
        return equalsBuilder.a;
    }

    /**
     * Uses exactly the fields equals compares, so id, label and liveChatId never affect the hash.
     * Objects differing only in those fields collide.
     */
    @Override
    public final int hashCode() {
        oc.b_2 hashCodeBuilder = new oc.b_2();
        hashCodeBuilder.c(link);
        hashCodeBuilder.c(type);
        hashCodeBuilder.c(title);
        hashCodeBuilder.b(startTime);
        hashCodeBuilder.b(endTime);
        hashCodeBuilder.c(featuredImg);
        hashCodeBuilder.c(streamShortlines);
        hashCodeBuilder.c(streamUrl);
        hashCodeBuilder.c(streamUrl2);
        hashCodeBuilder.c(content);
        return hashCodeBuilder.b;
    }
}
