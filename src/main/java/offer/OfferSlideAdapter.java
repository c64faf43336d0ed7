/*
 * Supplies the carousel slides, binding each one by loading a bitmap through the holder's Glide
 * request manager into a BitmapTarget. When useDefaultSlides is true it shows the three bundled
 * drawables and ignores items; otherwise it shows one slide per URL string in items. getItemCount
 * and onBindViewHolder both read the flag, so the count and the bound source always come from the
 * same list.
 */
package offer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;

import java.util.ArrayList;
import java.util.List;

public final class OfferSlideAdapter extends RecyclerView.Adapter<OfferViewHolder> {

  public final OfferAdapter listener;
  public final RequestManager glide;
  public final int[] slideImages = new int[]{
    R.drawable.offer_default_slide1,
    R.drawable.offer_default_slide2,
    R.drawable.offer_default_slide3
  };
  public List<String> items = new ArrayList<>();
  /**
   * When true, the three drawables in slideImages are shown instead of the URLs.
   */
  public boolean useDefaultSlides = false;

  public OfferSlideAdapter(OfferAdapter listener, RequestManager oB2) {
    this.listener = listener;
    this.glide = oB2;

  }

  @Override
  public int getItemCount() {
    // For example, with the flag set and five URLs in items, the carousel still shows three
    // slides; with the flag off and an empty list it shows none.
    return this.useDefaultSlides ? this.slideImages.length : this.items.size();
  }

  @Override
  public void onBindViewHolder(OfferViewHolder holder, int position) {
    boolean useDefaultSlides = this.useDefaultSlides;
    if (useDefaultSlides) {
      // The position is below 3 here, because getItemCount returned slideImages.length for this
      // mode.
      int resId = this.slideImages[position];
      OfferAdapter adapterListener = holder.owner.listener;
      RequestBuilder request = holder.requestManager.asBitmap().load(resId);
      // The last BitmapTarget argument is 1 for bundled drawables and 0 for URLs.
      request.into(new BitmapTarget(adapterListener, holder.imageView, 1));
    } else {
      // The position indexes the URL list, so items must not be null when the flag is off.
      String url = this.items.get(position);
      OfferAdapter adapterListener = holder.owner.listener;
      RequestBuilder request = holder.requestManager.asBitmap().load(url);
      request.into(new BitmapTarget(adapterListener, holder.imageView, 0));
    }
  }

  @Override
  public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide, parent, false);
    // The holder receives this adapter's request manager, and that is the manager onBindViewHolder
    // loads with.
    return new OfferViewHolder(this, itemView, this.glide);
  }
}
