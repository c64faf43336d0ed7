/*
 * Gson model of a top-posts payload: a version number and a list of sections, each holding
 * articles, optional banners and a more-link, with label and external-code objects nested inside
 * articles. Gson fills the public fields by their serialized names, and a missing key leaves a
 * field at its Java default (0, false or null). Equality and hashing are built field by field with
 * commons-lang builders, and each class passes the same set of fields to its equals and its
 * hashCode. RawSection.copy rebuilds a section with new article objects, while nested objects such
 * as the more-link, label, external code and state stay shared with the source.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import com.lorlevex.news.db.entities.TextStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level reply object; a reply without "sections" leaves the list null, and one without
 * "version" leaves it at 0.
 */
public class RawTopPostsResponse {

    @SerializedName("version")
    public int version;

    @SerializedName("sections")
    public List<RawSection> sections;

    /**
     * One section of the feed, holding its articles and an optional more-link.
     */
    public static class RawSection {

        @SerializedName("type")
        public String type;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("banner_mobile")
        public String bannerMobile;

        @SerializedName("banner_desktop")
        public String bannerDesktop;

        @SerializedName("articles")
        public List<RawPostHome> articles;

        @SerializedName("morelink")
        public MoreLink moreLink;

        /**
         * Compares only type, title, articles and moreLink, so sections that differ only in
         * description or either banner are equal. The getClass check rejects instances of any
         * subclass. articles is compared element by element through RawPostHome.equals.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            final RawSection rawSection = (RawSection) obj;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(type, rawSection.type);
            builder.append(title, rawSection.title);
            builder.append(articles, rawSection.articles);
            builder.append(moreLink, rawSection.moreLink);
            return builder.isEquals();
        }

        /**
         * Hashes the same four fields that equals compares, so sections that are equal hash alike.
         */
        @Override
        public final int hashCode() {
            HashCodeBuilder builder = new HashCodeBuilder();
            builder.append(type);
            builder.append(title);
            builder.append(articles);
            builder.append(moreLink);
            return builder.toHashCode();
        }

        // Copies the section together with a fresh copy of every article in it.
        public static RawSection copy(RawSection rawSection) {
            // Scalar fields and moreLink are assigned directly, so the copy and the source share
            // one MoreLink object.
            RawSection finalSection = new RawSection();
            finalSection.type = rawSection.type;
            finalSection.title = rawSection.title;
            finalSection.moreLink = rawSection.moreLink;
            finalSection.description = rawSection.description;
            if (rawSection.bannerMobile != null) {
                finalSection.bannerMobile = rawSection.bannerMobile;
            }
            if (rawSection.bannerDesktop != null) {
                finalSection.bannerDesktop = rawSection.bannerDesktop;
            }

            // rawSection.articles must be non-null, or the loop throws NullPointerException; an
            // empty list gives an empty new list.
            List<RawPostHome> articles = new ArrayList<>();
            for (RawPostHome rawPost : rawSection.articles) {
                // Each field is assigned, not cloned, so reference fields such as mediaInfo,
                // metadata, externalCode, label and state point to the same objects as in the
                // source. Changing one of those nested objects through the copy also changes the
                // original.
                final RawPostHome post = new RawPostHome();
                post.postId = rawPost.postId;
                post.publishDate = rawPost.publishDate;
                post.updatedDate = rawPost.updatedDate;
                post.categoryId = rawPost.categoryId;
                post.locked = rawPost.locked;
                post.sectionId = rawPost.sectionId;
                post.link = rawPost.link;
                post.title = rawPost.title;
                post.thumbnail = rawPost.thumbnail;
                post.thumbnailSmall = rawPost.thumbnailSmall;
                post.featuredVideoUrl = rawPost.featuredVideoUrl;
                post.teaserVideoUrl = rawPost.teaserVideoUrl;
                post.featuredVideoDuration = rawPost.featuredVideoDuration;
                post.sourceName = rawPost.sourceName;
                post.mediaInfo = rawPost.mediaInfo;
                post.metadata = rawPost.metadata;
                post.featured = rawPost.featured;
                post.liveStartTime = rawPost.liveStartTime;
                post.liveEndTime = rawPost.liveEndTime;
                post.primaryCatId = rawPost.primaryCatId;
                post.enabled = rawPost.enabled;
                post.type = rawPost.type;
                post.group = rawPost.group;
                post.groupStyle = rawPost.groupStyle;
                post.topCatName = rawPost.topCatName;
                post.topCatImage = rawPost.topCatImage;
                post.autoplay = rawPost.autoplay;
                post.externalCode = rawPost.externalCode;
                post.label = rawPost.label;
                post.state = rawPost.state;
                post.enableComment = rawPost.enableComment;
                post.description = rawPost.description;
                articles.add(post);
            }

            // The section gets the new list, so adding or removing articles in the copy leaves the
            // source list unchanged.
            finalSection.articles = articles;
            return finalSection;
        }
    }

    /**
     * Article entry for a home section: RawPost plus grouping, top-category, autoplay, label,
     * external-code and description data.
     */
    public static class RawPostHome extends RawPost {

        @SerializedName("type")
        public String type;

        @SerializedName("group")
        public String group;

        @SerializedName("groupstyle")
        public String groupStyle;

        @SerializedName("top_cat_name")
        public String topCatName;

        @SerializedName("top_cat_image")
        public String topCatImage;

        @SerializedName("autoplay")
        public Boolean autoplay;

        @SerializedName("externalcode")
        public ExternalCode externalCode;

        @SerializedName("label")
        public Label label;

        @SerializedName("description")
        public String description;

        /**
         * Starts as a new TextStyle rather than null. When Gson builds the object through the
         * no-argument constructor, the initializer runs, so a reply without this data keeps the
         * default.
         */
        public TextStyle state = new TextStyle();

        /**
         * Starts false and stays false unless code assigns it.
         */
        public boolean enabled = false;

        @SerializedName("primary_cat_id")
        public int primaryCatId;

        /**
         * Returns the state object itself, not a copy, so a caller that changes it changes this
         * post.
         */
        @Override
        public final TextStyle getCategory() {
            return this.state;
        }

        /**
         * Combines RawPost's equality with the fields added here; description is not compared, so
         * posts that differ only in description are equal.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            final RawPostHome that = (RawPostHome) obj;
            EqualsBuilder builder = new EqualsBuilder();
            boolean superEquals = super.equals(obj);
            // the superclass result only counts while nothing has differed yet
            builder.appendSuper(superEquals);
            builder.append(primaryCatId, that.primaryCatId);
            builder.append(enabled, that.enabled);
            builder.append(type, that.type);
            builder.append(group, that.group);
            builder.append(groupStyle, that.groupStyle);
            builder.append(topCatName, that.topCatName);
            builder.append(topCatImage, that.topCatImage);
            builder.append(autoplay, that.autoplay);
            builder.append(externalCode, that.externalCode);
            builder.append(label, that.label);
            builder.append(state, that.state);
            return builder.isEquals();
        }

        /**
         * Starts from RawPost's hash and adds the same fields equals compares; the order differs
         * from equals, which changes only the number and not consistency with equals.
         */
        @Override
        public final int hashCode() {
            HashCodeBuilder builder = new HashCodeBuilder();
            int superHashCode = super.hashCode();
            builder.appendSuper(superHashCode);
            builder.append(type);
            builder.append(group);
            builder.append(groupStyle);
            builder.append(primaryCatId);
            builder.append(topCatName);
            builder.append(topCatImage);
            builder.append(autoplay);
            builder.append(externalCode);
            builder.append(label);
            builder.append(state);
            builder.append(enabled);
            return builder.toHashCode();
        }
    }

    /**
     * Embedded content block given by a width, a height and a webview string; equality and hashing
     * use all three fields.
     */
    public static class ExternalCode {

        @SerializedName("height")
        public long height;

        @SerializedName("width")
        public long width;

        @SerializedName("webview")
        public String webview;

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            final ExternalCode that = (ExternalCode) obj;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(width, that.width);
            builder.append(height, that.height);
            builder.append(webview, that.webview);
            return builder.isEquals();
        }

        @Override
        public final int hashCode() {
            HashCodeBuilder builder = new HashCodeBuilder();
            builder.append(width);
            builder.append(height);
            builder.append(webview);
            return builder.toHashCode();
        }
    }

    /**
     * Text label with a text color and a background color; equality and hashing use all three
     * strings.
     */
    public static class Label {

        @SerializedName("text")
        public String text;

        @SerializedName("color")
        public String color;

        @SerializedName("background_color")
        public String backgroundColor;

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            final Label that = (Label) obj;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(text, that.text);
            builder.append(color, that.color);
            builder.append(backgroundColor, that.backgroundColor);
            return builder.isEquals();
        }

        @Override
        public final int hashCode() {
            HashCodeBuilder builder = new HashCodeBuilder();
            builder.append(text);
            builder.append(color);
            builder.append(backgroundColor);
            return builder.toHashCode();
        }
    }

    /**
     * Link to more content for a section; equality and hashing use text, id and type. A missing
     * "id" leaves it at 0.
     */
    public static class MoreLink {

        @SerializedName("text")
        public String text;

        @SerializedName("id")
        public int id;

        @SerializedName("type")
        public String type;

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            final MoreLink rawSection = (MoreLink) obj;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(id, rawSection.id);
            builder.append(type, rawSection.type);
            builder.append(text, rawSection.text);
            return builder.isEquals();
        }

        @Override
        public final int hashCode() {
            HashCodeBuilder builder = new HashCodeBuilder();
            builder.append(type);
            builder.append(text);
            builder.append(id);
            return builder.toHashCode();
        }
    }

}
