/*
 * Carries one RawTopPostsResponse in a final field, set once by the constructor.
 */
package app.data;

import com.lorlevex.news.server.json.RawTopPostsResponse;

public final class TopPostsHolder {
    public final RawTopPostsResponse response;
    public TopPostsHolder(RawTopPostsResponse response) {
        this.response = response;
    }
}
