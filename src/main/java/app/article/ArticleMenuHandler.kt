/*
 * Handles the options menu of an article detail screen by inflating its items and acting on the
 * one the user picks. Every action goes through the held fragment, reaching its activity, stored
 * article data and sharing call. Choosing a text size opens a dialog whose buttons receive
 * listeners built around the fragment and that dialog. When the screen is hosted by VideoActivity,
 * the download item opens either a quality picker or an actions dialog, depending on whether the
 * download already exists.
 */
package app.article

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.RadioButton
import android.widget.TextView
import com.alsavio.custom.VideoActivity
import com.lorlevex.epochtv.R
import com.lorlevex.news.AppPreferences
import com.lorlevex.news.FeatureFlags
import com.lorlevex.news.features.articledetails.TestJsonFormatActivity
import app.download.ui.ClickDispatcher
import app.download.ui.ClickHandler
import app.download.ui.QualityDownloadDialog
import app.menu.MenuCallbacks
import app.util.TextUtil

class ArticleMenuHandler(val fragment: ArticleDetailFragment) : MenuCallbacks {

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.article_detail_menu, menu)

        // Set the visibility of debug-only menu options
        menu.findItem(R.id.test_json).isVisible = false
        // These items stay hidden whatever FeatureFlags.isDebug says; the test_execute_pipa branch
        // below still checks the flag when selected.
        menu.findItem(R.id.test_execute_pipa).isVisible = false
        menu.findItem(R.id.test_show_offer).isVisible = false
        menu.findItem(R.id.test_reset_pageview).isVisible = false
    }

    override fun onMenuItemSelected(item: MenuItem) {
        when (item.itemId) {
            R.id.change_text_size -> {
                val activity = fragment.activity
                // A fragment that is not attached has no activity, so nothing is shown.
                if (activity != null) {
                    val dialog = Dialog(activity)
                    dialog.setContentView(R.layout.change_text_size)
                    val smallButton = dialog.findViewById<RadioButton>(R.id.small_button)
                    val normalButton = dialog.findViewById<RadioButton>(R.id.normal_button)
                    val largeButton = dialog.findViewById<RadioButton>(R.id.large_button)
                    val cancelButton = dialog.findViewById<TextView>(R.id.cancel_btn)
                    val applyButton = dialog.findViewById<TextView>(R.id.apply_btn)
                    // The dialog layout holds all five views; these checks let the code below use them
                    // as non-null.
                    checkNotNull(smallButton)
                    checkNotNull(normalButton)
                    checkNotNull(largeButton)
                    checkNotNull(cancelButton)
                    checkNotNull(applyButton)

                    // Pre-select the option matching the stored text size
                    val textSize = AppPreferences.getTextSize(activity)
                    // The stored size must equal 16, 18 or 22 exactly; any other value, for
                    // example 20, leaves all three buttons unchecked.
                    smallButton.isChecked = textSize == 16
                    normalButton.isChecked = textSize == 18
                    largeButton.isChecked = textSize == 22

                    // Each size button gets its own code (2, 3, 4); cancel and apply get listener
                    // objects that also hold the dialog.
                    smallButton.setOnClickListener(ArticleClickListener2(fragment, 2))
                    normalButton.setOnClickListener(ArticleClickListener2(fragment, 3))
                    largeButton.setOnClickListener(ArticleClickListener2(fragment, 4))
                    cancelButton.setOnClickListener(ClickDispatcher(5, fragment, dialog))
                    applyButton.setOnClickListener(ClickHandler(fragment, activity, dialog, 1))

                    // Show dialog
                    dialog.show()
                    // The background is applied to the dialog's window after show(), replacing the
                    // window's default one.
                    val window = dialog.window!!
                    window.setBackgroundDrawable(ColorDrawable(fragment.resources.getColor(R.color.menu_background)))
                }
            }

            R.id.test_execute_pipa -> {
                // Both conditions must hold; an empty or null fallbackLink makes the item do
                // nothing even in debug builds.
                if (FeatureFlags.isDebug && !TextUtil.isNullOrEmpty(fragment.fallbackLink)) {
                    fragment.loadLocalPlan(fragment.fallbackLink)
                }
            }

            R.id.test_json -> {
                // Show JSON view for the current article
                val msid = fragment.articleId

                Intent(fragment.activity, TestJsonFormatActivity::class.java).apply {
                    // The receiving activity reads the id back under this key.
                    putExtra("extra_article_id", msid)
                }.also {
                    fragment.startActivity(it)
                }
            }

            // Recognised but does nothing.
            R.id.test_show_offer -> {}

            R.id.menu_item_share -> {
                // Handle share article
                fragment.shareArticle()
            }
            R.id.download ->{
                // Offer download options for the current video
                val activity = fragment.activity

                // run makes pendingCallback, currentItem and supportFragmentManager refer to the
                // activity's members; any other host activity makes this item do nothing.
                if (activity is VideoActivity) activity.run {
                    val downloadInfo = pendingCallback

                    // With no pending callback nothing happens; a download that does not exist yet
                    // leads to the quality picker, an existing one to the actions dialog.
                    if (downloadInfo != null) if (!downloadInfo.isDownloadExist) {
                        val mediaItem = currentItem

                        if (mediaItem != null) {
                            val qualityDialog = QualityDownloadDialog()
                            val bundle = Bundle()
                            // The media item travels to the dialog as a nested bundle under
                            // ARG_MEDIA_ITEM.
                            bundle.putBundle("ARG_MEDIA_ITEM", mediaItem.toBundle())
                            qualityDialog.arguments = bundle
                            qualityDialog.show(supportFragmentManager, "DownloadQualityFragment")
                        }
                    } else {
                        val contentId = downloadInfo.contentId

                        // A null contentId skips the actions dialog entirely.
                        if (contentId != null) app.download.ui.DownloadActionsDialog.newInstance(
                            downloadInfo.state,
                            contentId
                        ).show(supportFragmentManager, "DownloadActionsFragment")
                    }
                }
            }

        }
    }

    /**
     * Neither callback does any work.
     */
    override fun onPrepareMenu() {}

    override fun onMenuClosed() {}

}
