/*
 * Caches the views of a video row, found once by id: thumbnail, title, share, schedule and
 * watch-on-cable buttons. It also keeps its FeedAdapter and Glide manager, so PostTapListener and
 * SectionClickListener can reach the feed listener through owner.
 */
package app.feed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;

public final class VideoViewHolder2 extends RecyclerView.ViewHolder {
   public final ImageView thumbnail;
    public final TextView titleView;
    public final ImageView shareButton;
    public final ImageButton scheduleButton;
    public final ImageButton watchOnCableButton;
    public final RequestManager glide;
    public final FeedAdapter owner;

    public VideoViewHolder2(FeedAdapter owner, View itemView, RequestManager glide) {
        super(itemView);

        // Click handlers read owner.listener when tapped, so they always use whatever listener the
        // adapter holds at that moment.
        this.owner = owner;
        this.glide = glide;



        thumbnail = itemView.findViewById(R.id.thumbnail);
        ImageView playIcon = itemView.findViewById(R.id.icon_play);
        shareButton = itemView.findViewById(R.id.share_btn);
        titleView = itemView.findViewById(R.id.news_title);
         TextView liveTxtView = itemView.findViewById(R.id.live_label);
        scheduleButton = itemView.findViewById(R.id.schedule);
        watchOnCableButton = itemView.findViewById(R.id.watch_on_cable);

    }

}
