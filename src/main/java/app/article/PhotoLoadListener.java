package app.article;

import android.graphics.drawable.Drawable;

public final class PhotoLoadListener implements x3.f_2 {

    public final PhotoFullHolder photoHolder;

    public PhotoLoadListener(PhotoFullHolder holder) {
        this.photoHolder = holder;
    }

    @Override
    public final void a(Object obj) {
        final Drawable drawable = (Drawable) obj;
        photoHolder.progress.animate().cancel();
        photoHolder.progress.animate().alpha(0f);
    }

    @Override
    public final void b(k3.a0_2 exc) {
        // A failed load also fades the spinner out.
        photoHolder.progress.animate().alpha(0f);
    }

}
