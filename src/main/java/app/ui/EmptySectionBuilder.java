/*
 * Fallback builder for unrecognized section types; it adds no feed items, so such sections drop
 * out of the feed.
 */
package app.ui;

import com.lorlevex.news.server.json.RawTopPostsResponse;

import java.util.ArrayList;

public final class EmptySectionBuilder implements SectionBuilder {
    @Override
    public final ArrayList build(final RawTopPostsResponse.RawSection rawSection) {
        return new ArrayList();
    }
}
