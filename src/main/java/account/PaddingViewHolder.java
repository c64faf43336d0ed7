/*
 * Holder for view type 15, a spacer row that onBindViewHolder leaves untouched.
 */
package account;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PaddingViewHolder
    extends RecyclerView.ViewHolder {
  public PaddingViewHolder(View itemView) {
    super(itemView);
  }
}
