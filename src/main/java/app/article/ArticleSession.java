package app.article;

import com.lorlevex.news.db.entities.MediaEntity;

/**
 * The user bound to an article's comment or live chat pane; its token goes into the page URL.
 */
public final class ArticleSession {
    public MediaEntity user;

    /** The bound user's login token (MediaEntity.author), "" for a guest or before binding. */
    public final String userToken() {
        MediaEntity u = user;
        return u == null || u.author == null ? "" : u.author;
    }
}
