/*
 * Wraps an item view without looking up child views or keeping any other state.
 */
package offer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {

  public PlaceholderViewHolder(View itemView) {
    super(itemView);
  }
}
