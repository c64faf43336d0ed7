/*
 * Turns a top_recommend section into one feed item for its first article. It picks a layout tag
 * from the article's featured video and marks the post as seen so later sections drop it.
 */
package app.ui;

import android.text.TextUtils;

import com.lorlevex.news.server.json.RawTopPostsResponse;
import com.lorlevex.news.utils.VideoPlaybackUtils;
import app.feed.items.RawPostItem;

import java.util.ArrayList;

public final class TopRecommendBuilder implements SectionBuilder {
    @Override
    public final ArrayList build(final RawTopPostsResponse.RawSection rawSection) {
        final ArrayList<RawPostItem> list = new ArrayList<RawPostItem>();
        // Only the first article is used; an empty section yields an empty list.
        if (rawSection.articles.size() > 0) {
            final RawTopPostsResponse.RawPostHome rawPostHome = rawSection.articles.get(0);
            String s;
            if (TextUtils.isEmpty(rawPostHome.featuredVideoUrl)) {
                s = "top_recommend_news";
            }
            else {
                // Source 0 gives the youtube tag and 2 gives the vimeo tag. Any other value falls
                // back to top_recommend, and no video at all gives top_recommend_news.
                final int detectVideoSource = VideoPlaybackUtils.detectVideoSource(rawPostHome.featuredVideoUrl);
                if (detectVideoSource == 0) {
                    s = "top_featured_section_with_video_youtube";
                }
                else if (detectVideoSource == 2) {
                    s = "top_featured_section_with_video_vimeo";
                }
                else {
                    s = "top_recommend";
                }
            }
            list.add(new RawPostItem(rawPostHome, s));
            // The id is recorded without checking earlier sections, so this post appears even if
            // an earlier section already had it.
            TopPostsAssembler.seenPostIds.add(rawPostHome.postId);
        }
        return list;
    }
}
