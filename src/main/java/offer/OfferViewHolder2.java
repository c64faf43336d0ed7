/*
 * Holds the views of one offer row: the offer button, its description text and a highlight badge.
 * It also keeps the owning OfferAdapter for the code that handles the button, and all views are
 * looked up once at construction.
 */
package offer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class OfferViewHolder2 extends RecyclerView.ViewHolder {

  public final OfferAdapter listener;
  public final Button offerButton;
  public final TextView descriptionText;
  public final TextView highlightBadge;

  public OfferViewHolder2(OfferAdapter listener, View itemView) {
    super(itemView);
    this.listener = listener;
    this.offerButton = (Button) itemView.findViewById(R.id.offer_button);
    this.descriptionText = (TextView) itemView.findViewById(R.id.offer_description);
    this.highlightBadge = (TextView) itemView.findViewById(R.id.highlight_badge);
  }
}
