/*
 * Caches the views of a live feed row, found by id once when the holder is built, so binding code
 * can set text, counts and click listeners without repeated lookups. The owning FeedAdapter is
 * kept so LiveOpenAction and LiveShareAction can reach its listener through owner.owner.listener.
 */
package app.feed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;

public final class LiveViewHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbnail;

    public final TextView titleView;
    public final TextView categoryView;
    public final TextView timeView;
    public final TextView sharedCountView;
    public final TextView commentCountView;
    public final ImageButton commentButton;
    public final View sharedLayout;
    public final View commentLayout;

    /**
     * This is the adapter that created the holder. Click actions read its listener when tapped,
     * not when built, so a listener replaced later is still seen.
     */
    public final FeedAdapter owner;
    public final RequestManager glide;

    public LiveViewHolder(FeedAdapter owner, View itemView, RequestManager glide) {
        super(itemView);

        this.owner = owner;
        this.glide = glide;

        // findViewById returns null for an id the inflated layout lacks, so any of these fields
        // can be null for a layout that leaves out that view.
        thumbnail = itemView.findViewById(R.id.thumbnail);
        titleView = itemView.findViewById(R.id.news_title);
        categoryView = itemView.findViewById(R.id.news_category);
        timeView = itemView.findViewById(R.id.news_time);
        sharedCountView = itemView.findViewById(R.id.news_shared_count);
        commentCountView = itemView.findViewById(R.id.news_comment_count);
        sharedLayout = itemView.findViewById(R.id.news_shared_layout);
        commentLayout = itemView.findViewById(R.id.news_comment_layout);
        commentButton = itemView.findViewById(R.id.news_comment);
        TextView liveTxtView=itemView.findViewById(R.id.live_label);

    }

}
