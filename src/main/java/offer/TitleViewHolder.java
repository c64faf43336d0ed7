/*
 * Holds the title text view of one offer-list row, looked up once so binding code can set its
 * text.
 */
package offer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class TitleViewHolder extends RecyclerView.ViewHolder {

  public final TextView titleText;

  public TitleViewHolder(View itemView) {
    super(itemView);

    this.titleText = (TextView) itemView.findViewById(R.id.title);
  }
}
