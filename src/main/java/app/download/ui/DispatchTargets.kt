package app.download.ui

import account.AccountManagementFragment
import app.rule.RuleCallback
import com.lorlevex.news.server.json.RawTopPostsResponse

/*
 * Names ClickDispatcher uses for members that exist under other names.
 */

/** Runs [callback] after the account screen's access check, as requestAccess does. */
fun AccountManagementFragment.runAction(callback: RuleCallback) = requestAccess(callback)

/** The category a section's "more" link opens: the link's id. */
val RawTopPostsResponse.MoreLink.categoryId: Int
    get() = id
