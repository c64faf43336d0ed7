/*
 * Handles clicks for many unrelated screens through one View.OnClickListener, choosing the action
 * from the index fixed at construction and casting target to the type that index expects. The
 * actions include popping fragment back stacks, finishing or launching activities, dismissing or
 * showing dialogs, opening the Play subscriptions page, toggling an article overlay, forwarding a
 * news item click and clearing search fields. Each click reads its state from target at that
 * moment, so nothing is cached between clicks. Indexes 15 to 18 also branch on the clicked view's
 * id, so one instance can serve several buttons of the same activity.
 */
package app.player2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.article.ArticleDetailFragment
import app.article.CommentFragment
import app.article.LiveChatFragment
import app.article.PhotoPagerAdapter
import app.channel.program.NewsViewHolder
import app.download.ui.QualityDownloadDialog
import app.feed.GdprDialog
import app.feed.items.PostItem
import app.player.PlayerPrefs
import app.rule.NodeResultCache
import app.search.SaveSearchFragment
import app.search.SearchFragment
import account.AccountManagementFragment
import account.AutoPlayViewHolder
import account.SubscriptionManagementFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lorlevex.epochtv.R
import com.lorlevex.news.features.articledetails.PartnerPostActivity
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.login.ChangePasswordActivity
import com.lorlevex.news.features.login.LoginActivity
import com.lorlevex.news.features.login.ResetPasswordActivity
import com.lorlevex.news.features.login.SignUpActivity
import com.lorlevex.news.offer.OfferSubscriptionActivity
import download.DownloadFragment
import app.notifications.NotificationSettingsFragment
import settings.SettingsChoiceListener
import listeners.CancelClickListener
import com.alsavio.custom.cast.ExpandedControlsActivity

/**
 * Click listener that runs one of several screen actions on [target], chosen by [index].
 */
class ClickRouter(
    val target: Any,
    val index: Int
) : View.OnClickListener {

    /**
     * Each index expects one target type. A mismatched pair throws ClassCastException on click,
     * and an index without a branch does nothing.
     */
    override fun onClick(v: View) {
        when (index) {
            // The cast overlay of CustomPlayerView: opens the expanded controls of the session.
            0 -> (target as View).context.let { ctx ->
                ctx.startActivity(Intent(ctx, ExpandedControlsActivity::class.java))
            }

            // Closes the quality download dialog without other action.
            1 -> (target as QualityDownloadDialog).dismiss()

            // Builds a fresh single-choice dialog on each click and stores it in
            // fragment.autoPlayDialog, replacing any earlier reference.
            5 -> (target as AutoPlayViewHolder).let { holder ->
                val host = holder.adapter.host
                // The holder's mode becomes the preselected row. For example, mode 1 checks the
                // wifi_only entry.
                val checkedItem = holder.mode
                // The adapter's host must be an AccountManagementFragment, or the click throws.
                val fragment = host as AccountManagementFragment
                val prefs = PlayerPrefs.getInstance(fragment.context)
                val builder = MaterialAlertDialogBuilder(fragment.requireActivity())
                builder.setTitle(fragment.resources.getString(R.string.feed))
                val off = fragment.getString(R.string.off)
                val items = fragment.autoPlayOptions
                // Rewrites the fragment's own options array in place, so it must hold at least
                // three entries.
                items[0] = off
                items[1] = fragment.getString(R.string.wifi_only)
                items[2] = fragment.getString(R.string.always_on)
                // SettingsChoiceListener receives the fragment and the prefs, so a choice can
                // reach both.
                val listener = SettingsChoiceListener(fragment, prefs)
                builder.setSingleChoiceItems(items, checkedItem, listener)
                builder.setNegativeButton(android.R.string.cancel, CancelClickListener(4))
                val dialog = builder.create()
                fragment.autoPlayDialog = dialog
                dialog.show()
            }

            // Chooses the Play subscriptions URL from the subscription status, computed with the
            // time since the last fetch. Status 2 opens the general page. Any other status builds
            // a URL carrying the subscription's purchaseToken and sku.
            6 -> (target as SubscriptionManagementFragment).let { fragment ->
                val url = if (fragment.subscription.getStatus(
                        NodeResultCache.getTimeSinceFetch()
                    ) == 2
                ) {
                    "https://play.google.com/store/account/subscriptions"
                } else {
                    // The two values fill the %s slots in order. A null value would appear as the
                    // text "null".
                    String.format(
                        "https://play.google.com/store/account/subscriptions?package=%s&sku=%s",
                        fragment.subscription.purchaseToken,
                        fragment.subscription.sku
                    )
                }
                // If no app can open the URL, or the launch fails in any other way, the exception
                // is swallowed and the click has no visible effect.
                try {
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(url)
                        fragment.startActivity(this)
                    }
                } catch (e: Exception) {
                    // ignore
                }
            }

            // Returns to the previous fragment. The pop runs asynchronously, after this click
            // handler returns.
            7 -> (target as CommentFragment).parentFragmentManager.popBackStack()

            8 -> (target as LiveChatFragment).parentFragmentManager.popBackStack()

            // Toggles the article overlay only when a player session exists and is inactive. The
            // overlayVisible flag is kept in step with the view's visibility. A null dataSource
            // makes the click do nothing.
            9 -> {
                val dataSource = (target as PhotoPagerAdapter).dataSource
                if (dataSource != null) {
                    val fragment = dataSource.fragment as ArticleDetailFragment
                    val session = fragment.playerSession
                    if (session != null && !session.isActive()) {
                        if (fragment.overlayVisible) {
                            fragment.overlay.visibility = View.INVISIBLE
                            fragment.overlayVisible = false
                        } else {
                            fragment.overlay.visibility = View.VISIBLE
                            fragment.overlayVisible = true
                        }
                    }
                }
            }

            10 -> {
                val holder = target as NewsViewHolder
                val newsAdapter = holder.adapter
                // A position of -1 is RecyclerView.NO_POSITION, returned while the holder has no
                // current adapter position. Such a click is ignored.
                val position = holder.adapterPosition
                if (position != -1) {
                    val listener = newsAdapter.clickListener
                    if (listener != null) {
                        // The list item must be a PostItem. Any other item type throws on click.
                        listener.onItemClicked(newsAdapter.differ.currentList[position] as PostItem)
                    }
                }
            }

            11 -> (target as DownloadFragment).parentFragmentManager.popBackStack()

            // Only meaningful after an update has finished downloading.
            12 -> {
                // Completes a downloaded in-app update
                (target as HomeActivity).appUpdateManager.completeUpdate()
            }

            13 -> (target as GdprDialog).show()

            // target must itself be a Context, such as an Activity.
            14 -> (target as Context).let { ctx ->
                PartnerPostActivity.openPrivacyNotice(
                    ctx, ctx.getString(R.string.privacy_policy_title)
                )
            }

            15 -> {
                val activity = target as ChangePasswordActivity
                // Any view id other than submit is ignored.
                if (v.id == R.id.submit) {
                    activity.changePassword()
                }
            }

            16 -> {
                val activity = target as LoginActivity
                val id = v.id
                if (id == R.id.login) {
                    activity.login()
                } else if (id == R.id.reset_password) {
                    // Finishing the login screen keeps it off the back stack, so Back does not
                    // return to it.
                    activity.startActivity(Intent(activity, ResetPasswordActivity::class.java))
                    activity.finish()
                } else if (id == R.id.register) {
                    activity.startActivity(Intent(activity, SignUpActivity::class.java))
                    activity.finish()
                } else if (id == R.id.google_sign_in_button) {
                    // The sign-in result arrives in the activity's onActivityResult with request
                    // code 1000.
                    activity.startActivityForResult(activity.googleSignInClient.getSignInIntent(), 1000)
                }
            }

            17 -> {
                val activity = target as ResetPasswordActivity
                if (v.id == R.id.submit) {
                    activity.resetPassword()
                }
            }

            18 -> {
                val activity = target as SignUpActivity
                val id = v.id
                if (id == R.id.register) {
                    activity.register()
                } else if (id == R.id.google_sign_in_button) {
                    activity.startActivityForResult(activity.googleSignInClient.getSignInIntent(), 1000)
                }
            }

            19 -> (target as NotificationSettingsFragment).parentFragmentManager.popBackStack()

            // Clears both the fragment's query and the field text, then focuses the field before
            // asking for the keyboard. showSoftInput acts on the focused view. A TextInputLayout
            // without an EditText makes the click do nothing.
            20 -> (target as SaveSearchFragment).let { fragment ->
                val editText = fragment.searchField.editText
                if (editText != null) {
                    fragment.query = ""
                    editText.setText("")
                    editText.requestFocus()
                    val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                            as InputMethodManager
                    imm.showSoftInput(editText, 0)
                }
            }

            // Same steps as index 20, applied to the main search screen.
            21 -> (target as SearchFragment).let { fragment ->
                val editText = fragment.searchField.editText
                if (editText != null) {
                    fragment.query = ""
                    editText.setText("")
                    editText.requestFocus()
                    val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                            as InputMethodManager
                    imm.showSoftInput(editText, 0)
                }
            }

            // Closes the offer screen and returns to whatever launched it.
            22 -> (target as OfferSubscriptionActivity).finish()

        }
    }
}
