/*
 * Holds one image row for OfferSlideAdapter, keeping its ImageView and the Glide request manager
 * it was built with, and sizes the row to the full display width when it is created.
 */
package offer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;
import com.bumptech.glide.RequestManager;

public final class OfferViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final RequestManager requestManager;
    public final OfferSlideAdapter owner;

    public OfferViewHolder(OfferSlideAdapter owner, View itemView, RequestManager glideRequestManager) {
        super(itemView);
        this.owner = owner;
        this.requestManager = glideRequestManager;
        imageView = (ImageView) itemView.findViewById(R.id.image);
        // The item width is set once here to the screen width, and reused holders keep it.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // widthPixels is the full display width, e.g. 1080 on a 1080-px screen, whatever the
        // RecyclerView's own width is.
        lp.width = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        itemView.setLayoutParams(lp);
    }
}
