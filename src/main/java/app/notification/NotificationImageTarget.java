/*
 * Glide target that receives a loaded image and posts a notification using it as the large icon,
 * through the builder and manager supplied at construction.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class NotificationImageTarget extends CustomTarget {
    public final NotificationCompat.Builder builder;
    public final NotificationManager notificationManager;

    public NotificationImageTarget(NotificationCompat.Builder builder, NotificationManager notificationManager) {
        this.builder = builder;
        this.notificationManager = notificationManager;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        // The cast expects a Bitmap load; any other resource type throws ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        NotificationCompat.Builder builder = this.builder;
        builder.setLargeIcon(bitmap);
        Notification notification = builder.build();
        NotificationManager notificationManager = this.notificationManager;
        // The id is fixed at 1, so each delivery replaces the same notification.
        notificationManager.notify(1, notification);
    }
}
