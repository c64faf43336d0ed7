package account;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

/**
 * Default holder for every view type that onCreateViewHolder does not list.
 */
public final class PageItemViewHolder
    extends RecyclerView.ViewHolder {
  public final TextView titleView;
  public final ManagementAdapter adapter;

  public PageItemViewHolder(ManagementAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    titleView = (TextView)view.findViewById(R.id.title);
  }
}
