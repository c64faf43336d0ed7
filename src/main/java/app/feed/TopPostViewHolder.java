/*
 * View holder for one top-post card. It caches every subview the adapter binds, and views missing
 * from the inflated layout stay null. It also sizes the card to a fixed fraction of the screen
 * width taken from integer resources, so a set number of cards fit across the row.
 */
package app.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class TopPostViewHolder extends RecyclerView.ViewHolder {
  public final TopPostAdapter adapter;
  public final TextView title;
  public final TextView time;
  public final TextView duration;
  public final TextView category;
  public final ImageView thumbnail;
  /**
   * Null in layouts without a rank badge; the adapter checks this before loading an icon.
   */
  public final ImageView rankImage;
  public final ImageButton bookmarkButton;
  public final TextView sharedCount;
  public final ImageButton commentButton;
  public final TextView commentCount;
  public final View sharedLayout;
  public final View commentLayout;

  public TopPostViewHolder(TopPostAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    title = itemView.findViewById(R.id.news_title);
    time = itemView.findViewById(R.id.news_time);
    category = itemView.findViewById(R.id.news_category);
    duration = itemView.findViewById(R.id.video_duration);
    rankImage = itemView.findViewById(R.id.topTenNumber);
    thumbnail = itemView.findViewById(R.id.thumbnail);
    // The bookmark, share and comment views below may be null depending on which layout was
    // inflated.
    bookmarkButton = itemView.findViewById(R.id.bookmark_icon);

    sharedCount = itemView.findViewById(R.id.news_shared_count);
    commentButton = itemView.findViewById(R.id.news_comment);
    commentCount = itemView.findViewById(R.id.news_comment_count);
    sharedLayout = itemView.findViewById(R.id.news_shared_layout);
    commentLayout = itemView.findViewById(R.id.news_comment_layout);
    // Params are present because the adapter inflates with the parent and attachToRoot false.
    ViewGroup.LayoutParams params = itemView.getLayoutParams();
    int screenWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
    int ratioWidth = itemView.getContext().getResources().getInteger(R.integer.top_item_program_width);
    int ratioTotal = itemView.getContext().getResources().getInteger(R.integer.top_item_program_total_width);
    // Multiplying before dividing keeps integer precision: on a 1080-pixel screen with resources 4
    // and 10, 1080*4/10 gives 432 pixels, whereas 4/10 first would give 0.
    params.width = screenWidth * ratioWidth / ratioTotal;
    itemView.setLayoutParams(params);
  }


}
