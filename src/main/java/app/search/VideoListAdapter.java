package app.search;

import java.util.List;

/**
 * The search results paired with the id of the account they were fetched for.
 */
public final class VideoListAdapter {
    public final long id;
    public final List items;

    public VideoListAdapter(long id, List items) {
        this.id = id;
        this.items = items;
    }
}
