/*
 * Models a home-feed post: RawPost's fields plus grouping, top-category, autoplay, external code
 * and label data read from JSON. It also holds a local database entity and a pinned flag that the
 * JSON does not fill. It replaces the database entity that RawPost derives from postMeta with its
 * own dbEntity field. Its equals and hashCode extend RawPost's to cover the extra fields.
 */
package com.lorlevex.news.server.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.PostMetaEntity;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class EetRawTopPostsResponse$RawPostHome extends RawPost {

    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("group")
    public String group;
    @Expose
    @SerializedName("groupstyle")
    public String groupStyle;
    @Expose
    @SerializedName("top_cat_id")
    public int topCatId;
    @Expose
    @SerializedName("top_cat_name")
    public String topCatName;

    @Expose
    @SerializedName("top_cat_image")
    public String topCatImage;
    @Expose
    @SerializedName("autoplay")
    public Boolean autoplay;

    @Expose
    @SerializedName("externalcode")
    public ExternalCode externalCode;
    @Expose
    @SerializedName("label")
    public Label label;
    /**
     * Starts as a fresh PostMetaEntity for each instance; getDbEntity returns this object, not
     * postMeta's entity.
     */
    public PostMetaEntity dbEntity = new PostMetaEntity();

    /**
     * Local state outside the JSON; it is part of equality, so pinning a post changes both equals
     * and hashCode.
     */
    public boolean pinned = false;

    @Override
    public PostMetaEntity getDbEntity() {
        return dbEntity;
    }

    /**
     * Runs RawPost's comparison first through appendSuper, which also requires the exact same
     * class, then compares every field declared here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EetRawTopPostsResponse$RawPostHome that = (EetRawTopPostsResponse$RawPostHome) o;

        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(topCatId, that.topCatId)
                .append(pinned, that.pinned)
                .append(type, that.type)
                .append(group, that.group)
                .append(groupStyle, that.groupStyle)
                .append(topCatName, that.topCatName)
                .append(topCatImage, that.topCatImage)
                .append(autoplay, that.autoplay)
                .append(externalCode, that.externalCode)
                .append(label, that.label)
                .append(dbEntity, that.dbEntity)
                .isEquals();
    }

    /**
     * Folds in RawPost's hash and then the same extra fields that equals compares, so posts that
     * are equal hash alike.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(type)
                .append(group)
                .append(groupStyle)
                .append(topCatId)
                .append(topCatName)
                .append(topCatImage)
                .append(autoplay)
                .append(externalCode)
                .append(label)
                .append(dbEntity)
                .append(pinned)
                .toHashCode();
    }
}
