/*
 * Holds one full-screen photo page: a zoomable GestureImageView and a progress view.
 */
package app.article;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.lorlevex.epochtv.R;

public final class PhotoFullHolder extends com.alexvasilkov.gestures.commons.RecyclePagerAdapter.ViewHolder {

    public final GestureImageView photoView;
    public final View progress;

    public PhotoFullHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, because PhotoPagerAdapter adds and removes the item
        // view from the container itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_item_photo_full, parent, false));

        photoView = (GestureImageView)itemView.findViewById(R.id.photo_full_image);
        progress = itemView.findViewById(R.id.photo_full_progress);
    }
}
