/*
 * A bottom sheet that lets the user pick a video quality before downloading one media item. The
 * item comes from the fragment arguments in onCreate. When the view is created, it gets a paused
 * ExoPlayer and a DownloadHelper for that item, and starts preparing the helper with itself as
 * callback. onPrepared hands the first supported video track group to TrackGroupLauncher.
 * applyTrackSelection then narrows the helper's selection to the chosen format. Each outcome of
 * onPrepared or onPrepareError ends with the sheet either populated or dismissed, and onDestroy
 * releases the helper and player only if they were created.
 */
package app.download.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.player2.ClickRouter
import app.player2.PlayerState
import databinding.FragmentDownloadQualityBinding
import views.ViewFinder
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.lorlevex.epochtv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException

class QualityDownloadDialog :
    BottomSheetDialogFragment(),
    DownloadHelper.Callback,
    QualityListener {

    var binding: FragmentDownloadQualityBinding? = null

    lateinit var player: ExoPlayer

    var mediaItem: MediaItem? = null

    lateinit var downloadHelper: DownloadHelper
    /**
     * The adapter gets this dialog as its QualityListener.
     */
    val adapter = OptionListAdapter(this)
    /**
     * Filled by the track-group collector; the adapter is given copies of it, not this list
     * itself.
     */
    val qualityItems = ArrayList<QualityItem>()

    companion object {
        const val DEFAULT_VALUE = 0
        private const val MEDIA_ITEM_ARG = "ARG_MEDIA_ITEM"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // The item travels as a nested Bundle; with no bundle, mediaItem stays null and
            // onViewCreated skips the player and helper setup.
            val bundle = arguments.getBundle(MEDIA_ITEM_ARG)
            mediaItem = if (bundle == null) null else MediaItem.CREATOR.fromBundle(bundle)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            // getBehavior creates the behavior when it does not exist yet.
            behavior.state = 3
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_download_quality, viewGroup, false)
        // Binds the layout's views; fails naming the first one that is missing
        var missingId = R.id.cancelButton
        val cancelButton = ViewFinder.find(R.id.cancelButton, view) as MaterialButton?
        if (cancelButton != null) {
            missingId = R.id.downloadButton
            val downloadButton = ViewFinder.find(R.id.downloadButton, view) as MaterialButton?
            if (downloadButton != null) {
                missingId = R.id.progressBar
                val progressBar = ViewFinder.find(R.id.progressBar, view) as ProgressBar?
                if (progressBar != null) {
                    missingId = R.id.qualityDownloadList
                    val qualityDownloadList = ViewFinder.find(R.id.qualityDownloadList, view) as RecyclerView?
                    if (qualityDownloadList != null) {
                        missingId = R.id.title
                        val title = ViewFinder.find(R.id.title, view) as TextView?
                        if (title != null) {
                            val newBinding = FragmentDownloadQualityBinding(
                                view as ConstraintLayout,
                                cancelButton,
                                downloadButton,
                                progressBar,
                                qualityDownloadList,
                                title,
                            )
                            binding = newBinding
                            return newBinding.root
                        }
                    }
                }
            }
        }
        // getResourceName yields the full "package:type/name" form, which makes the error readable
        // instead of a bare integer ID.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both fields are lateinit and are only assigned when onViewCreated had a context and a
        // media item, so releasing them unguarded could throw.
        if (::downloadHelper.isInitialized) {
            downloadHelper.release()
        }
        if (::player.isInitialized) {
            player.release()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPrepareError(
        helper: DownloadHelper,
        e: IOException,
    ) {
        // Stored so onDestroy can release the helper even though preparation failed.
        downloadHelper = helper
        Toast.makeText(
            context,
            getString(R.string.something_went_wrong),
            Toast.LENGTH_SHORT,
        ).show()
        dismiss()
    }

    override fun onPrepared(helper: DownloadHelper) {
        // Track info is read from the prepared helper: the sheet's player may not know its tracks
        // yet, and the list would then stay empty.
        downloadHelper = helper
        // First supported video track group
        helper.getTracks(0).groups
            .firstOrNull { it.isSupported && it.type == 2 }
            ?.let { trackGroupInfo ->
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    // Runs on the main dispatcher in a fresh scope with its own Job.
                    TrackGroupLauncher(this@QualityDownloadDialog, trackGroupInfo).run()
                }
            }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val context = context
        if (context != null) {
            val mediaItem = mediaItem
            if (mediaItem != null) {
                // The player is prepared but never started (playWhenReady is false); its
                // contentDuration feeds the size estimates and its tracks feed the language
                // selection.
                player = ExoPlayer.Builder(context).build()

                // A new item is built with only the ID, the URI taken from
                // requestMetadata.mediaUri, and the metadata; any other settings of the argument
                // item are not carried over.
                val item = MediaItem.Builder()
                    .setMediaId(mediaItem.mediaId)
                    .setUri(mediaItem.requestMetadata.mediaUri)
                    .setMediaMetadata(mediaItem.mediaMetadata)
                    .build()
                player.setMediaItem(item)
                player.playWhenReady = false
                player.prepare()

                // The shared data source factory must be an HttpDataSource.Factory, or this cast
                // throws.
                downloadHelper = DownloadHelper.forMediaItem(
                    context,
                    item,
                    DefaultRenderersFactory(context.applicationContext),
                    PlayerState.lazyHolder.value as HttpDataSource.Factory,
                )
                downloadHelper.prepare(this)

                // The download listener is only attached when an item exists; the button is
                // enabled later, once the quality list has been filled.
                binding!!.downloadButton.setOnClickListener(ClickHandler(this, item, context, 0))
            }
        }
        // These run even when setup was skipped, so the list and cancel button are always wired.
        binding!!.qualityDownloadList.adapter = adapter
        // With no animator, resubmitted lists swap in without change animations.
        binding!!.qualityDownloadList.itemAnimator = null
        binding!!.cancelButton.setOnClickListener(ClickRouter(this, 1))
    }

    fun applyTrackSelection(format: Format) {
        val context = context ?: return
        with(downloadHelper) {
            // Setting the minimum and maximum video size to the same values admits only that exact
            // resolution. For example, a 1280x720 format allows only 1280x720 video tracks. This
            // is applied to every period of the download.
            for (i2 in 0 until periodCount) {
                replaceTrackSelections(
                    i2,
                    DefaultTrackSelector.Parameters.getDefaults(context)
                        .buildUpon()
                        .setMaxVideoSize(format.width, format.height)
                        .setMinVideoSize(format.width, format.height)
                        .build(),
                )
            }
            // Text and audio languages are taken from the player's current tracks and added on top
            // of the replaced selection.
            addTextLanguagesToSelection(
                false,
                *TrackLanguages.of(player, 3).toTypedArray(),
            )
            addAudioLanguagesToSelection(
                *TrackLanguages.of(player, 1).toTypedArray(),
            )
        }
    }
}
