/*
 * Full Gson model of a live event that adds images, stream URLs, a short-lines string and a body
 * of ContentBlock nodes to the fields of the summary. Equality and hashing cover ten fields and
 * leave out the three named in the comment inside equals.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.util.List;

public class LiveEventDetail {
    @SerializedName("id")
    public long id;

    @SerializedName("type")
    public String type;

    @SerializedName("link")
    public String link;

    @SerializedName("label")
    public String label;

    @SerializedName("title")
    public String title;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    /**
     * This is a boxed Long, so an absent livechat_id stays null instead of 0.
     */
    @SerializedName("livechat_id")
    public Long liveChatId;

    @SerializedName("featured_img")
    public String featuredImg;

    @SerializedName("stream_shortlines")
    public String streamShortlines;

    @SerializedName("stream_url")
    public String streamUrl;

    @SerializedName("stream_url2")
    public String streamUrl2;

    @SerializedName("content")
    public List<ContentBlock> content;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null; unlike a getClass test it would accept a subclass, though
        // no subclass can override this final method.
        if (!(o instanceof LiveEventDetail)) {
            return false;
        }

        var that = (LiveEventDetail) o;

        // id, label and liveChatId are left out of equality.
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(link, that.link);
        equalsBuilder.append(type, that.type);
        equalsBuilder.append(title, that.title);
        equalsBuilder.append(startTime, that.startTime);
        equalsBuilder.append(endTime, that.endTime);
        equalsBuilder.append(featuredImg, that.featuredImg);
        equalsBuilder.append(streamShortlines, that.streamShortlines);
        equalsBuilder.append(streamUrl, that.streamUrl);
        equalsBuilder.append(streamUrl2, that.streamUrl2);
        // content is compared element by element through ContentBlock.equals, so whole block trees
        // must match.
        equalsBuilder.append(content, that.content);
        return equalsBuilder.isEquals();
    }

    @Override
    public final int hashCode() {
        // Uses exactly the fields compared in equals, so two details that differ only in id, label
        // or liveChatId are equal and share a hash.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(link);
        hashCodeBuilder.append(type);
        hashCodeBuilder.append(title);
        hashCodeBuilder.append(startTime);
        hashCodeBuilder.append(endTime);
        hashCodeBuilder.append(featuredImg);
        hashCodeBuilder.append(streamShortlines);
        hashCodeBuilder.append(streamUrl);
        hashCodeBuilder.append(streamUrl2);
        hashCodeBuilder.append(content);
        return hashCodeBuilder.toHashCode();
    }
}
