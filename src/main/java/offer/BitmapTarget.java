/*
 * Glide target that hands each decoded bitmap to OfferAdapter.setImageBitmapWithRatio for the held
 * ImageView.
 */
package offer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapTarget extends CustomTarget<Bitmap> {

    public final OfferAdapter adapter;
    public final ImageView imageView;
    public final int mode;

    public BitmapTarget(OfferAdapter adapter, ImageView imageView, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.imageView = imageView;
    }

    /**
     * Clearing the load does nothing, so the ImageView keeps whatever bitmap it last received.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        Bitmap bitmap = resource;
        // Mode 0 and every other mode make the same call, so the value of mode does not change
        // what is shown.
        switch (mode) {
            case 0: {
                OfferAdapter.setImageBitmapWithRatio(imageView, bitmap);
                break;
            }
            default: {
                OfferAdapter.setImageBitmapWithRatio(imageView, bitmap);
                break;
            }
        }
    }
}
