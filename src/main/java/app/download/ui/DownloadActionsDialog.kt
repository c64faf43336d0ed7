/*
 * Shows a bottom sheet of pause, resume and delete rows for one download, keeping visible only the
 * rows that fit its current state. newInstance packs the state and content id into the fragment
 * arguments, and onCreate reads them back. onCreateView inflates the layout and builds the binding
 * by hand, then onViewCreated wires each row to an ActionClickListener that reads contentId from
 * this fragment. The binding exists only between onCreateView and onDestroyView.
 */
package app.download.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.exoplayer2.offline.Download
import com.lorlevex.epochtv.R
import databinding.FragmentDownloadActionsBinding
import views.ViewFinder

class DownloadActionsDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Codes handed to ActionClickListener, which matches only pause and resume by value and
         * deletes for every other code.
         */
        internal const val ACTION_PAUSE = 0
        internal const val ACTION_RESUME = 1
        internal const val ACTION_DELETE = 2

        /** The sheet for one download, with its state and content id as arguments. */
        @JvmStatic
        fun newInstance(downloadState: Int, contentId: String): DownloadActionsDialog =
            DownloadActionsDialog().apply {
                // Fragment arguments are restored when the fragment is recreated, so the state and
                // id come back through onCreate.
                arguments = Bundle().apply {
                    putInt("ARG_DOWNLOAD_STATE", downloadState)
                    putString("ARG_CONTENT_ID", contentId)
                }
            }
    }

    /**
     * Without arguments this stays 0 and contentId stays null.
     */
    private var downloadState = 0
    /**
     * Public because ActionClickListener reads it to address the download.
     */
    var contentId: String? = null

    private var binding: FragmentDownloadActionsBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            downloadState = it.getInt("ARG_DOWNLOAD_STATE")
            contentId = it.getString("ARG_CONTENT_ID")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // getBehavior creates the behavior when it does not exist yet.
        dialog.behavior.setState(3)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_download_actions, container, false)
        // id of the first child view that could not be found
        var missingId = R.id.actionDelete
        // Rows are looked up in the order delete, pause, resume, and missingId is advanced before
        // each lookup so the exception names the first absent row; e.g. with pause missing, the
        // message names actionPause.
        val actionDelete = ViewFinder.find(R.id.actionDelete, view) as TextView?
        if (actionDelete != null) {
            missingId = R.id.actionPause
            val actionPause = ViewFinder.find(R.id.actionPause, view) as TextView?
            if (actionPause != null) {
                missingId = R.id.actionResume
                val actionResume = ViewFinder.find(R.id.actionResume, view) as TextView?
                if (actionResume != null) {
                    // The cast requires the layout root to be a LinearLayoutCompat; the binding
                    // keeps the root and the three rows.
                    val root = view as LinearLayoutCompat
                    binding = FragmentDownloadActionsBinding(root, actionDelete, actionPause, actionResume)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view tree is not held while the fragment lives on; a binding!!
        // after this point would throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three rows get listeners, including those hidden below.
        binding!!.actionPause.setOnClickListener(ActionClickListener(this, ACTION_PAUSE))
        binding!!.actionResume.setOnClickListener(ActionClickListener(this, ACTION_RESUME))
        binding!!.actionDelete.setOnClickListener(ActionClickListener(this, ACTION_DELETE))
        // Queued or downloading leaves pause and delete; stopped leaves resume and delete; any
        // other state, such as completed or failed, leaves only delete.
        when (downloadState) {
            Download.STATE_QUEUED, Download.STATE_DOWNLOADING -> {
                binding!!.actionResume.visibility = View.GONE
            }

            Download.STATE_STOPPED -> {
                binding!!.actionPause.visibility = View.GONE
            }

            else -> {
                binding!!.actionResume.visibility = View.GONE
                binding!!.actionPause.visibility = View.GONE
            }
        }
    }


}
