// Holds kinds 16 and 17 of app.cast2.CallbackHandler; its other kinds are library internals nothing in the program reaches.
package account;

import app.core.AppComponents;
import app.data.LogoutTask;
import app.data.ResultCallback2;
import app.data.UserRepository;
import app.rule.NodeResultCache;

import com.lorlevex.news.utils.Callback;

import purchases.BillingViewModel;

/**
 * Kind 16 (a BillingViewModel): the subscriptions refresh is done, so the pending-refresh flag is
 * cleared. Kind 17 (an AccountManagementFragment): the user confirmed the logout, so the account
 * is logged out and the cached rule results are dropped.
 */
public final class AccountCallback implements ResultCallback2, Callback {
    public final Object delegate;
    public final int type;

    public AccountCallback(Object obj, int i) {
        this.type = i;
        this.delegate = obj;
    }

    @Override
    public final void onResult(Object obj) {
        Integer num = (Integer) obj;
        ((BillingViewModel) delegate).billingListener.setActive(false);
    }

    @Override
    public final void onDone() {
        AccountManagementFragment accountManagementFragment = (AccountManagementFragment) delegate;
        final UserRepository localRepository = AppComponents.getInstance(accountManagementFragment.getContext()).localRepository;
        accountManagementFragment.getContext();
        // Throws NullPointerException here if the repository is null, so no logout task is queued.
        localRepository.getClass();
        localRepository.backgroundExecutor.execute(new LogoutTask(localRepository, 2));
        NodeResultCache.resetCachedNodeResult2();
    }
}
