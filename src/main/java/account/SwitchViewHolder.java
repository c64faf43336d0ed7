/*
 * Holder for view types 10 and 14, a title with a Switch. The title set in the constructor is
 * replaced by the item's title on every bind.
 */
package account;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class SwitchViewHolder
    extends RecyclerView.ViewHolder {
  public final TextView titleView;
  public final Switch rSwitch;
  public final ManagementAdapter adapter;

  public SwitchViewHolder(ManagementAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    rSwitch = (Switch)itemView.findViewById(R.id.switchButton);
    titleView = (TextView)itemView.findViewById(R.id.title);
    titleView.setText(R.string.continue_play_video);
  }
}
