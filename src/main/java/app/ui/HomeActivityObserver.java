/*
 * Reacts to two LiveData streams of a HomeActivity, chosen by mode: mode 0 receives billing
 * purchase updates, and any other mode receives the stored Play subscription list. The purchase
 * branch compares purchase tokens with the activity's skuList, which the subscription branch
 * fills. It passes the selected purchases to handlePurchases. On first run it also passes the
 * whole list and records that in the subs_restore_from_device preference. The subscription branch
 * can start a rule reload through RuleObserver and a server subscription fetch; RuleObserver then
 * reloads the home feed.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;
import com.lorlevex.news.FeatureFlags;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.features.home.HomeActivity;

import app.cast.MultiTypeAdapter;
import app.data.UserRepository;
import app.rule.NodeResultCache;
import logging.Logger;
import purchases.PlaySubscriptionViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HomeActivityObserver implements Observer {
    /**
     * Selects the branch in handleResult; 0 is the purchase branch and every other value is the
     * subscription branch.
     */
    public final int mode;
    public final HomeActivity activity;

    public HomeActivityObserver(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object param) {
        // Both cases forward to handleResult, which does its own switch on mode.
        switch (mode) {
            case 0:
                handleResult((List) param);
                return;
            default:
                handleResult((List) param);
                return;
        }
    }

    public final void handleResult(final List list) {
        switch (mode) {
            case 0: {
                final HomeActivity activity = this.activity;
                // Read once before the loop and used only for logging; the first-run check below
                // reads the preference again.
                final boolean b = ((SharedPreferences)activity.userInfo.prefsHelper.preferences).getBoolean("subs_restore_from_device", false);
                List<Purchase> list2;
                // A null list skips the filtering but still reaches the first-run step below,
                // which passes the null on to handlePurchases.
                if ((list2 = list) != null) {
                    list2 = new ArrayList<Purchase>();
                    for (final Purchase purchase : (List<Purchase>) list) {
                        Logger.debug("HomeActivity", "purchaseUpdateEvent() " + b + " " + purchase.getSkus().get(0));
                        // A donation purchase returns from the whole method at once. Nothing
                        // collected so far is handed on, and the first-run step is skipped for
                        // this update.
                        if (!purchase.getSkus().isEmpty() && (purchase.getSkus().get(0)).equals("google.epoctv.donation_10dollar")) {
                            Logger.debug("HomeActivity", "purchaseUpdateEvent() for a donation, skip!!! google.epoctv.donation_10dollar");
                            return;
                        }
                        boolean b2 = true;
                        final boolean b3 = purchase.isAcknowledged();
                        // A purchase that is not yet acknowledged is always collected.
                        if (!b3) {
                            list2.add(purchase);
                        }
                        // A purchase that matches none of the known subscriptions is handed on as well
                        final Iterator<PlaySubscription> iterator2 = activity.skuList.iterator();
                        boolean b4 = false;
                        while (iterator2.hasNext()) {
                            final String accountId = iterator2.next().accountId;
                            // A purchase matches when some known subscription's accountId equals
                            // the purchase token. Null accountIds never match.
                            if (accountId != null && accountId.equals(purchase.getPurchaseToken())) {
                                b4 = true;
                                break;
                            }
                        }
                        // b2 ends false only when no subscription matched. Example: an
                        // acknowledged purchase with token T, where skuList holds an entry with
                        // accountId T, is not collected.
                        if (!b4) {
                            b2 = false;
                        }
                        if (!b2) {
                            list2.add(purchase);
                        }
                    }
                    // handlePurchases and the cache reset run only when at least one purchase was
                    // collected.
                    if (!list2.isEmpty()) {
                        activity.handlePurchases(list2, activity.cachedEntity);
                        NodeResultCache.resetCachedNodeResult();
                    }
                }
                // First run only: the whole incoming list is handed over, then the flag is written
                // with commit() so it is stored before the next update. Later updates skip this
                // step.
                if (!(boolean)((SharedPreferences)activity.userInfo.prefsHelper.preferences).getBoolean("subs_restore_from_device", false)) {
                    activity.handlePurchases(list, activity.cachedEntity);
                    ((SharedPreferences)activity.userInfo.prefsHelper.preferences).edit().putBoolean("subs_restore_from_device", true).commit();
                }
                return;
            }
            default: {
                // In this branch the payload is the list of stored Play subscriptions.
                final List<PlaySubscription> subscriptions = (List<PlaySubscription>) list;
                Logger.debug("HomeActivity", "billingViewModel fullAccess: " + subscriptions.size());
                final HomeActivity homeActivity = activity;
                if (subscriptions.size() > 0) {
                    for (final PlaySubscription playSubscription : subscriptions) {
                        Logger.debug("HomeActivity", String.format("billingViewModel subscriptions item: %s, %s  %d,  now: %d", playSubscription.sku, playSubscription.productName, playSubscription.activeUntilMillisec, Long.valueOf(NodeResultCache.timeSinceFetch())));
                    }
                }
                homeActivity.getLifecycle().addObserver(homeActivity.billingClientLifecycle);
                // Stored for the purchase branch, which matches purchase tokens against the
                // accountId of these entries.
                homeActivity.skuList = subscriptions;
                if (homeActivity.shouldCheckUpdate) {
                    // b starts true, so an empty subscription list always triggers the refresh; a
                    // non-empty list triggers it only when one entry counts as expired.
                    boolean b = true;
                    if (subscriptions.size() != 0) {
                        // Look for an auto-renewing, active subscription whose end time has already passed
                        PlaySubscription expired = null;
                        final Iterator<PlaySubscription> iterator = subscriptions.iterator();
                        while (iterator.hasNext()) {
                            final PlaySubscription playSubscription = iterator.next();
                            final long timeSinceFetch = NodeResultCache.timeSinceFetch();
                            // Example: activeUntilMillisec 1000, willRenew and entitlement both
                            // true, current value 1500. Since 1500 >= 1000, the entry counts as
                            // expired. An activeUntilMillisec of 0 never counts as expired.
                            if (playSubscription.activeUntilMillisec.longValue() != 0L && playSubscription.willRenew && playSubscription.isEntitlementActive && timeSinceFetch >= playSubscription.activeUntilMillisec.longValue()) {
                                expired = playSubscription;
                                break;
                            }
                        }
                        if (expired == null) {
                            b = false;
                        } else {
                            // The logged time is 60000 less than the value used in the check
                            // above.
                            Logger.debug("HomeActivity", String.format("needRefreshSubs() : %s, %s , %d, now %d", expired.sku, expired.productName, expired.activeUntilMillisec, Long.valueOf(NodeResultCache.timeSinceFetch() - 60000L)));
                        }
                    }
                    if (b) {
                        // Cleared first so later updates skip this refresh branch; after that only
                        // the flag branch below can reload the rules.
                        homeActivity.shouldCheckUpdate = false;
                        // RuleObserver mode 0 stores the loaded rules and reloads the home feed.
                        homeActivity.pipaRepository.loadRules("local_plan.json").observe(homeActivity, new RuleObserver(this, 0));
                        final UserRepository userInfo = homeActivity.userInfo;
                        // The server subscription fetch runs only for playable users; its result
                        // reaches the view model through the adapter callback.
                        if (userInfo.currentUser.playable) {
                            final PlaySubscriptionViewModel purchaseViewModel = homeActivity.purchaseViewModel;
                            final String accessToken = userInfo.getAccessToken();
                            final String userIdOrDevice = homeActivity.userInfo.getUserIdOrDevice();
                            final MultiTypeAdapter callback = new MultiTypeAdapter(purchaseViewModel, 19);
                            purchaseViewModel.repository.fetchSubscriptions(accessToken, userIdOrDevice, callback);
                        }
                        // Returning here keeps the flag branch below from loading the rules a
                        // second time.
                        return;
                    }
                }
                // Reached when no refresh is due or shouldCheckUpdate is already off; the rule
                // reload then depends only on this flag.
                if (FeatureFlags.analyticsEnabledAliasTwo) {
                    homeActivity.pipaRepository.loadRules("local_plan.json").observe(homeActivity, new RuleObserver(this, 1));
                }
                return;
            }
        }
    }
}
