/*
 * Wraps a stored PostEntity as a PostItem for the feed and the article screen. hidden and
 * readPosition add the user's bookmark flag and video position. parseContent works in two parts.
 * It uses the recursive convertElement to turn the post's JSON content into jsoup element trees,
 * one BookmarkEntity per top-level block. It also turns the authors JSON into profile objects.
 * getImageUrl reads those profiles, so it returns "N/A" until parseContent has run. The other
 * getters read post fields directly, many under names that do not match the field they return.
 */
package com.lorlevex.news.db.entities;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import app.support.CursorQueries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import android.text.Html;

import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Parser;
import org.jsoup.parser.Tag;

import com.lorlevex.news.utils.VideoUrlUtils;

import app.feed.items.PostItem;
import app.model.AuthorProfile;
import app.model.ContentBlock;

public class PostWrapper implements PostItem {
    public final PostEntity post;
    /**
     * Starts null; parseContent replaces it, and sections, with a list that may be empty.
     */
    public ArrayList<AuthorProfile> links;
    public ArrayList<BookmarkEntity> sections;
    public Boolean hidden;
    /**
     * Null means no stored position; getPublishTime and getLiveStartTime both read it as 0 then.
     */
    public Long readPosition;
    /**
     * Tag for the debug line logged for every converted block.
     */
    private static final String TAG = "AAA";

    public PostWrapper(PostEntity post) {
        this.post = post;
    }

    /**
     * Parses the JSON in post.contentJson into content sections and the JSON in post.authorsJson into
     * author profiles. A null parse result leaves an empty list, never null, and running this
     * again replaces both lists.
     */
    public void parseContent() {
        String content = post.contentJson;
        ArrayList<BookmarkEntity> headers = new ArrayList<>();
        Gson gson = new Gson();
        ContentBlock[] contentBlocks = gson.fromJson(content, ContentBlock[].class);
        if (contentBlocks != null) {
            for (ContentBlock contentBlock : contentBlocks) {
                Element element = PostWrapper.convertElement(contentBlock);
                Log.d(TAG, "el " + element.outerHtml());

                BookmarkEntity header = new BookmarkEntity();
                // Each block becomes one entry holding its tag name, its serialized HTML, the
                // block's raw text and the element itself.
                header.articleId = element.tagName();
                header.articleTitle = element.outerHtml();
                header.articleUrl = contentBlock.text;
                header.media = element;
                // note is set only when the block's first child converted to a webview element,
                // and then holds that child's HTML.
                if (!element.children().isEmpty() && element.children().get(0).tagName().equals("webview"))
                    header.note = element.children().get(0).outerHtml();
                headers.add(header);
            }
        }
        sections = headers;

        String allAuthors = post.authorsJson;
        ArrayList<AuthorProfile> allLinks = new ArrayList<>();
        AuthorProfile[] links = gson.fromJson(allAuthors, AuthorProfile[].class);
        if (links != null)
            allLinks.addAll(Arrays.asList(links));
        this.links = allLinks;
    }

    public static Element convertElement(ContentBlock contentBlock) {
        // contentBlock.type must be non-null, because it names the tag and each branch below calls
        // equals on it. Any other type, such as p, gets no attributes but still receives its
        // children.
        Element element = new Element(Tag.valueOf(contentBlock.type), "", new Attributes());
        if (contentBlock.type.equals("a")) {
            element.attr("href", contentBlock.href);
        } else if (contentBlock.type.equals("img")) {
            element.attr("src", contentBlock.src);
            if (contentBlock.text != null) {
                element.appendChild(new TextNode(contentBlock.text));
            }
        } else if (contentBlock.type.equals("video")) {
            element.attr("src", contentBlock.src);
        } else if (contentBlock.type.equals("webview")) {
            String html = contentBlock.text;
            if (html == null)
                html = "";
            // The parsed list is copied to an array first, so moving nodes out of the fragment
            // cannot change the sequence being walked.
            Node[] children = Parser.parseFragment(html, element, element.baseUri())
                    .toArray(new Node[0]);

            // move each parsed node under this element
            // (appendChild detaches it from the fragment first, since a node can have only one parent)
            for (Node child : children) {
                element.appendChild(child);
            }
        }
        List<ContentBlock> children = contentBlock.children;
        // Child blocks are added after any nodes added above, so a webview block's parsed HTML
        // comes before them. For example, a p block with a text child "Hi" and an a child becomes
        // <p>Hi<a href=...></a></p>.
        if (children != null && !children.isEmpty()) {
            for (ContentBlock contentChild : contentBlock.children) {
                if (contentChild.type.equals("text")) {
                    String text = contentChild.text;
                    if (text == null)
                        text = "";
                    TextNode style = new TextNode(text);
                    element.appendChild(style);
                } else
                    element.appendChild(PostWrapper.convertElement(contentChild));
            }
        }
        return element;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class and ignores links and sections, so a parsed wrapper and an
        // unparsed wrapper of equal posts compare equal.
        if (o == null || getClass() != o.getClass()) return false;
        PostWrapper that = (PostWrapper) o;
        return Objects.equals(post, that.post)
                && Objects.equals(hidden, that.hidden) &&
                Objects.equals(readPosition, that.readPosition);
    }

    @Override
    public int hashCode() {
        return Objects.hash(post, hidden, readPosition);
    }

    @Override
    public long getId() {
        return post.id;
    }

    @Override
    public String getSummary() {
        return post.link;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getTitle() {
        // Html.fromHtml decodes markup in the stored title, so "A &amp; B" becomes "A & B".
        return Html.fromHtml(post.title, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    @Override
    public String getThumbnailUrl() {
        return post.primaryCatAvatar;
    }

    @Override
    public TextStyle getCategory() {
        return post.stats;
    }

    public String getCategoryHost() {
        // Both a null host and an empty host give "N/A".
        return TextUtils.isEmpty(post.primaryCatHost) ? "N/A"  : post.primaryCatHost;
    }

    @Override
    public String getSlug() {
        return post.featuredVideoDuration;
    }

    @Override
    public String getLink() {
        return post.desc;
    }

    @Override
    public String getImageUrl() {
        if (links == null || links.isEmpty())
            return "N/A";

        StringBuilder authors = new StringBuilder();
        int i = 0;
        for (AuthorProfile link : links) {
            // Every name after the first is joined with " and ", so three authors X, Y and Z give
            // "X and Y and Z".
            if (i++ == 0)
                authors.append(link.displayName());
            else
                authors.append(" and ").append(link.displayName());
        }
        return  authors.toString();
    }

    @Override
    public String getContent() {
        return post.thumbnail;
    }

    @Override
    public String getVideoUrl() {
        long id = post.id;
        int sign = id < 0L ? -1 : id == 0L ? 0 : 1;
        return post.featuredVideoUrl;
    }

    @Override
    public String getVideoId() {
        return VideoUrlUtils.extractVideoId(post.featuredVideoUrl);
    }

    @Override
    public String getRegion() {
        return post.thumbnail;
    }

    @Override
    public long getPublishTime() {
        return readPosition == null ? 0 : readPosition;
    }

    @Override
    public String getCreatedAt() {
        return post.teaserVideoUrl;
    }

    @Override
    public long getUpdatedTime() {
        // A publishDate of 0 is replaced by the current time, so the result then changes from call
        // to call.
        return post.publishDate == 0 ? new Date().getTime() : post.publishDate;
    }

    @Override
    public boolean isPinned() {
        // Only the exact value 1 counts as pinned.
        return post.enableComment == 1;
    }

    @Override
    public String getCategoryName() {
        return post.featuredImageCaption == null ? "" : post.featuredImageCaption;
    }

    @Override
    public String getAuthorName() {
        return post.topCatName == null ? "" : post.topCatName;
    }

    @Override
    public boolean isLive() {
        return hidden == null ? false : hidden;
    }

    @Override
    public int getCommentCount() {
        // An empty string gives 0. Any other value must parse as an int, or Integer.parseInt
        // throws NumberFormatException.
        return post.primaryCategoryId.isEmpty() ? 0 : Integer.parseInt(post.primaryCategoryId);
    }

    @Override
    public int getViewType() {
        return -1;
    }

    @Override
    public int getPostType() {
        // Returns the post's viewCount as the post type.
        return post.viewCount;
    }

    @Override
    public Element getMedia() {
        return post.category;
    }

    /** Whether the user bookmarked the post: hidden holds the bookmark row's isBookmarked. */
    @Override
    public boolean isBookmarked() {
        return hidden != null && hidden;
    }

    /**
     * The stored video position of the post (readPosition holds the bookmark row's
     * videoPosition), 0 without one.
     */
    public long getLiveStartTime() {
        return readPosition == null ? 0L : readPosition;
    }

    /** getLiveStartTime, under the name the article screen uses. */
    public long getTimestamp() {
        return getLiveStartTime();
    }
}
