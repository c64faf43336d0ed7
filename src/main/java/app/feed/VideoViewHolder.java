/*
 * View holder for one video row in a ProgramAdapter list. It looks up thumbnail, text, bookmark,
 * share and comment views once at construction. It attaches a single whole-row ClickDispatcher
 * with code 7 that carries this holder and the adapter. Views absent from the inflated layout stay
 * null.
 */
package app.feed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.ClickDispatcher;

import com.lorlevex.epochtv.R;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
  public final ProgramAdapter adapter;

  public final ImageView thumbnail;
  public final TextView title;
  public final TextView category;
  public final TextView time;
  public final TextView duration;
  /**
   * Start and end views at the row's edges, found by id like the rest.
   */
  public final View startView;
  public final View endView;
  public final ImageButton bookmarkButton;
  public final TextView sharedCount;
  public final ImageButton commentButton;
  public final TextView commentCount;
  public final View sharedLayout;
  public final View commentLayout;

  public VideoViewHolder(ProgramAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    thumbnail = itemView.findViewById(R.id.thumbnail);
    title = itemView.findViewById(R.id.news_title);
    time = itemView.findViewById(R.id.news_time);
    category = itemView.findViewById(R.id.news_category);
    bookmarkButton = itemView.findViewById(R.id.bookmark_icon);
    duration = itemView.findViewById(R.id.video_duration);
    startView = itemView.findViewById(R.id.start_view);
    endView = itemView.findViewById(R.id.end_view);
    sharedCount = itemView.findViewById(R.id.news_shared_count);
    commentButton = itemView.findViewById(R.id.news_comment);
    commentCount = itemView.findViewById(R.id.news_comment_count);
    sharedLayout = itemView.findViewById(R.id.news_shared_layout);
    commentLayout = itemView.findViewById(R.id.news_comment_layout);

    // This ClickDispatcher is the app.article one. It is set once here instead of on every bind,
    // so it must find the current item through the holder and adapter when clicked.
    itemView.setOnClickListener(new ClickDispatcher(this, adapter, 7));
  }
}
