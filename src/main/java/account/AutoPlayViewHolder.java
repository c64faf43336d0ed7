/*
 * Holds the title and current value of the feed-video autoplay row, view type 13. At bind time the
 * adapter sets mode to 0, 1 or 2 from the stored preference value 1, 2 or 3.
 */
package account;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

/**
 * Holder for view type 13.
 */
public final class AutoPlayViewHolder
    extends RecyclerView.ViewHolder {
  public final ManagementAdapter adapter;
  public final TextView titleView;
  public int mode;
  public final TextView valueView;

  public AutoPlayViewHolder(ManagementAdapter adapter, View itemView) {
    super(itemView);
    this.mode = 0;
    this.adapter = adapter;
    titleView = (TextView)itemView.findViewById(R.id.title);
    valueView = (TextView)itemView.findViewById(R.id.value);
  }
}
