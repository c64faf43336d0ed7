package app.support;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.lorlevex.epochtv.R;

/**
 * Shared static helpers. buildNotification makes the "download completed/failed" notifications of
 * DownloadNotificationListener on MyDownloadService's channel.
 */
public final class CursorQueries {

    /** The notification channel of MyDownloadService. */
    public static final String DOWNLOAD_CHANNEL_ID = "download_channel";

    private CursorQueries() {
    }

    /**
     * One finished-download notification: the item's artwork (may be null) as large icon, title
     * and message as text; a tap runs contentIntent (may be null) and dismisses it.
     */
    public static Notification buildNotification(Context context, Bitmap largeIcon,
                                                 PendingIntent contentIntent, String title,
                                                 String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DOWNLOAD_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_download)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        return builder.build();
    }
}
