/*
 * Routes taps from many screens through one View.OnClickListener: the constructor fixes an integer
 * kind plus a target and a payload, and onClick casts both to the types that kind expects before
 * acting. A caller builds one dispatcher per binding (OptionListAdapter does this with kind 0), so
 * it must pair each kind with matching objects or the casts throw ClassCastException. Most
 * branches forward to a callback on the owning adapter or fragment, push a fragment onto the
 * activity's back stack, or start an activity. Kind values from 0 to 18 have their own branch, and
 * any other value falls to the section handler at the end.
 */
package app.download.ui

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.ntd.news.vimeoplayer.view.VimeoPlayerView
import com.lorlevex.epochtv.R
import com.lorlevex.news.db.entities.NotificationEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.login.LoginActivity
import com.lorlevex.news.features.setting.ReportBugActivity
import com.lorlevex.news.features.setting.SettingPageActivity
import com.lorlevex.news.server.json.RawTopPostsResponse
import com.lorlevex.news.server.json.TopPostsResponse
import app.article.ArticleDetailFragment
import app.article.CastListener
import app.article.CommentFragment
import app.article.NewsItemHolder
import app.feed.items.PostItem
import app.channel.program.ChannelProgramFragment
import app.channel.program.ProgramAdapter
import app.channel.program.PostViewHolder
import app.channel.program.TopNewsViewHolder
import app.feed.ProgramGroupViewHolder
import app.feed.NewsViewHolder
import app.feed.LiveViewHolder
import app.feed.TopPostViewHolder
import app.ui.TopNewsFragment
import app.live.LiveVideoFragment
import app.live.LiveVideoChrome
import app.notifications.NotificationsFragment
import app.notifications.NotificationViewHolder
import app.search.SaveSearchFragment
import app.search.SearchFragment
import account.AccountManagementFragment
import account.ManagementItem
import account.PageItemViewHolder
import account.SubscriptionManagementFragment
import app.rule.NodeResultCache
import vimeo.PauseTimer
import vimeo.ScriptCallback
import history.HistoryFragment
import sections.SectionViewHolder
import sections.SectionFragment
import actions.FragmentAction
import handlers.FragmentHandler
import jobs.RepositoryIdTask
import store.RepositoryTask

/**
 * Click listener shared by many views; [kind] selects the action, [target] and [payload] carry its data.
 */
class ClickDispatcher(
    val kind: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The dispatcher keeps no state of its own beyond the three constructor values, so
        // repeated clicks on the same view run the same branch with the same objects each time.
        when (kind) {
            0 -> {
                // Kind 0 is a tap on a quality row. Target is the row's adapter, whose
                // clickListener must be the QualityDownloadDialog, and payload is the tapped
                // QualityItem.
                val adapter = target as OptionListAdapter
                val item = payload as QualityItem
                val listener = adapter.clickListener as QualityDownloadDialog
                // The chosen format is applied to the player first; the rebuilt list below only
                // redraws the radio buttons to match it.
                listener.applyTrackSelection(item.format)
                val oldList = listener.qualityItems
                // A fresh list of fresh items is built because ListAdapter ignores a submit of the
                // same list instance, and items edited in place would leave the diff nothing to
                // compare. Example: rows of 360, 720 and 1080 with 720 tapped give selected flags
                // false, true, false.
                val newList = ArrayList<QualityItem>(oldList.size)
                for (old in oldList) {
                    // Selection is matched by format. Only the row whose format equals the
                    // tapped row's ends up checked, and all others unchecked.
                    newList.add(
                        QualityItem(
                            old.format,
                            old.sizeText,
                            old.format == item.format
                        )
                    )
                }

                listener.adapter.submitList(newList)
            }

            1 -> {
                val bar = target as Snackbar
                val listener = payload as View.OnClickListener
                // Snackbar action: the wrapped listener runs with the tapped view first, and the
                // bar is dismissed only after it returns; if the listener throws, dismiss is not
                // reached.
                listener.onClick(v)
                bar.dismiss()
            }

            2 -> {
                val timer = target as PauseTimer
                val source = payload as VimeoPlayerView
                val webView = source.webView
                // Runs the pauseVideo script in the player's web view with a ScriptCallback, then
                // calls scheduleResume with 4000 on the timer, so the pause is followed by a
                // scheduled resume.
                webView.evaluateJavascript("javascript:pauseVideo()", ScriptCallback(webView, 4))
                timer.scheduleResume(4000)
            }

            3 -> {
                val holder = target as PageItemViewHolder
                val item = payload as ManagementItem
                // Account screen rows do nothing when the adapter has no host. The host must be an
                // AccountManagementFragment, and row types without a branch below (10 to 15, or
                // above 18) do nothing.
                val host = holder.adapter.host
                if (host != null) {
                    val type = item.type
                    val fragment = host as AccountManagementFragment
                    val activity = fragment.activity
                    when (type) {
                        1 -> {
                            fragment.repository.logEvent("subscription_manage")
                            // With an empty subscription list, action 20 runs on the fragment
                            // instead of any management screen opening.
                            if (fragment.playSubscriptions.size == 0) {
                                fragment.runAction(FragmentAction(fragment, 20))
                            } else {
                                var sub: PlaySubscription? = null
                                // Picks the first subscription for which
                                // NodeResultCache.getTimeSinceFetch() is below its
                                // activeUntilMillisec and checks no later ones. Example: a value
                                // of 1000 against limits of 500 and then 2000 selects the second.
                                for (candidate in fragment.playSubscriptions) {
                                    val element = candidate as PlaySubscription
                                    if (NodeResultCache.getTimeSinceFetch() < element.activeUntilMillisec) {
                                        sub = element
                                        break
                                    }
                                }
                                if (sub != null) {
                                    // The screen opens only while the fragment is attached to an
                                    // activity. The add tag and the back stack name are the same,
                                    // so Back removes this screen and it can be found by that tag.
                                    fragment.activity?.let { subsActivity ->
                                        val bundle = Bundle()
                                        bundle.putSerializable("extra_product", sub)
                                        val fm = subsActivity.supportFragmentManager
                                        val ft = fm.beginTransaction()
                                        ft.setReorderingAllowed(true)
                                        ft.add(R.id.fragment_container_outside, SubscriptionManagementFragment::class.java, bundle, "SubsManagementFragment")
                                        ft.addToBackStack("SubsManagementFragment")
                                        ft.commit()
                                    }
                                } else {
                                    // Subscriptions exist but none passes the time check, so
                                    // handler 16 runs instead.
                                    fragment.runAction(FragmentHandler(fragment, 16))
                                }
                            }
                        }
                        2 -> {
                            // Each of these rows logs its event before opening its destination, so
                            // the event is recorded even if starting the activity then fails.
                            fragment.repository.logEvent("feature_help_center")
                            val helpIntent = Intent("android.intent.action.VIEW", Uri.parse("https://help.portal.example/hc/en-us"))
                            fragment.startActivity(helpIntent)
                        }
                        3 -> {
                            fragment.repository.logEvent("feature_report_bug")
                            fragment.startActivity(Intent(fragment.context, ReportBugActivity::class.java))
                        }
                        4 -> {
                            // The numeric first argument selects the page that SettingPageActivity
                            // shows, and the title comes from the matching string resource.
                            SettingPageActivity.start(
                                3173L, fragment.context, fragment.getString(R.string.about_us)
                            )
                        }
                        5 -> {
                            SettingPageActivity.start(
                                3242L, fragment.context, fragment.getString(R.string.contact_us)
                            )
                        }
                        6 -> {
                            SettingPageActivity.start(
                                43216L, fragment.context, fragment.getString(R.string.terms_of_services)
                            )
                        }
                        7 -> {
                            SettingPageActivity.start(
                                219797L, fragment.context, fragment.getString(R.string.privacy_policy)
                            )
                        }
                        8 -> {
                            SettingPageActivity.start(
                                43676L, fragment.context, fragment.getString(R.string.copyright_policy)
                            )
                        }
                        9 -> {
                            fragment.activity?.let { mgmtActivity ->
                                val bundle = Bundle()
                                // Opens a second AccountManagementFragment over the current
                                // screen, with management type 2 passed in its arguments.
                                bundle.putInt("extra_management_type", 2)
                                val fm = mgmtActivity.supportFragmentManager
                                val ft = fm.beginTransaction()
                                ft.setReorderingAllowed(true)
                                ft.add(R.id.fragment_container_outside, AccountManagementFragment::class.java, bundle, "AccMgmtScreen")
                                ft.addToBackStack("AccMgmtScreen")
                                ft.commit()
                            }
                        }
                        16 -> {
                            fragment.repository.logEvent("tab_history")
                            // History opens only when the host activity is a HomeActivity;
                            // otherwise only the event is logged. The four animations are enter,
                            // exit, and the pop pair used when Back reverses the transaction.
                            if (activity is HomeActivity) {
                                val fm = activity.supportFragmentManager
                                val ft = fm.beginTransaction()
                                ft.setReorderingAllowed(true)
                                ft.setCustomAnimations(
                                    R.anim.enter_from_right, R.anim.exit_to_left,
                                    R.anim.enter_from_left, R.anim.exit_to_right)
                                ft.add(R.id.fragment_container_outside, HistoryFragment::class.java, null, null)
                                ft.addToBackStack("g")
                                ft.commit()
                            }
                        }
                        17 -> {
                            fragment.repository.logEvent("tab_download")
                            if (activity is HomeActivity) {
                                // HomeActivity shows the downloads screen itself rather than
                                // through a transaction here.
                                activity.showSecondaryFragment()
                            }
                        }
                        18 -> {
                            fragment.repository.logEvent("donation_start")
                            // Starts a purchase through the billing lifecycle, passing the fixed
                            // product id shown and an empty array as the third argument.
                            fragment.billingViewModel.billingLifecycle.launchPurchase(activity, "google.epoctv.donation_10dollar", emptyArray<String>())
                        }
                    }
                }
            }

            4 -> {
                val holder = target as NewsItemHolder
                val post = payload as PostItem

                // The share request goes to the owner's actions; when none are set, the tap does
                // nothing.
                holder.owner.actions?.onItemShared(post)
            }

            5 -> {
                val fragment = target as ArticleDetailFragment
                val dialog = payload as Dialog

                fragment.viewPool = 18
                dialog.dismiss()
            }

            6 -> {
                val listener = target as CastListener
                val ctx = payload as FragmentActivity

                // Opens the post's video in three steps. The intent is first restricted to the
                // YouTube app's package; if nothing resolves, any app that handles the link is
                // tried; if still nothing resolves, a toast asks the user to install the app.
                // resolveActivity returns null when no activity matches.
                val intent = Intent("android.intent.action.VIEW")
                intent.setPackage("com.google.android.youtube")
                val content = (listener.fragment.contentState.content as PostWrapper)
                intent.setData(Uri.parse(content.getVideoUrl()))

                if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                    listener.fragment.startActivity(intent)
                } else {
                    // Clearing the package lets any VIEW handler for the URL, such as a browser,
                    // take the link.
                    intent.setPackage(null)
                    if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                        listener.fragment.startActivity(intent)
                    } else {
                        val fmt = listener.fragment
                        Toast.makeText(ctx, fmt.getString(R.string.please_install_youtube_app), Toast.LENGTH_LONG).show()
                    }
                }
            }

            7 -> {
                val fragment = target as CommentFragment
                val activity = payload as FragmentActivity
                // Login is started from the comment screen without a request code, so no result
                // returns here. Compare kind 14.
                fragment.startActivity(Intent(activity, LoginActivity::class.java))
            }

            8 -> {
                val holder = target as TopNewsViewHolder
                val item = payload as PostItem

                // A tap on a top news item is forwarded to the adapter's click listener with the
                // tapped item.
                holder.adapter.clickListener.onItemClicked(item)
            }

            9 -> {
                val adapter = target as ProgramAdapter
                val holder = payload as PostViewHolder
                // Expands a program description. The trim length becomes the
                // channel_program_max_length integer, Read more is hidden with GONE (8) and Show
                // less is made VISIBLE (0).
                val max = adapter.context.resources.getInteger(R.integer.channel_program_max_length)
                holder.description.setTrimLength(max)
                holder.readMoreButton.setVisibility(8)
                holder.showLessButton.setVisibility(0)
            }

            10 -> {
                val holder = target as ProgramGroupViewHolder
                val section = payload as RawTopPostsResponse.RawSection

                val listener = holder.owner.listener
                // Nothing opens unless the holder's owner has a listener, which must be a
                // TopNewsFragment, and that fragment is attached.
                if (listener != null) {
                    val catId = section.moreLink.categoryId
                    val name = section.title
                    val activity = (listener as TopNewsFragment).activity
                    if (activity != null) {
                        val args = Bundle()
                        // The category id from the section's more link and the section title go
                        // into the new fragment's arguments.
                        args.putInt("extra_category_id", catId)
                        args.putString("extra_category_name", name)

                        val fm = activity.supportFragmentManager
                        val ft = fm.beginTransaction()
                        ft.setReorderingAllowed(true)
                        ft.add(R.id.fragment_container_outside, ChannelProgramFragment::class.java, args, "ChannelProgramFragment")
                        ft.addToBackStack("ChannelProgramFragment")
                        ft.commit()
                    }
                }
            }

            11 -> {
                // Kinds 11 and 12 do the same for news rows and live rows: the owner's fragment,
                // cast to TopNewsFragment, receives the share.
                val holder = target as NewsViewHolder
                val post = payload as RawTopPostsResponse.RawPostHome

                (holder.owner.fragment as TopNewsFragment).onFeedItemShared(post)
            }

            12 -> {
                val holder = target as LiveViewHolder
                val post = payload as RawTopPostsResponse.RawPostHome

                (holder.owner.fragment as TopNewsFragment).onFeedItemShared(post)
            }

            13 -> {
                val holder = target as TopPostViewHolder
                val post = payload as RawTopPostsResponse.RawPostHome

                // Top post rows route the share through the adapter's actions instead, which may
                // be null, and then nothing happens.
                holder.adapter.actions?.onFeedItemShared(post)
            }

            14 -> {
                val fragment = target as LiveVideoFragment
                val activity = payload as FragmentActivity
                // Unlike kind 7, login is started for a result with request code 12, so the
                // outcome comes back to the fragment's onActivityResult.
                fragment.startActivityForResult(Intent(activity, LoginActivity::class.java), 12)
            }

            15 -> {
                val chrome = target as LiveVideoChrome
                val ctx = payload as FragmentActivity

                // Uses the same three-step fallback as kind 6, with the fragment's live URL as the
                // link.
                val intent = Intent("android.intent.action.VIEW")
                intent.setPackage("com.google.android.youtube")
                intent.setData(Uri.parse(chrome.fragment.liveUrl))

                if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                    chrome.fragment.startActivity(intent)
                } else {
                    intent.setPackage(null)
                    if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                        chrome.fragment.startActivity(intent)
                    } else {
                        val fmt = chrome.fragment
                        Toast.makeText(ctx, fmt.getString(R.string.please_install_youtube_app), Toast.LENGTH_LONG).show()
                    }
                }
            }

            16 -> {
                val holder = target as NotificationViewHolder
                val entity = payload as NotificationEntity
                val listener = holder.adapter.clickListener
                if (listener != null) {
                    val fragment = listener as NotificationsFragment
                    // In selection mode a tap only toggles the entity's selection; the repository
                    // tasks and the navigation below are skipped.
                    if (fragment.selectionMode) {
                        fragment.toggleSelection(entity)
                    } else {
                        val repository = fragment.viewModel.repository
                        // Two repository tasks go to the executor before navigation starts: one
                        // built with the entity id and 2, the other with 3.
                        repository.executor.execute(RepositoryIdTask(repository, entity.id, 2))
                        val repository2 = fragment.viewModel.repository
                        repository2.executor.execute(RepositoryTask(repository2, 3))
                        // One fixed id opens the live stream screen under the live title. Every
                        // other id opens its article with the source notificationCenter. Both
                        // paths need the activity to be a HomeActivity.
                        if (entity.id == 2299018L) {
                            val navTitle = fragment.getString(R.string.live)
                            val act = fragment.getActivity()
                            if (act is HomeActivity) {
                                act.showLiveStreamFragment(navTitle)
                            }
                        } else {
                            val act = fragment.getActivity()
                            if (act is HomeActivity) {
                                act.showArticleDetail(entity.id, "notificationCenter", null, true)
                            }
                        }
                    }
                }
            }

            17 -> {
                val fragment = target as SaveSearchFragment
                val view = payload as View

                val activity = fragment.activity
                // Runs only while attached. The keyboard is hidden using the tapped view's window
                // token, then the top back stack entry is popped, which closes the screen.
                if (activity != null) {
                    (view.context.getSystemService("input_method") as InputMethodManager)
                        .hideSoftInputFromWindow(view.windowToken, 0)
                    activity.supportFragmentManager.popBackStack()
                }
            }

            18 -> {
                val fragment = target as SearchFragment
                val view = payload as View

                val activity = fragment.activity
                // Kind 18 does the same for the search screen.
                if (activity != null) {
                    (view.context.getSystemService("input_method") as InputMethodManager)
                        .hideSoftInputFromWindow(view.windowToken, 0)
                    activity.supportFragmentManager.popBackStack()
                }
            }

            else -> {
                // Every kind without its own branch ends here, so an unknown kind throws
                // ClassCastException unless target is a SectionViewHolder.
                val holder = target as SectionViewHolder
                val section = payload as TopPostsResponse.TopPostsSection

                holder.owner.host?.let { host ->
                    val fragment = host as SectionFragment
                    // Sections without a more link open nothing. Otherwise HomeActivity shows the
                    // channel program for the link's category, with an empty second argument.
                    if (section.moreLink != null) {
                        val activity = fragment.getActivity()
                        if (activity is HomeActivity) {
                            activity.showChannelProgram(
                                section.moreLink.categoryId, "", section.title, null
                            )
                        }
                    }
                }
            }
        }
    }
}
