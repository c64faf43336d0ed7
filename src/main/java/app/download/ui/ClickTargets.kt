package app.download.ui

import account.AccountManagementFragment
import app.article.ArticleAdapter
import app.feed.items.FeedActions
import app.measure.PostBodyParser
import app.rule.RuleCallback
import com.lorlevex.news.features.category.ChannelProgramAdapter
import com.lorlevex.news.server.json.RawTopPostsResponse
import offer.OfferAdapter
import offer.OfferCallbacks

/*
 * Names ClickDispatcher, ClickHandler and DiffCallback use for members that exist under other names.
 */

/** Runs [callback] after the account screen's access check, as requestAccess does. */
fun AccountManagementFragment.runAction(callback: RuleCallback) = requestAccess(callback)

/** The category a section's "more" link opens: the link's id. */
val RawTopPostsResponse.MoreLink.categoryId: Int
    get() = id

/** The feed actions an article list's rows report to: the adapter's config. */
val ArticleAdapter.actions: FeedActions?
    get() = config

/** The post the article screen shows, as the parser last published it (its source). */
val PostBodyParser.content: Any?
    get() = source

/** Where an offer list's purchase taps go: the adapter's listener. */
val OfferAdapter.purchaseCallback: OfferCallbacks?
    get() = listener

/** A channel-page row's view type, which the row keeps as its position. */
val ChannelProgramAdapter.ViewItem.type: Int
    get() = position
