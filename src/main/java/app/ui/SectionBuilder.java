/*
 * Common contract for turning one raw server section into feed items.
 */
package app.ui;

import com.lorlevex.news.server.json.RawTopPostsResponse;

import java.util.ArrayList;

public interface SectionBuilder {
    ArrayList build(RawTopPostsResponse.RawSection rawSection);
}
