package com.lorlevex.news.server.json;

import com.lorlevex.news.db.entities.TextStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-posts payload as a list of sections. RawSection.copy duplicates a section and its articles,
 * so a caller can change the copy's list or article objects without touching the source.
 */
public class RawTopPostsResponse {

    @t9.b_2("version")
    public int version;

    @t9.b_2("sections")
    public List<RawSection> sections;

    public static class RawSection {

        @t9.b_2("type")
        public String type;

        @t9.b_2("title")
        public String title;

        @t9.b_2("description")
        public String description;

        @t9.b_2("banner_mobile")
        public String bannerMobile;

        @t9.b_2("banner_desktop")
        public String bannerDesktop;

        @t9.b_2("articles")
        public List<RawPostHome> articles;

        @t9.b_2("morelink")
        public MoreLink moreLink;

        /**
         * Only type, title, articles and moreLink take part, and hashCode uses the same four;
         * description and both banners are ignored. getClass() rather than instanceof means a
         * subclass instance never equals a plain RawSection.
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
            oc.a_2 builder = new oc.a_2();
            builder.c(type, rawSection.type);
            builder.c(title, rawSection.title);
            builder.c(articles, rawSection.articles);
            builder.c(moreLink, rawSection.moreLink);
            return builder.a;
        }

        @Override
        public final int hashCode() {
            oc.b_2 builder = new oc.b_2();
            builder.c(type);
            builder.c(title);
            builder.c(articles);
            builder.c(moreLink);
            return builder.b;
        }

        // Copies the section together with a fresh copy of every article in it.
        public static RawSection copy(RawSection rawSection) {
            // rawSection and its articles list must be non-null, since the for-each below throws
            // NullPointerException on a null list. An empty list gives a new empty ArrayList.
            RawSection finalSection = new RawSection();
            finalSection.type = rawSection.type;
            finalSection.title = rawSection.title;
            // moreLink is shared by reference, so changes to its fields show in both sections.
            finalSection.moreLink = rawSection.moreLink;
            finalSection.description = rawSection.description;
            if (rawSection.bannerMobile != null) {
                finalSection.bannerMobile = rawSection.bannerMobile;
            }
            if (rawSection.bannerDesktop != null) {
                finalSection.bannerDesktop = rawSection.bannerDesktop;
            }

            List<RawPostHome> articles = new ArrayList<>();
            for (RawPostHome rawPost : rawSection.articles) {
                // Each article object is new, but object-valued fields such as externalCode, label
                // and state are assigned by reference, so the copy and the source share those
                // instances.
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
                articles.add(post);
            }

            finalSection.articles = articles;
            return finalSection;
        }
    }

    /**
     * Article entry of a section. It adds section-level display fields to RawPost and redefines
     * equality over both levels.
     */
    public static class RawPostHome extends RawPost {

        @t9.b_2("type")
        public String type;

        @t9.b_2("group")
        public String group;

        @t9.b_2("groupstyle")
        public String groupStyle;

        @t9.b_2("top_cat_name")
        public String topCatName;

        @t9.b_2("top_cat_image")
        public String topCatImage;

        @t9.b_2("autoplay")
        public Boolean autoplay;

        @t9.b_2("externalcode")
        public ExternalCode externalCode;

        @t9.b_2("label")
        public Label label;

        @t9.b_2("description")
        public String description;

        public TextStyle state = new TextStyle();

        public boolean enabled = false;

        @t9.b_2("primary_cat_id")
        public int primaryCatId;

        /**
         * The category is the per-post state object itself, not a copy. Changes made through the
         * returned value change this post.
         */
        @Override
        public final TextStyle getCategory() {
            return this.state;
        }

        /**
         * getClass() keeps subclasses from comparing equal. Both super.equals and every field
         * below must agree.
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
            oc.a_2 builder = new oc.a_2();
            boolean superEquals = super.equals(obj);
            // the superclass result only counts while nothing has differed yet
            if (builder.a) {
                builder.a = superEquals;
            }
            // description is the one field of this class left out of both equals and hashCode, so
            // posts differing only in it still match.
            builder.a(primaryCatId, that.primaryCatId);
            builder.d(enabled, that.enabled);
            builder.c(type, that.type);
            builder.c(group, that.group);
            builder.c(groupStyle, that.groupStyle);
            builder.c(topCatName, that.topCatName);
            builder.c(topCatImage, that.topCatImage);
            builder.c(autoplay, that.autoplay);
            builder.c(externalCode, that.externalCode);
            builder.c(label, that.label);
            builder.c(state, that.state);
            return builder.a;
        }

        @Override
        public final int hashCode() {
            oc.b_2 builder = new oc.b_2();
            // The superclass hash is folded in before the subclass fields, matching equals, which
            // also requires super.equals to hold.
            int superHashCode = super.hashCode();
            builder.b = builder.b * 37 + superHashCode;
            builder.c(type);
            builder.c(group);
            builder.c(groupStyle);
            builder.a(primaryCatId);
            builder.c(topCatName);
            builder.c(topCatImage);
            builder.c(autoplay);
            builder.c(externalCode);
            builder.c(label);
            builder.c(state);
            builder.d(enabled);
            return builder.b;
        }
    }

    /**
     * Embedded external content. All three fields take part in equals and hashCode.
     */
    public static class ExternalCode {

        @t9.b_2("height")
        public long height;

        @t9.b_2("width")
        public long width;

        @t9.b_2("webview")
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
            oc.a_2 builder = new oc.a_2();
            builder.b(width, that.width);
            builder.b(height, that.height);
            builder.c(webview, that.webview);
            return builder.a;
        }

        @Override
        public final int hashCode() {
            oc.b_2 builder = new oc.b_2();
            builder.b(width);
            builder.b(height);
            builder.c(webview);
            return builder.b;
        }
    }

    /**
     * Display label. Text and both colours all take part in equals and hashCode.
     */
    public static class Label {

        @t9.b_2("text")
        public String text;

        @t9.b_2("color")
        public String color;

        @t9.b_2("background_color")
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
            oc.a_2 builder = new oc.a_2();
            builder.c(text, that.text);
            builder.c(color, that.color);
            builder.c(backgroundColor, that.backgroundColor);
            return builder.a;
        }

        @Override
        public final int hashCode() {
            oc.b_2 builder = new oc.b_2();
            builder.c(text);
            builder.c(color);
            builder.c(backgroundColor);
            return builder.b;
        }
    }

    public static class MoreLink {

        @t9.b_2("text")
        public String text;

        @t9.b_2("id")
        public int id;

        @t9.b_2("type")
        public String type;

        /**
         * id, type and text are compared here and hashed below in a different order but over the
         * same set, so equal links hash alike.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            final MoreLink rawSection = (MoreLink) obj;
            oc.a_2 builder = new oc.a_2();
            builder.a(id, rawSection.id);
            builder.c(type, rawSection.type);
            builder.c(text, rawSection.text);
            return builder.a;
        }

        @Override
        public final int hashCode() {
            oc.b_2 builder = new oc.b_2();
            builder.c(type);
            builder.c(text);
            builder.a(id);
            return builder.b;
        }
    }

}
