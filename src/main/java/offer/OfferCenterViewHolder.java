/*
 * Holds the text view for the centered text row of the offer list, looked up once when the holder
 * is built.
 */
package offer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class OfferCenterViewHolder extends RecyclerView.ViewHolder {

  public final TextView centerText;

  public OfferCenterViewHolder(View itemView) {
    super(itemView);

    this.centerText = (TextView) itemView.findViewById(R.id.offer_center_text);
  }
}
