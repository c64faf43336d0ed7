/*
 * Glide listener for one PhotoFullHolder that fades its progress view out once the photo has
 * loaded or failed.
 */
package app.article;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class PhotoLoadListener implements RequestListener {

    public final PhotoFullHolder photoHolder;

    public PhotoLoadListener(PhotoFullHolder holder) {
        this.photoHolder = holder;
    }

    @Override
    public final boolean onResourceReady(Object obj, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        final Drawable drawable = (Drawable) obj;
        // Cancelling first stops the delayed fade-in that instantiateItem started, so only the
        // fade-out is left to run.
        photoHolder.progress.animate().cancel();
        photoHolder.progress.animate().alpha(0f);
        // false: Glide still puts the image into the view.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException exc, Object model, Target target, boolean isFirstResource) {
        photoHolder.progress.animate().alpha(0f);
        // false: Glide still shows its error placeholder.
        return false;
    }

}
