package handlers

import account.AccountManagementFragment
import app.rule.RuleCallback

/**
 * Runs once the account screen's access check (AccountManagementFragment.requestAccess) is done.
 * Kind 16: none of the account's subscriptions is active any more, so the subscription offer
 * opens to renew it.
 */
class FragmentHandler(val fragment: AccountManagementFragment, val kind: Int) : RuleCallback {
    override fun onComplete2() {
        when (kind) {
            16 -> AccountManagementFragment.openSubscription(fragment)
        }
    }
}
