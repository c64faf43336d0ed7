package app.model;

import com.lorlevex.news.server.json.RawPost;

import java.util.List;

/**
 * List response whose data holds raw posts.
 */
public class PostListResponse {
    @t9.b_2("status")
    public String status;

    @t9.b_2("data")
    public List<RawPost> data;
}
