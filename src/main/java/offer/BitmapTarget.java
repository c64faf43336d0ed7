package offer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import image.LoadTarget;

/**
 * Load target that passes the loaded bitmap to OfferAdapter.setImageBitmapWithRatio for its
 * ImageView.
 */
public final class BitmapTarget extends LoadTarget {

    public final OfferAdapter adapter;
    public final ImageView imageView;
    public final int mode;

    public BitmapTarget(OfferAdapter adapter, ImageView imageView, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoaded(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        // Both modes handle the bitmap the same way.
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
