package app.download.ui

import account.AccountManagementFragment
import app.rule.RuleCallback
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

/** Where an offer list's purchase taps go: the adapter's listener. */
val OfferAdapter.purchaseCallback: OfferCallbacks?
    get() = listener
