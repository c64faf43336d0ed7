package account;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.R;

/**
 * Holder for view type 13. The title id comes from the com.appsflyer R class, and the value id
 * from the app's own R.
 */
public final class AutoPlayViewHolder
    extends RecyclerView.ViewHolder {
  public final ManagementAdapter adapter;
  public final TextView titleView;
  /**
   * Set at bind time: stored 1, 2, 3 give 0, 1, 2. Any other stored value leaves it unchanged.
   */
  public int mode;
  public final TextView valueView;

  public AutoPlayViewHolder(ManagementAdapter adapter, View itemView) {
    super(itemView);
    this.mode = 0;
    this.adapter = adapter;
    titleView = (TextView)itemView.findViewById(R.id.title);
    valueView = (TextView)itemView.findViewById(com.lorlevex.epochtv.R.id.value);
  }
}
