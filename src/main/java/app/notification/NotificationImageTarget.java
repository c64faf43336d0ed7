package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat$Builder;

import y3.c_2;

/**
 * Posts the notification once its bitmap has loaded.
 */
public final class NotificationImageTarget extends c_2 {
    public final NotificationCompat$Builder builder;
    public final NotificationManager notificationManager;

    public NotificationImageTarget(NotificationCompat$Builder builder, NotificationManager notificationManager) {
        this.builder = builder;
        this.notificationManager = notificationManager;
    }

    /**
     * The drawable is ignored, so no notification is posted from this callback.
     */
    @Override
    public final void k(Drawable drawable) {
    }

    @Override
    public final void d(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        NotificationCompat$Builder builder = this.builder;
        builder.f(bitmap);
        Notification notification = builder.a();
        NotificationManager notificationManager = this.notificationManager;
        // Id 1 is fixed, so each post replaces the previous notification with that id.
        notificationManager.notify(1, notification);
    }
}
