/*
 * Click handler for a program row that maps an action code to a call on the feed's listener: 0
 * opens the post and every other value shares it.
 */
package app.feed;

import android.view.View;

import com.lorlevex.news.server.json.RawTopPostsResponse;

import app.ui.TopNewsFragment;

public final class PostClickListener implements View.OnClickListener {

    public final int action;
    public final RawTopPostsResponse.RawPostHome post;
    public final ProgramViewHolder holder;

    public PostClickListener(ProgramViewHolder holder, RawTopPostsResponse.RawPostHome post, int action) {
        this.action = action;
        this.holder = holder;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        // holder.owner.listener must be a non-null TopNewsFragment when the click arrives. Any
        // action other than 0, such as 1 or -1, takes the share branch.
        switch (action) {
            case 0:
                ((TopNewsFragment) holder.owner.listener).onItemClicked(post);
                return;
            default:
                ((TopNewsFragment) holder.owner.listener).onItemShared(post);
                return;
        }
    }


}
