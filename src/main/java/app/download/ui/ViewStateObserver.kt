/*
 * Dispatches LiveData emissions to one of five screen updates chosen by typeId, with target and
 * onChanged cast to whatever that branch expects. Type 0 keeps a DownloadViewModel's download
 * state in step with its current MediaItem, type 1 lays out the account management screen, type 2
 * loads the comment web view, type 3 toggles a GDPR button, and any other id loads the live chat
 * web view. Each branch casts the emitted value itself, so the source a caller attaches must emit
 * the type its branch expects, or the cast throws.
 */
package app.download.ui

import android.app.Application
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import account.AccountManagementFragment
import account.ManagementAdapter
import account.ManagementClickListener
import account.ManagementItem
import app.article.CommentFragment
import app.feed.GdprDialog
import app.live.LiveVideoFragment
import app.live.LiveVideoInfo
import app.player2.ClickRouter
import app.ui.TopNewsFragment
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.Download
import com.lorlevex.epochtv.R
import com.lorlevex.news.db.entities.MediaEntity
import com.lorlevex.news.utils.CommonUtils
import download.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// One observer for several sources; typeId selects how target and onChanged are used.
class ViewStateObserver(
    private val typeId: Int,
    private val target: Any,
    private val onChanged: Any,
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (typeId) {
            0 -> {
                val viewModel = target as DownloadViewModel
                val context = onChanged as Application
                // The previous item's polling timer is cancelled next, so it cannot post progress
                // for an item that is no longer current.
                val media = t as MediaItem?
                viewModel.downloadTimer?.cancel()
                if (media != null) {
                    // The download index is read on the IO dispatcher in GlobalScope, so the
                    // lookup is not bound to the view model's lifetime; runCatching drops any
                    // exception, leaving the state unchanged.
                    GlobalScope.launch {
                        withContext(Dispatchers.IO) {
                            runCatching {
                                val manager = Logger.getDownloadManager(context).getDownloadIndex()
                                val download = manager.getDownload(media.mediaId)
                                if (download != null) {
                                    viewModel.applyDownload(download, true)
                                } else {
                                    // No download exists for this item yet
                                    val state = viewModel.downloadStateSource.value
                                    // A null id, -1 percent, STATE_QUEUED and inactive mark an
                                    // item with no download; postValue is needed because this runs
                                    // on an IO thread.
                                    state.postValue(DownloadInfo(null, -1, Download.STATE_QUEUED, false))
                                }
                            }
                        }
                    }
                } else {
                    val state = viewModel.downloadStateSource.value
                    // With no media the state is cleared at once; setValue is allowed because
                    // LiveData delivers onChanged on the main thread.
                    state.setValue(null)
                }
            }
            1 -> {
                val fragment = target as AccountManagementFragment
                val toolbar = onChanged as Toolbar
                val t = t as MediaEntity?
                var textMiddle: String = ""
                // A null account leaves the whole screen untouched, including the adapter and its
                // list.
                if (t == null) {
                    // do nothing
                } else {
                    // Type 1 is the account home: the account is stored and the header replaces
                    // the toolbar.
                    if (fragment.managementType == 1) {
                        fragment.account = t
                        // playable selects the signed-in layout.
                        if (t.playable) {
                            // The name is title, then a space and subtitle; title "Ann" with an
                            // empty subtitle gives "Ann", an empty title with subtitle "Lee" gives
                            // " Lee", and url is used only when both are empty.
                            var welcomeCustomer = if (TextUtils.isEmpty(t.title)) "" else t.title
                            welcomeCustomer += if (TextUtils.isEmpty(t.subtitle)) "" else " " + t.subtitle
                            if (TextUtils.isEmpty(welcomeCustomer)) {
                                welcomeCustomer = if (TextUtils.isEmpty(t.url)) "" else t.url
                            }
                            fragment.titleView.visibility = View.GONE

                            fragment.logoutButton.visibility = View.VISIBLE
                            fragment.settingsButton.visibility = View.VISIBLE
                            fragment.loginButton.visibility = View.GONE
                            fragment.createAccountButton.visibility = View.GONE
                            fragment.welcomeNameView.visibility = View.VISIBLE
                            fragment.emailView.visibility = View.VISIBLE
                            textMiddle = welcomeCustomer
                            // The greeting is hi_text followed directly by the name, and the email
                            // line shows imageUrl.
                            fragment.welcomeNameView.text = fragment.getString(R.string.hi_text).plus(textMiddle)
                            fragment.emailView.text = t.imageUrl
                        } else {
                            // The signed-out layout shows login and account creation, hides the
                            // rest, and clears both texts to the still empty textMiddle.
                            fragment.titleView.visibility = View.VISIBLE

                            fragment.logoutButton.visibility = View.GONE
                            fragment.settingsButton.visibility = View.GONE
                            fragment.loginButton.visibility = View.VISIBLE
                            fragment.createAccountButton.visibility = View.VISIBLE
                            fragment.welcomeNameView.visibility = View.GONE
                            fragment.emailView.visibility = View.GONE
                            fragment.welcomeNameView.text = textMiddle
                            fragment.emailView.text = textMiddle
                        }
                        toolbar.visibility = View.GONE
                        fragment.headerView.visibility = View.VISIBLE
                    } else {
                        // Other types show the toolbar with a back icon whose clicks go to
                        // ManagementClickListener with code 1.
                        toolbar.visibility = View.VISIBLE
                        fragment.headerView.visibility = View.GONE
                        toolbar.setNavigationIcon(R.drawable.ic_notification_settings_back_24dp)
                        toolbar.setNavigationOnClickListener(ManagementClickListener(fragment, 1))
                    }
                    // A new adapter is built and attached on every non-null emission, so the list
                    // below is always submitted to a fresh adapter.
                    val adapter_ = ManagementAdapter(fragment.context, fragment)
                    fragment.adapter = adapter_
                    fragment.recyclerView.setAdapter(adapter_)
                    val adapter = fragment.adapter
                    val items: MutableList<ManagementItem> = ArrayList()
                    val managementType = fragment.managementType
                    // Type 1 lists fourteen items ending with two id 15 entries with empty text,
                    // type 2 lists four playback settings, and any other type submits an empty
                    // list.
                    if (managementType == 1) {
                        items.add(ManagementItem(1, fragment.resources.getString(R.string.manage_my_subscription)))
                        items.add(ManagementItem(16, fragment.resources.getString(R.string.history)))
                        items.add(ManagementItem(17, fragment.resources.getString(R.string.downloads)))
                        items.add(ManagementItem(2, fragment.resources.getString(R.string.help_center)))
                        items.add(ManagementItem(4, fragment.resources.getString(R.string.about)))
                        items.add(ManagementItem(5, fragment.resources.getString(R.string.contact)))
                        items.add(ManagementItem(3, fragment.resources.getString(R.string.report_bug)))
                        items.add(ManagementItem(6, fragment.resources.getString(R.string.mis_terms_of_service)))
                        items.add(ManagementItem(7, fragment.resources.getString(R.string.privacy_policy)))
                        items.add(ManagementItem(8, fragment.resources.getString(R.string.copyright_policy)))
                        items.add(ManagementItem(9, fragment.resources.getString(R.string.auto_play)))
                        items.add(ManagementItem(18, fragment.resources.getString(R.string.donate)))
                        items.add(ManagementItem(15, ""))
                        items.add(ManagementItem(15, ""))
                    } else if (managementType == 2) {
                        items.add(ManagementItem(12, fragment.resources.getString(R.string.auto_play)))
                        items.add(ManagementItem(13, fragment.getString(R.string.auto_play)))
                        items.add(ManagementItem(10, fragment.getString(R.string.continue_play_video)))
                        items.add(ManagementItem(14, fragment.getString(R.string.auto_play_article)))
                    }
                    adapter.submitList(items)
                }
            }
            2 -> {
                val fragment = target as CommentFragment
                val container = onChanged as FragmentActivity
                val mediaEntity = t as MediaEntity?
                if (mediaEntity != null) {
                    // The account is passed to the fragment's view model first, then the article
                    // URL gets the session token and a fixed theme as query parameters before it
                    // loads.
                    fragment.viewModel.updateAccount(mediaEntity, fragment.articleId, false)
                    val userToken = fragment.viewModel.session.userToken()
                    val initialUri = Uri.parse(fragment.articleUrl)
                    var updatedUri = CommonUtils.withQueryParam(initialUri, "token", userToken)
                    updatedUri = CommonUtils.withQueryParam(updatedUri, "theme", "eetwdark")
                    fragment.webView.loadUrl(updatedUri.toString())
                    // An empty token shows the add comment button and routes its clicks through
                    // ClickDispatcher. With a token, the button is hidden.
                    if (TextUtils.isEmpty(userToken)) {
                        fragment.addCommentButton.visibility = View.VISIBLE
                        fragment.addCommentButton.setOnClickListener(ClickDispatcher(7, fragment, container))
                    } else {
                        // loaded is set only on the path where a token exists.
                        fragment.loaded = true
                        fragment.addCommentButton.visibility = View.GONE
                    }
                }
            }
            3 -> {
                val fragment = target as TopNewsFragment
                val button = onChanged as View
                // The non-null cast means this source must emit a Boolean.
                val shouldShow = t as Boolean
                button.visibility = if (shouldShow) View.VISIBLE else View.GONE
                // A listener is attached only when the button is shown; hiding it leaves any
                // earlier listener on the gone button.
                if (shouldShow) {
                    val dialog = GdprDialog(fragment.requireActivity(), null)
                    button.setOnClickListener(ClickRouter(dialog, 13))
                }
            }
            else -> {
                // Any typeId other than 0 to 3 takes this live chat branch.
                val fragment = target as LiveVideoFragment
                val container = onChanged as FragmentActivity
                val chatInfo = t as LiveVideoInfo
                // The chat URL carries timestamp as the chat id and title as the user id without
                // encoding, while subtitle and imageUrl are URI-encoded as the user name and
                // token.
                val url = "https://www.news.example/livechat-webview?livechat_id=${chatInfo.timestamp}&user_id=${chatInfo.title}&user_name=${Uri.encode(chatInfo.subtitle)}&user_token=${Uri.encode(chatInfo.imageUrl)}"
                fragment.chatWebView.loadUrl(url)
                // An empty imageUrl, which fills the token parameter, marks the user as logged
                // out.
                if (TextUtils.isEmpty(chatInfo.imageUrl)) {
                    fragment.isLoggedIn = false
                    // isInPictureInPictureMode exists only from API 24, so older versions
                    // short-circuit and show the login button, while newer ones show it only
                    // outside picture-in-picture.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !container.isInPictureInPictureMode) {
                        fragment.loginButton.visibility = View.VISIBLE
                    }
                } else {
                    // With a token the user counts as logged in and the login button is hidden
                    // whatever the window mode.
                    fragment.isLoggedIn = true
                    fragment.loginButton.visibility = View.GONE
                }
            }
        }
    }

}
