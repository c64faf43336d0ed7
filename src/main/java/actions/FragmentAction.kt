package actions

import account.AccountManagementFragment
import app.rule.RuleCallback

/**
 * Runs once the account screen's access check (AccountManagementFragment.requestAccess) is done.
 * Kind 20: the account has no subscription, so the subscription offer opens.
 */
class FragmentAction(val fragment: AccountManagementFragment, val kind: Int) : RuleCallback {
    override fun onComplete2() {
        when (kind) {
            20 -> AccountManagementFragment.openSubscription(fragment)
        }
    }
}
