package articles;

import com.lorlevex.news.db.entities.ContentRef;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A row of the saved lists: a bookmarked post (with videoDuration and isBookmarked) or a read post
 * (with timestamp, the time it was read), joined to its posts row, and the post's categories.
 */
public final class Article {
    public long postId;
    public String videoDuration;
    public long publishDate;
    public String title;
    public String thumbnail;
    public long accountId;
    public boolean isBookmarked;
    public long timestamp;
    public String category;
    public ArrayList<ContentRef> categories;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Article)) return false;
        Article that = (Article) o;
        return postId == that.postId && publishDate == that.publishDate && accountId == that.accountId
                && isBookmarked == that.isBookmarked && timestamp == that.timestamp
                && Objects.equals(videoDuration, that.videoDuration) && Objects.equals(title, that.title)
                && Objects.equals(thumbnail, that.thumbnail) && Objects.equals(category, that.category)
                && Objects.equals(categories, that.categories);
    }

    @Override
    public int hashCode() {
        return Objects.hash(postId, videoDuration, publishDate, title, thumbnail, accountId, isBookmarked,
                timestamp, category, categories);
    }

    /** The post's id (postId), under the name the article launchers read. */
    public long getId() {
        return postId;
    }
}
