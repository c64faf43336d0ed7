/*
 * Holds the subtitle text view of one offer-list row, looked up once so binding code can set its
 * text.
 */
package offer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class SubtitleViewHolder extends RecyclerView.ViewHolder {

  public final TextView subtitleText;

  public SubtitleViewHolder(View itemView) {
    super(itemView);

    this.subtitleText = (TextView) itemView.findViewById(R.id.subtitle);
  }
}
