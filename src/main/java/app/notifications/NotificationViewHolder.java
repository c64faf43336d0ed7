/*
 * Holds references to a notification row's title, time, author and thumbnail views, looked up once
 * by id when the holder is built, plus the owning adapter.
 */
package app.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {
   /**
    * Kept so row handlers such as the long-click listener can reach the adapter's listener and its
    * highlighted ids.
    */
   public final NotificationListAdapter adapter;
   public final TextView title;
   public final TextView time;
   public final TextView author;
   public final ImageView thumbnail;

   public NotificationViewHolder(NotificationListAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      TextView videoDuration = (TextView)this.itemView.findViewById(R.id.video_duration);
      this.title = (TextView)view.findViewById(R.id.news_title);
      this.time = (TextView)view.findViewById(R.id.news_time);
      this.author = (TextView)view.findViewById(R.id.author);
      this.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
   }
}
