/*
 * Routes a view click to one of three actions chosen by kind, casting target, payload and extra to
 * the types that action expects. Kind 0 queues a download of the media item through the download
 * service, records it and closes the dialog. Kind 1 saves and applies a text size. Any other kind
 * forwards a purchase request. If the objects do not match the kind, the click throws a
 * ClassCastException.
 */
package app.download.ui

import android.app.Dialog
import android.content.Context
import android.os.Parcel
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.article.ArticleDetailFragment
import app.core.AppComponents
import app.player.PlayerViewModel
import app.support.ViewModelHolder
import com.android.billingclient.api.SkuDetails
import com.alsavio.custom.download.MyDownloadService
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.DownloadService
import offer.OfferViewHolder2

class ClickHandler(
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val dialog = target as QualityDownloadDialog
                val mediaItem = payload as MediaItem
                val ctx = extra as Context
                // The media metadata is marshalled into the download request's data.
                val bundle = mediaItem.mediaMetadata.toBundle()
                // Parcel.obtain takes a parcel from a shared pool, so it is recycled as soon as
                // marshall has copied out the bytes; those bytes become the request's data.
                val parcel = Parcel.obtain()
                bundle.writeToParcel(parcel, 0)
                val bytes = parcel.marshall()
                parcel.recycle()
                // The last argument is the foreground flag, so the download service is not started
                // as a foreground service here.
                DownloadService.sendAddDownload(
                    ctx, MyDownloadService::class.java,
                    dialog.downloadHelper.getDownloadRequest(bytes),
                    false
                )
                // The download is listed (DownloadFragment) under the article the player holds.
                ViewModelHolder(ctx as FragmentActivity).get(PlayerViewModel::class.java).currentArticle?.let {
                    // The !! throws for a media item without localConfiguration, and that happens
                    // after the download request has already been sent.
                    AppComponents.getInstance(ctx).apiRepository.recordDownload(it.id, mediaItem.localConfiguration!!.uri.toString())
                }
                dialog.dismiss()
            }
            1 -> {
                val frag = target as ArticleDetailFragment
                val act = payload as FragmentActivity?
                val dialog = extra as Dialog
                // The size from viewPool is saved under text_size in private mode and then applied
                // to the adapter; a null activity skips only the save.
                val newSize = frag.viewPool
                act?.getSharedPreferences("EETNewsAppPrefs", 0)?.edit()
                    ?.putInt("text_size", newSize)?.apply()
                frag.adapter.textSize = frag.viewPool
                frag.adapter.notifyDataSetChanged()
                dialog.dismiss()
            }
            else -> {
                val wrapper = target as OfferViewHolder2
                val skuDetails = payload as SkuDetails
                // offerId may be null, and a missing purchaseCallback makes this click do nothing.
                val offerId = extra as String?
                wrapper.listener.purchaseCallback?.onPurchaseRequested(skuDetails, offerId)
            }
        }
    }
}
