/*
 * Holds an offer row's image view together with the owning OfferAdapter and the Glide request
 * manager it is given, so binding code can load the image with that manager.
 */
package offer;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;
import com.bumptech.glide.RequestManager;

public final class OfferImageViewHolder extends RecyclerView.ViewHolder {

  public final OfferAdapter listener;
  public final ImageView image;
  public final RequestManager glide;

  public OfferImageViewHolder(OfferAdapter listener, View itemView, RequestManager oB2) {
    super(itemView);
    this.listener = listener;
    this.glide = oB2;

    this.image = (ImageView) itemView.findViewById(R.id.image);
  }
}
