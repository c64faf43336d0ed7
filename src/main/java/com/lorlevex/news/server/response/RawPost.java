/*
 * Base model for a post read from server JSON, which serves it to the app through the Article
 * interface. Gson fills the annotated fields; displayOrder, hidden, statusCode, appCategory,
 * media, postMeta and the featured pair are set elsewhere. Most getters pass fields through, but a
 * few normalize them: the title goes through HtmlText, a zero publish date becomes the current
 * time, and the string "false" counts as no video URL. Share text, links and counts are delegated
 * to ArticleShareHelper and SocialTypes, which receive this object. Subclasses add fields for
 * their own endpoints and their own toEntity conversions.
 */
package com.lorlevex.news.server.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.common.Article;
import com.lorlevex.news.common.ArticleShareHelper;
import com.lorlevex.news.common.SocialTypes;
import com.lorlevex.news.db.entities.PostMetaEntity;
import com.lorlevex.news.text.HtmlText;
import com.lorlevex.news.utils.VideoUrlUtils;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.util.Date;
import java.util.List;

public class RawPost implements Article {

    @Expose
    @SerializedName("id")
    public long id;
    @Expose
    @SerializedName("link")
    public String link;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("publish_date")
    public long publishDate;
    @Expose
    @SerializedName("updated_date")
    public long updatedDate;

    /**
     * Mapped from the JSON key author. getAuthorNames and equality ignore it and use authorList,
     * while several subclasses' toEntity methods serialize this list.
     */
    @Expose
    @SerializedName("author")
    public List<RawAuthor> authors = null;
    /**
     * Mapped from the key authors; this is the list used for display names, equality and author
     * entities.
     */
    @Expose
    @SerializedName("authors")
    public List<RawAuthor> authorList = null;
    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;
    @Expose
    @SerializedName("thumbnail_small")
    public String thumbnailSmall;

    @Expose
    @SerializedName("featured_video_url")
    public String featuredVideoUrl;
    @Expose
    @SerializedName("featured_video_duration")
    public String featuredVideoDuration;

    @Expose
    @SerializedName("teaser_video_url")
    public String teaserVideoUrl;

    public int displayOrder;
    public boolean hidden = false;
    public int statusCode;
    public String appCategory;
    public e.b.f.i media;

    /**
     * Each post gets its own holder; getDbEntity returns its entity unless a subclass overrides
     * that method.
     */
    public PostTeaserHolder postMeta = new PostTeaserHolder();
    public Boolean featured;
    public Long featuredOrder;


    @Override
    public String getLink() {
        return link;
    }

    @Override
    public String getTitle() {
        // Converts the stored HTML title on every call; the raw title field stays unchanged, and
        // the subclasses' toEntity methods copy the raw one.
        return HtmlText.fromHtml(title).toString();
    }

    @Override
    public long getPublishDate() {
        // A missing date (0) falls back to now, so repeated calls on such a post return different,
        // growing values.
        if (publishDate == 0L) return new Date().getTime();
        return publishDate;
    }

    @Override
    public String getAuthorNames() {
        // Example: authors Ann and Bob give "Ann; Bob", while a null or empty list gives "N/A".
        if (authorList == null || authorList.isEmpty()) return "N/A";
        StringBuilder names = new StringBuilder();
        int i = 0;
        for (RawAuthor authorRaw : authorList) {
            if (i == 0) {
                names.append(authorRaw.getDisplayName());
            } else {
                names.append("; ").append(authorRaw.getDisplayName());
            }
            i++;
        }
        return names.toString();

    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public e.b.f.i getMedia() {
        return media;
    }

    @Override
    public long getFeaturedOrder() {
        // A null order counts as 0.
        return featuredOrder == null ? 0L : featuredOrder.longValue();
    }

    @Override
    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * The literal string "false" is treated like a missing URL, as are null and empty.
     */
    public boolean hasFeaturedVideo() {
        return featuredVideoUrl != null
                && !featuredVideoUrl.isEmpty()
                && !"false".equals(featuredVideoUrl);
    }


    @Override
    public boolean isFeatured() {
        // A null flag reads as false.
        return featured == null ? false : featured;
    }

    @Override
    public PostMetaEntity getDbEntity() {
        return postMeta.getEntity();
    }

    @Override
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public String getSocialText() {
        return ArticleShareHelper.socialText(this);
    }

    @Override
    public String getSocialLink() {
        return ArticleShareHelper.socialLink(this);
    }

    @Override
    public String getShareText() {
        return ArticleShareHelper.shareText(this);
    }

    @Override
    public String getFeaturedVideoDuration() {
        return featuredVideoDuration;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnail;
    }

    @Override
    public String getFeaturedImageCaption() {
        return null;
    }

    @Override
    public int getSocialCount() {
        return ArticleShareHelper.socialCount(this);
    }

    @Override
    public int getSocialType() {
        return SocialTypes.of(this);
    }

    @Override
    public String getFeaturedVideoUrl() {
        // Filters only null and "false"; an empty string is returned as is, unlike in
        // hasFeaturedVideo.
        if (featuredVideoUrl != null && !featuredVideoUrl.equals("false")) {
            return featuredVideoUrl;
        }
        return null;
    }

    @Override
    public String getTeaserVideoUrl() {
        // Same "false" filter as the featured video URL.
        if (teaserVideoUrl != null && !teaserVideoUrl.equals("false")) {
            return teaserVideoUrl;
        }
        return null;
    }

    @Override
    public String getVideoId() {
        // Passes the raw field to VideoUrlUtils, without the "false" filter that
        // getFeaturedVideoUrl applies.
        return VideoUrlUtils.extractVideoId(featuredVideoUrl);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getTopCatName() {
        return null;
    }

    /**
     * Because of the getClass check, a subclass instance never equals a plain RawPost. The list
     * under the key author and teaserVideoUrl are left out of the comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RawPost rawPost = (RawPost) o;

        return new EqualsBuilder()
                .append(id, rawPost.id)
                .append(publishDate, rawPost.publishDate)
                .append(updatedDate, rawPost.updatedDate)
                .append(displayOrder, rawPost.displayOrder)
                .append(hidden, rawPost.hidden)
                .append(statusCode, rawPost.statusCode)
                .append(link, rawPost.link)
                .append(title, rawPost.title)
                .append(authorList, rawPost.authorList)
                .append(thumbnail, rawPost.thumbnail)
                .append(thumbnailSmall, rawPost.thumbnailSmall)
                .append(featuredVideoUrl, rawPost.featuredVideoUrl)
                .append(featuredVideoDuration, rawPost.featuredVideoDuration)
                .append(appCategory, rawPost.appCategory)
                .append(media, rawPost.media)
                .append(postMeta, rawPost.postMeta)
                .append(featured, rawPost.featured)
                .append(featuredOrder, rawPost.featuredOrder)
                .isEquals();
    }

    /**
     * Hashes the same fields that equals compares, so equal posts hash alike.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(id)
                .append(link)
                .append(title)
                .append(publishDate)
                .append(updatedDate)
                .append(authorList)
                .append(thumbnail)
                .append(thumbnailSmall)
                .append(featuredVideoUrl)
                .append(featuredVideoDuration)
                .append(displayOrder)
                .append(hidden)
                .append(statusCode)
                .append(appCategory)
                .append(media)
                .append(postMeta)
                .append(featured)
                .append(featuredOrder)
                .toHashCode();
    }
}
