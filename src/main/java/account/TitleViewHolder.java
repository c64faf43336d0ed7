/*
 * Holder for section title rows, view type 12; on each bind the adapter puts the item's title into
 * item_title.
 */
package account;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class TitleViewHolder
    extends RecyclerView.ViewHolder {
  public final TextView titleView;

  public TitleViewHolder(View itemView) {
    super(itemView);
    titleView = (TextView)itemView.findViewById(R.id.item_title);
  }
}
