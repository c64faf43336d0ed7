/*
 * Caches the views of a news row that also plays video. The VideoViewHolder superclass receives
 * the PlayerFeedListener, and this class looks up the text, count and action views once by id.
 * PostOpenAction and PostShareAction reach the feed listener through this holder's owner field.
 */
package app.feed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;

import app.ui.PlayerFeedListener;
import app.video.ui.VideoViewHolder;

public final class NewsViewHolder extends VideoViewHolder {

    public final ImageView thumbnail2;
    public final TextView titleView;
    public final TextView categoryView;
    public final TextView timeView;
    public final TextView sharedCountView;
    public final TextView commentCountView;
    public final ImageButton commentButton;
    public final View sharedLayout;
    public final View commentLayout;

    public final FeedAdapter owner;

    public final RequestManager glide;

    public NewsViewHolder(FeedAdapter owner, View itemView, RequestManager glide, PlayerFeedListener playerFeedListener) {
        // The superclass must be constructed first, so the player listener is handed to it before
        // any field here is set.
        super(itemView, playerFeedListener);
        this.owner = owner;
        this.glide = glide;

        // Looked up from R.id.thumbnail. Any view the layout lacks is left null by findViewById.
        thumbnail2 = itemView.findViewById(R.id.thumbnail);
        titleView = itemView.findViewById(R.id.news_title);
        categoryView = itemView.findViewById(R.id.news_category);
        timeView = itemView.findViewById(R.id.news_time);
        sharedCountView = itemView.findViewById(R.id.news_shared_count);
        commentCountView = itemView.findViewById(R.id.news_comment_count);
        sharedLayout = itemView.findViewById(R.id.news_shared_layout);
        commentLayout = itemView.findViewById(R.id.news_comment_layout);
        commentButton = itemView.findViewById(R.id.news_comment);
        TextView liveTxtView = itemView.findViewById(R.id.live_label);
    }


}
