/*
 * Click handler for a video row. Action 0 opens the post through onPostAction with code 1, and any
 * other action shares it through onItemShared.
 */
package app.feed;

import android.view.View;

import com.lorlevex.news.server.json.RawTopPostsResponse;

import app.ui.TopNewsFragment;

public final class PostTapListener implements View.OnClickListener {

    public final int action;
    public final RawTopPostsResponse.RawPostHome post;
    public final VideoViewHolder2 owner;

    public PostTapListener(VideoViewHolder2 owner, RawTopPostsResponse.RawPostHome post, int action) {
        this.action = action;
        this.owner = owner;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        // The owner's listener must be a non-null TopNewsFragment when the click arrives. For
        // example, action 1 falls to default and shares the post.
        switch (action) {
            case 0:
                ((TopNewsFragment) owner.owner.listener).onPostAction(post, 1);
                return;
            default:
                ((TopNewsFragment) owner.owner.listener).onItemShared(post);
                return;
        }
    }
}
