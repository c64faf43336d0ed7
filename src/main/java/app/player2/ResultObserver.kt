package app.player2

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import app.article.CommentClickListener
import app.article.CommentFragment
import app.data.PostListState
import app.download.ui.DownloadInfo
import app.notifications.NotificationTermsAdapter
import app.search.SaveSearchFragment
import app.settings.SettingViewModel
import app.ui.WelcomeFragment
import com.alsavio.custom.VideoActivity
import com.lorlevex.epochtv.R
import com.lorlevex.news.db.entities.MediaEntity
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.features.articledetails.CommentActivity
import com.lorlevex.news.features.articledetails.TestJsonFormatActivity
import com.lorlevex.news.features.setting.ReportBugActivity
import com.lorlevex.news.features.setting.SettingPageActivity
import com.lorlevex.news.utils.CommonUtils
import com.lorlevex.news.utils.VideoPlaybackUtils
import download.DownloadFragment
import saved.SavedArticlesFragment

/**
 * One observer for several screens; [kind] fixes the owner's type and the type of the observed
 * value, and a wrong pairing throws ClassCastException on the first value.
 */
class ResultObserver(private val owner: Any, private val kind: Int) : Observer<Any?> {

    /** The download state of VideoActivity's current item (kind 0). */
    constructor(activity: VideoActivity) : this(activity, 0)

    override fun onChanged(value: Any?) {
        when (kind) {
            // VideoActivity: keeps the current item's download state for the download menu.
            0 -> (owner as VideoActivity).setCastCallback(value as DownloadInfo?)

            // CommentActivity: each non-null user reloads the comment page with the user's token;
            // without a token the add-comment button leads to login.
            1 -> {
                val activity = owner as CommentActivity
                val user = value as MediaEntity?
                if (user != null) {
                    // The screen has no article id, as CommentFragment without its argument.
                    activity.viewModel.updateAccount(user, -1L, false)
                    val userToken = activity.viewModel.session.userToken()
                    val uri = CommonUtils.withQueryParam(Uri.parse(activity.articleUrl), "token", userToken)
                    activity.webView.loadUrl(uri.toString())
                    if (TextUtils.isEmpty(userToken)) {
                        activity.addCommentButton.visibility = View.VISIBLE
                        activity.addCommentButton.setOnClickListener(CommentClickListener(activity, 1))
                    } else {
                        activity.loaded = true
                        activity.addCommentButton.visibility = View.GONE
                    }
                }
            }

            // CommentFragment: the article's comment count above the comments (the posts row's
            // comment_count, as ArticleRepositoryHolder.commentCountLive gives it).
            2 -> {
                val fragment = owner as CommentFragment
                val count = value as Int?
                if (count != null) {
                    fragment.commentText.text = fragment.resources.getQuantityString(
                        R.plurals.n_comment, count, count
                    )
                }
            }

            // TestJsonFormatActivity: binds the user to the article, which then loads its content.
            3 -> {
                val activity = owner as TestJsonFormatActivity
                val user = value as MediaEntity?
                if (user != null) {
                    activity.viewModel.updateAccount(user, activity.articleId, false)
                }
            }

            // SavedArticlesFragment: the saved list, or the empty view when there is none.
            4 -> {
                val fragment = owner as SavedArticlesFragment
                val list = value as List<*>?
                val empty = list == null || list.isEmpty()
                fragment.emptyGroup.visibility = if (empty) View.VISIBLE else View.GONE
                fragment.titleGroup.visibility = if (empty) View.GONE else View.VISIBLE
                fragment.adapter.submitList(list)
            }

            // DownloadFragment: one more page of downloads; the next page may load from now on.
            5 -> {
                val fragment = owner as DownloadFragment
                val list = value as List<*>
                fragment.viewModel.loading.set(false)
                fragment.binding.emptyGroup.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                fragment.adapter.submitList(list)
            }

            // WelcomeFragment: keeps the current account.
            7 -> (owner as WelcomeFragment).userSettings = value as MediaEntity?

            // NotificationSettingsFragment toolbar: its actions are enabled only with changes.
            8 -> {
                val toolbar = owner as Toolbar
                val changed = value as Boolean
                val menu = toolbar.menu
                for (i in 0 until menu.size()) {
                    menu.getItem(i).isEnabled = changed
                }
            }

            // NotificationSettingsFragment: the notification terms.
            9 -> (owner as NotificationTermsAdapter).submitList(value as List<*>?)

            // SaveSearchFragment: the search results, shown once a query has been submitted.
            10 -> {
                val fragment = owner as SaveSearchFragment
                val results = value as List<PostWrapper>?
                if (fragment.searchActive.get()) {
                    fragment.progressBar.visibility = View.GONE
                    if (results == null || results.isEmpty()) {
                        fragment.emptyText.visibility = View.VISIBLE
                    } else {
                        fragment.emptyText.visibility = View.GONE
                        fragment.items = ArrayList()
                        // Same row types as SearchFragment: tablets 101, phones by video source.
                        for (l in results.size - 1 downTo 0) {
                            val wrapper = results[l]
                            wrapper.post.viewCount = if (fragment.isTablet) 101
                            else if (TextUtils.isEmpty(wrapper.post.featuredVideoUrl)) 69
                            else when (VideoPlaybackUtils.detectVideoSource(wrapper.post.featuredVideoUrl)) {
                                0 -> 71
                                2 -> 72
                                else -> 70
                            }
                            fragment.items.add(wrapper)
                        }
                        fragment.adapter.differ.submitList(fragment.items, null)
                    }
                }
            }

            // ReportBugActivity: the progress of the log zip; when it is done the zip is shared.
            11 -> {
                val activity = owner as ReportBugActivity
                val loading = value as Boolean
                activity.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
                val zip = activity.logViewModel.imageUri
                if (!loading && zip != null) {
                    val send = Intent(Intent.ACTION_SEND)
                        .setType("application/zip")
                        .putExtra(Intent.EXTRA_STREAM, zip)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity.startActivity(Intent.createChooser(send, null))
                }
            }

            // SettingPageActivity: the page's post, shown as its body blocks only.
            12 -> {
                val activity = owner as SettingPageActivity
                val state = value as PostListState?
                val wrapper = state?.postWrapper
                if (wrapper != null) {
                    activity.tracker.buildPost(wrapper, false)
                    activity.progressBar.visibility = View.GONE
                    activity.settingAdapter.submitList(activity.tracker.wrappedModels as List<*>)
                }
            }

            // SettingViewModel: publishes the loaded post as the page state.
            13 -> {
                val viewModel = owner as SettingViewModel
                val state = viewModel.messageEvent
                state.postWrapper = value as PostWrapper?
                state.loaded = value != null
                viewModel.result.setValue(state)
            }
        }
    }
}
