/*
 * Turns a program section into a single title item tagged program_section, after removing posts
 * that earlier sections already showed.
 */
package app.ui;

import com.lorlevex.news.server.json.RawTopPostsResponse;
import app.feed.items.TitleItem;

import java.util.ArrayList;

public final class ProgramSectionBuilder implements SectionBuilder {
    @Override
    public final ArrayList build(final RawTopPostsResponse.RawSection rawSection) {
        final ArrayList<TitleItem> list = new ArrayList<TitleItem>();
        // Must run before wrapping, since it replaces the section's article list and records these
        // ids for later sections.
        TopPostsAssembler.dedupePosts(rawSection);
        final TitleItem titleItem = new TitleItem(rawSection);
        titleItem.cachedText = "program_section";
        list.add(titleItem);
        return list;
    }
}
