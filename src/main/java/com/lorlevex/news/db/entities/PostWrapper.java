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

import parsing.Host;

import dom.Attributes;
import dom.DomNode;
import dom.ServiceRegistry;
import dom.TextNode;

import markup.HtmlTag;
import markup.TreeBuilder;

import app.feed.items.PostItem;
import app.model.AuthorProfile;
import app.model.ContentBlock;

/**
 * Wraps a PostEntity for the feed. The links and sections fields exist only after parseContent has
 * run.
 */
public class PostWrapper implements PostItem {
    public final PostEntity post;
    public ArrayList<AuthorProfile> links;
    public ArrayList<BookmarkEntity> sections;
    public Boolean hidden;
    public Long readPosition;
    private static final String TAG = "AAA";

    public PostWrapper(PostEntity post) {
        this.post = post;
    }

    /**
     * Parses the JSON in post.language into content sections and the JSON in post.status into
     * author profiles. A null parse result leaves an empty list, never null, and running this
     * again replaces both lists.
     */
    public void parseContent() {
        String content = post.language;
        ArrayList<BookmarkEntity> headers = new ArrayList<>();
        Gson gson = new Gson();
        ContentBlock[] contentBlocks = (ContentBlock[]) gson.c(ContentBlock[].class, content);
        if (contentBlocks != null) {
            for (ContentBlock contentBlock : contentBlocks) {
                ServiceRegistry element = PostWrapper.convertElement(contentBlock);
                // element is used without a null check, which relies on convertElement always
                // returning an element, as it does.
                Log.d(TAG, "el " + element.outerHtml());

                BookmarkEntity header = new BookmarkEntity();
                // Each section holds the element's tag name, its rendered HTML, the raw block text
                // and the element itself.
                header.articleId = element.tag.name;
                header.articleTitle = element.outerHtml();
                header.articleUrl = contentBlock.text;
                header.media = element;
                // note is set only when the first child is a webview; in every other case it stays
                // null.
                if (!element.childElementsList().isEmpty() && element.children().get(0).tag.name.equals("webview"))
                    header.note = element.children().get(0).outerHtml();
                headers.add(header);
            }
        }
        sections = headers;

        String allAuthors = post.status;
        ArrayList<AuthorProfile> allLinks = new ArrayList<>();
        AuthorProfile[] links = (AuthorProfile[]) gson.c(AuthorProfile[].class, allAuthors);
        if (links != null)
            allLinks.addAll(Arrays.asList(links));
        this.links = allLinks;
    }

    /**
     * Builds one DOM element from a content block and recurses into its children, so the element
     * nesting matches the JSON nesting. An "a" block gets href, "img" and "video" get src, and
     * "webview" parses its text as HTML.
     */
    public static ServiceRegistry convertElement(ContentBlock contentBlock) {
        ServiceRegistry element = new ServiceRegistry(HtmlTag.valueOf(contentBlock.type), "", new Attributes());
        if (contentBlock.type.equals("a")) {
            element.attr("href", contentBlock.href);
        } else if (contentBlock.type.equals("img")) {
            element.attr("src", contentBlock.src);
            // An img caption becomes a text child; null text adds nothing.
            if (contentBlock.text != null) {
                element.appendChild(new TextNode(contentBlock.text));
            }
        } else if (contentBlock.type.equals("video")) {
            element.attr("src", contentBlock.src);
        } else if (contentBlock.type.equals("webview")) {
            String html = contentBlock.text;
            // Null webview HTML parses as an empty fragment and adds no children.
            if (html == null)
                html = "";
            Host st = com.bumptech.glide.f_2.H(element);
            DomNode[] children = ((TreeBuilder) st.treeBuilder).parseFragment(html, element, element.baseUri, st)
                    .toArray(new DomNode[0]);
            List<DomNode> childNodes = element.ensureChildNodes();

            // move each parsed node under this element
            for (DomNode child : children) {
                // A node can have only one parent, so each parsed node is detached before it is
                // attached here. Its siblingIndex is then set to its new position.
                DomNode oldParent = child.parent;
                if (oldParent != null) {
                    oldParent.removeChild(child);
                }
                child.parent = element;
                childNodes.add(child);
                child.siblingIndex = childNodes.size() - 1;
            }
        }
        List<ContentBlock> children = contentBlock.children;
        if (children != null && !children.isEmpty()) {
            for (ContentBlock contentChild : contentBlock.children) {
                // "text" blocks become plain text nodes, with null text treated as empty. Any
                // other type becomes a nested element.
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

    /**
     * Only post, hidden and readPosition are compared. The parsed links and sections are not, so
     * parsing never changes equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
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
        return post.postId;
    }

    @Override
    public String getSummary() {
        return post.title;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getTitle() {
        return CursorQueries.parse(post.author).toString();
    }

    @Override
    public String getThumbnailUrl() {
        return post.authorSlug;
    }

    @Override
    public TextStyle getCategory() {
        return post.media;
    }

    @Override
    public String getAuthor() {
        return TextUtils.isEmpty(post.sectionSlug) ? "N/A"  : post.sectionSlug;
    }

    @Override
    public String getSlug() {
        return post.tags;
    }

    @Override
    public String getLink() {
        return post.videoUrl;
    }

    @Override
    public String getImageUrl() {
        // A null or empty author list yields "N/A".
        if (links == null || links.isEmpty())
            return "N/A";

        // Joins display names with " and ": authors A, B and C give "A and B and C".
        StringBuilder authors = new StringBuilder();
        int i = 0;
        for (AuthorProfile link : links) {
            if (i++ == 0)
                authors.append(link.displayName());
            else
                authors.append(" and ").append(link.displayName());
        }
        return  authors.toString();
    }

    @Override
    public String getContent() {
        return post.url;
    }

    @Override
    public String getVideoUrl() {
        long id = post.postId;
        int sign = id < 0L ? -1 : id == 0L ? 0 : 1;
        return post.summary;
    }

    @Override
    public String getVideoId() {
        return com.bumptech.glide.f_2.q(post.summary);
    }

    @Override
    public String getRegion() {
        return post.url;
    }

    @Override
    public long getPublishTime() {
        // A null readPosition is reported as 0.
        return readPosition == null ? 0 : readPosition;
    }

    @Override
    public String getCreatedAt() {
        return post.excerpt;
    }

    @Override
    public long getUpdatedTime() {
        // A publishDate of 0 is replaced with the current time, so the result differs from call to
        // call.
        return post.publishDate == 0 ? new Date().getTime() : post.publishDate;
    }

    @Override
    public boolean isPinned() {
        // Pinned only when sortOrder is exactly 1.
        return post.sortOrder == 1;
    }

    @Override
    public String getCategoryName() {
        return post.body == null ? "" : post.body;
    }

    @Override
    public String getAuthorName() {
        return post.slug == null ? "" : post.slug;
    }

    @Override
    public boolean isLive() {
        // A null hidden counts as false.
        return hidden == null ? false : hidden;
    }

    @Override
    public int getCommentCount() {
        // An empty string counts as 0. Any other non-numeric text throws NumberFormatException,
        // and null throws NullPointerException.
        return post.audioUrl.isEmpty() ? 0 : Integer.parseInt(post.audioUrl);
    }

    @Override
    public int getViewType() {
        return -1;
    }

    @Override
    public int getPostType() {
        return post.viewCount;
    }

    @Override
    public ServiceRegistry getMedia() {
        return post.category;
    }
}
