package app.support

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.lorlevex.epochtv.R
import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.MutableStateFlow

/** State holders of the screens' view models. */
object CursorQueries {

    /** A state flow that starts at [initial] and always holds the latest value set. */
    @JvmStatic
    fun <T> stateOf(initial: T): MutableStateFlow<T> = MutableStateFlow(initial)

    /** The notification channel of MyDownloadService. */
    const val DOWNLOAD_CHANNEL_ID = "download_channel"

    /**
     * One finished-download notification of DownloadNotificationListener: the item's artwork (may
     * be null) as large icon, title and message as text; a tap runs contentIntent (may be null)
     * and dismisses it.
     */
    @JvmStatic
    fun buildNotification(
        context: Context,
        largeIcon: Bitmap?,
        contentIntent: PendingIntent?,
        title: String,
        message: String
    ): Notification {
        val builder = NotificationCompat.Builder(context, DOWNLOAD_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_download)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon)
        }
        return builder.build()
    }
    /**
     * Runs [query] on [db] (Room's DBUtil.query): with [maybeCopy] a cursor that may outlive a
     * windowed read is copied into memory first.
     */
    @JvmStatic
    fun query(db: RoomDatabase, query: SupportSQLiteQuery, maybeCopy: Boolean): Cursor =
        DBUtil.query(db, query, maybeCopy)

    /**
     * [html] rendered as styled text (legacy mode: block elements are separated by blank lines),
     * or null for null; the article text rows trim and restyle the result.
     */
    @JvmStatic
    fun toCharSequence(html: String?): CharSequence? = if (html == null) null else fromHtml(html)

    /**
     * Renders [html] as styled text (legacy mode: block elements are separated by blank lines); a
     * null string renders as empty text.
     */
    @JvmStatic
    fun fromHtml(html: String?): android.text.Spanned =
        androidx.core.text.HtmlCompat.fromHtml(html ?: "", androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY)
}
