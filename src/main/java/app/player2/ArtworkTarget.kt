/*
 * Receives Glide's decoded bitmap in onResourceReady and routes it through applyBitmap, which
 * branches on kind. The kind is set only by the secondary constructors. Kind 0 crops a centred
 * square for the player notification, passes it to the callback and caches it on the service. Kind
 * 1 scales the bitmap to the adapter's item width and shows it in the image view. Each branch uses
 * !! on exactly the fields its constructor fills.
 */
package app.player2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.article.ArticleAdapter
import com.alsavio.custom.AudioPlayerService
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import kotlin.math.min

/** Glide target that hands square artwork to the notification, or scales a bitmap to the adapter's width into an image view. */
class ArtworkTarget private constructor(
    private val kind: Int,
    private val callback: PlayerNotificationManager.BitmapCallback?,
    private val service: AudioPlayerService?,
    private val adapter: ArticleAdapter?,
    private val view: ImageView?
) : CustomTarget<Bitmap>() {

    /**
     * Notification path: kind 0, with the callback and service set and the adapter and view left
     * null.
     */
    constructor(callback: PlayerNotificationManager.BitmapCallback, service: AudioPlayerService) :
        this(0, callback, service, null, null)

    /**
     * List image path: kind 1, with only the adapter and view set.
     */
    constructor(adapter: ArticleAdapter, view: ImageView) : this(1, null, null, adapter, view)

    override fun onLoadCleared(placeholder: Drawable?) {}
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = applyBitmap(resource)
    fun applyBitmap(bitmap: Bitmap) {
        when (kind) {
            0 -> {
                // The shorter side is used for both sizes, so ThumbnailUtils crops a centred
                // square; a 640x480 bitmap becomes 480x480.
                val i = min(bitmap.width, bitmap.height).run {
                    ThumbnailUtils.extractThumbnail(bitmap, this, this)
                }
                callback!!.onBitmap(i)
                // The cached square lets NotificationAdapter.getCurrentLargeIcon return it
                // synchronously on later calls.
                service!!.artworkBitmap = i
            }
            else -> {
                var result = bitmap
                val width = bitmap.width
                // A zero width would otherwise divide by zero in the height calculation below.
                if (width > 0) {
                    // Scale to the adapter's image width, keeping the aspect ratio
                    val targetWidth = adapter!!.itemWidth
                    // Multiplying before dividing keeps integer precision; 800x600 with itemWidth
                    // 400 gives 600*400/800 = 300.
                    val height = bitmap.height * targetWidth / width
                    // RGB_565 stores no alpha, so transparent areas of the source are not kept.
                    val scaled = Bitmap.createBitmap(targetWidth, height, Bitmap.Config.RGB_565)
                    val scaleX = targetWidth.toFloat() / bitmap.width
                    val scaleY = height.toFloat() / bitmap.height
                    val centerX = targetWidth / 2.0f
                    val centerY = height / 2.0f
                    val matrix = Matrix()
                    // The source is drawn centred on the same point the matrix scales about, so it
                    // exactly fills the target. For 800x600 to 400x300, the left edge is drawn at
                    // -200 and maps to 200 + (-200 - 200) * 0.5 = 0.
                    matrix.setScale(scaleX, scaleY, centerX, centerY)
                    val canvas = Canvas(scaled)
                    canvas.setMatrix(matrix)
                    canvas.drawBitmap(
                        bitmap, centerX - bitmap.width / 2.0f, centerY - bitmap.height / 2.0f,
                        Paint(Paint.FILTER_BITMAP_FLAG)
                    )
                    result = scaled
                }
                // When width is zero, the unscaled bitmap is shown instead.
                view!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
                view.setImageBitmap(result)
            }
        }
    }

}
