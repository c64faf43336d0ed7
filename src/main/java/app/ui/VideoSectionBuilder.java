/*
 * Turns a video section into one title item tagged with the name given at construction, after
 * dropping posts already shown by earlier sections.
 */
package app.ui;

import com.lorlevex.news.server.json.RawTopPostsResponse;
import app.feed.items.TitleItem;

import java.util.ArrayList;

public final class VideoSectionBuilder implements SectionBuilder {
    /**
     * TopPostsAssembler passes the section type string, so the tag matches the server's type.
     */
    public final String sectionName;

    public VideoSectionBuilder(final String sectionName) {
        this.sectionName = sectionName;
    }

    @Override
    public final ArrayList build(final RawTopPostsResponse.RawSection rawSection) {
        final ArrayList<TitleItem> list = new ArrayList<TitleItem>();
        TopPostsAssembler.dedupePosts(rawSection);
        final TitleItem titleItem = new TitleItem(rawSection);
        titleItem.cachedText = sectionName;
        list.add(titleItem);
        return list;
    }
}
