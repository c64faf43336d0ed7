/*
 * Converts the server's section list into one flat list of feed items, picking a builder for each
 * section type and ending with a divider. The builders share the static seenPostIds set, so a post
 * shown in an earlier section is dropped from later ones. buildSections clears the set before it
 * starts.
 */
package app.ui;

import com.lorlevex.news.server.json.RawTopPostsResponse;
import app.feed.PostList;
import app.feed.items.DividerItem;
import app.feed.items.FeedItem;

import java.util.ArrayList;
import java.util.HashSet;

public final class TopPostsAssembler {
    /**
     * Shared by every builder and reset only by buildSections, so sections must be built in list
     * order within one call.
     */
    public static final HashSet seenPostIds = new HashSet();

    // Keeps only the posts of a section that no earlier section has shown
    public static void dedupePosts(final RawTopPostsResponse.RawSection rawSection) {
        final ArrayList<RawTopPostsResponse.RawPostHome> list = new ArrayList<RawTopPostsResponse.RawPostHome>();
        for (final RawTopPostsResponse.RawPostHome rawPostHome : rawSection.articles) {
            if (!TopPostsAssembler.seenPostIds.contains(rawPostHome.postId)) {
                list.add(rawPostHome);
                TopPostsAssembler.seenPostIds.add(rawPostHome.postId);
            }
        }
        rawSection.articles = list;
    }

    public final ArrayList buildSections(final PostList postList) {
        final ArrayList<FeedItem> list2 = new ArrayList<FeedItem>();
        TopPostsAssembler.seenPostIds.clear();
        for (final RawTopPostsResponse.RawSection rawSection : (ArrayList<RawTopPostsResponse.RawSection>) postList.posts) {
            // Unknown types keep the empty builder and add nothing.
            SectionBuilder sectionBuilder = new EmptySectionBuilder();
            final String type = rawSection.type;
            switch (type) {
                case "top_viewed_video":
                    sectionBuilder = new VideoSectionBuilder("top_viewed_video");
                    break;
                case "exclusive_video":
                    sectionBuilder = new VideoSectionBuilder("exclusive_video");
                    break;
                case "latest_video":
                    sectionBuilder = new VideoSectionBuilder("latest_video");
                    break;
                case "program_section":
                    sectionBuilder = new ProgramSectionBuilder();
                    break;
                case "top_recommend":
                    sectionBuilder = new TopRecommendBuilder();
                    break;
                default:
                    break;
            }
            list2.addAll(sectionBuilder.build(rawSection));
        }
        // The divider is added even when no section produced any items.
        list2.add(new DividerItem());
        return list2;
    }
}
