/*
 * Turns LiveData updates for OfferSubscriptionActivity into UI actions, with one class whose
 * branch is chosen by kind: 0 reports a purchase list, 1 opens the Play Store subscription page, 2
 * checks a subscription list against the chosen SKU, 3 shows a restore toast, and anything else
 * handles a reward-claim record. It reads and writes activity state directly: selectedSku,
 * selectedProduct, selectedDetails, purchasing and the two dialog fields offerPrefs and
 * restorePrefs. On the kind 2 path, a matching active subscription is reported to analytics once
 * per order, purchasing is set, and then either the activity finishes or a SaveUserTask runs whose
 * result comes back through a new observer of kind 4.
 */
package offer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.FeatureFlags;
import com.lorlevex.news.db.entities.DownloadRecord;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.offer.OfferSubscriptionActivity;
import com.lorlevex.news.pipa.json.RawProduct;

import app.data.SaveUserTask;
import app.data.UserRepository;
import app.feed.items.SingleLiveEvent;
import app.rule.NodeResultCache;
import dialogs.AlertDialogBuilder;
import message.MessageDialogFragment;

import java.util.List;

public final class OfferActivityObserver implements Observer {

    /**
     * Chooses the branch in onChanged and onListChanged; kinds 0 and 2 expect a List, 1 a String
     * SKU, 3 an Integer, and any other kind a DownloadRecord.
     */
    public final int kind;
    public final OfferSubscriptionActivity activity;


    public OfferActivityObserver(OfferSubscriptionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        switch (kind) {
            case 0: {
                onListChanged((List) o);
                break;
            }
            case 1: {
                // A null SKU opens the general subscriptions page. Otherwise the package name and
                // SKU are put into the query, e.g. package p and SKU monthly give
                // ...subscriptions?package=p&sku=monthly.
                String sku = (String) o;
                Log.i("OfferSubscriptionActivity", "Viewing subscriptions on the Google Play Store, already bought");
                String url = sku == null ? "https://play.google.com/store/account/subscriptions" : String.format("https://play.google.com/store/account/subscriptions?package=%s&sku=%s",
                        activity.getApplicationContext().getPackageName(), sku);
                Intent browserIntent = new Intent("android.intent.action.VIEW");
                browserIntent.setData(Uri.parse(url));
                activity.startActivity(browserIntent);
                break;
            }
            case 2: {
                onListChanged((List) o);
                break;
            }
            case 3: {
                // The value is a count of restored purchases; anything above zero shows
                // purchase_restored, and zero or less shows have_no_purchases.
                if (((Integer) o).intValue() > 0) Toast.makeText(activity, R.string.purchase_restored, Toast.LENGTH_LONG).show();
                else Toast.makeText(activity, R.string.have_no_purchases, Toast.LENGTH_LONG).show();
                break;
            }
            default: {
                // The claim result is posted through the SingleLiveEvent set up in onListChanged;
                // a null record is ignored.
                final DownloadRecord record = (DownloadRecord) o;
                if (record != null) {
                    // Three outcomes: a completed claim gets the check-your-email dialog, a record
                    // with a start time but not completed gets the sign-up prompt, and anything
                    // else gets an error message fragment.
                    if (record.completed) {
                        Log.d("OfferSubscriptionActivity", "AAA request claim success");
                        // A dialog that is still showing is closed before the field is
                        // overwritten, so only the new dialog stays on screen.
                        if (activity.offerPrefs != null && activity.offerPrefs.isShowing()) activity.offerPrefs.dismiss();
                        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                        builder.setTitle(R.string.offer_reward_title_subscribe);
                        builder.setMessage(R.string.offer_reward_check_email);
                        // The OK button uses listener kind 2, and the dialog cannot be cancelled,
                        // so it can only be closed through that button.
                        AlertDialogBuilder buttonBuilder = builder.setPositiveButton(android.R.string.ok, new OfferDialogClickListener(activity, 2));
                        buttonBuilder.setCancelable(false);
                        activity.offerPrefs = buttonBuilder.create();
                        activity.offerPrefs.show();
                    } else if (record.startTime > 0L) {
                        Log.d("OfferSubscriptionActivity", "AAA not logged in or signed up");
                        if (activity.restorePrefs != null && activity.restorePrefs.isShowing()) activity.restorePrefs.dismiss();
                        AlertDialogBuilder signupBuilder = new AlertDialogBuilder(activity);
                        signupBuilder.setTitle(R.string.offer_reward_title_subscribe);
                        signupBuilder.setMessage(R.string.offer_reward_signup_2_receive);
                        AlertDialogBuilder signupButtonBuilder = signupBuilder.setPositiveButton(android.R.string.ok, new OfferDialogClickListener(activity, 0)).setNegativeButton(android.R.string.cancel, new OfferDialogClickListener(activity, 1));
                        signupButtonBuilder.setCancelable(false);
                        activity.restorePrefs = signupButtonBuilder.create();
                        activity.restorePrefs.show();
                    } else {
                        MessageDialogFragment messageDialog = new MessageDialogFragment();
                        Bundle args = new Bundle();
                        args.putString("MESSAGE", "There was an error when requesting gift card");
                        messageDialog.setArguments(args);
                        messageDialog.show(activity.getSupportFragmentManager(), "message");
                    }
                }
                break;
            }
        }
    }

    /**
     * Kind 0 gets purchase lists and kind 2 gets subscription lists; both are routed here from
     * onChanged.
     */
    public void onListChanged(List list) {
        switch (kind) {
            case 0: {
                if (list != null) {
                    // A null purchase list is skipped; otherwise the node result cache is reset
                    // before the purchases are reported to the activity.
                    NodeResultCache.resetCachedNodeResult();
                    activity.reportPurchases(list);
                }
                break;
            }
            default: {
                // Once purchasing is true, later subscription updates are only logged, so a
                // purchase is not processed twice.
                if (!activity.purchasing) {
                    Log.d("OfferSubscriptionActivity",
                            "AAA billingViewModel subscriptions changed " + list.size() + " tobuy: " + activity.selectedSku);
                    for (PlaySubscription subscription : (List<PlaySubscription>) list) {
                        // Only subscriptions whose status is 3 or 1 go on to the SKU check; all
                        // others are skipped.
                        int state = subscription.getStatus(NodeResultCache.timeSinceFetch());
                        if (state != 3 && state != 1) {
                            continue;
                        }
                        String sku = activity.selectedSku;
                        // Only the subscription whose SKU equals the one the user picked is
                        // handled, and handling it ends the method.
                        if (sku != null && sku.equals(subscription.sku)) {
                            // Report the purchase only once per order
                            if (FeatureFlags.analyticsEnabled
                                    && !((SharedPreferences) AppPreferences.getInstance(activity.getBaseContext()).preferences)
                                    .getString("subs_last_validate_order", "").equals(subscription.orderId)) {
                                RawProduct product = activity.selectedProduct;
                                // The product's own eventPurchase name wins when it is set;
                                // otherwise a name is built from the selected details'
                                // subscription period with both flags false.
                                String eventName = product != null && !TextUtils.isEmpty(product.eventPurchase)
                                        ? activity.selectedProduct.eventPurchase : EventTracker.subscriptionEventName(activity.selectedDetails.getSubscriptionPeriod(), false, false);
                                // Names that EventTracker counts as revenue events get the full
                                // price, currency and time data; the rest are sent with only SKU
                                // and order id.
                                if (EventTracker.hasRevenue(eventName)) {
                                    activity.trackingHelper.trackPurchaseRevenue(eventName, activity.selectedSku, subscription.orderId, subscription.priceAmountMicros, subscription.priceCurrencyCode, subscription.purchaseTime, subscription.expiryTime);
                                } else {
                                    activity.trackingHelper.trackPurchase(eventName, activity.selectedSku, subscription.orderId);
                                }
                                if (activity.isTablet) {
                                    activity.trackingHelper.trackPurchase("subscription_tablet", subscription.sku, subscription.orderId);
                                }
                                activity.trackingHelper.trackPurchaseRevenue("Subscription_Success", subscription.sku, subscription.orderId, subscription.priceAmountMicros, subscription.priceCurrencyCode, subscription.purchaseTime, subscription.expiryTime);
                                // Storing the order id makes later updates for the same order skip
                                // this whole analytics block.
                                AppPreferences.getInstance(activity.getBaseContext()).setLastValidatedOrder(subscription.orderId);
                            }
                            Log.d("OfferSubscriptionActivity", "AAA call postSubscribeAction: " + activity.userState.category);
                            Log.d("OfferSubscriptionActivity", "AAA call postSubscribeAction: " + activity.userState.imageUrl);
                            Log.d("OfferSubscriptionActivity", "AAA call postSubscribeAction: " + subscription.orderId);
                            Log.d("OfferSubscriptionActivity", "AAA call postSubscribeAction: " + (activity.selectedProduct != null ? activity.selectedProduct.campaign : null));
                            // Set before the claim or finish, so updates that arrive while the
                            // claim is running take the logging-only path.
                            activity.purchasing = true;
                            // A reward claim needs both a campaign and a reward type on the
                            // selected product; without them the activity simply finishes.
                            if (activity.selectedProduct != null && !TextUtils.isEmpty(activity.selectedProduct.campaign) && !TextUtils.isEmpty(activity.selectedProduct.rewardType)) {
                                UserRepository userRepository = activity.offerStore;
                                String email = activity.userState.imageUrl;
                                RawProduct product = activity.selectedProduct;
                                String rewardType = product.rewardType;
                                String campaign = product.campaign;
                                String orderId = subscription.orderId;
                                SingleLiveEvent claimResult = new SingleLiveEvent(0);
                                SaveUserTask task = new SaveUserTask(userRepository, rewardType, campaign, orderId, email, activity, claimResult);
                                // The task runs on the repository's executor, and its result
                                // reaches the kind 4 observer registered on the next line, tied to
                                // the activity's lifecycle.
                                userRepository.executor.execute(task);
                                claimResult.observe(activity, new OfferActivityObserver(activity, 4));
                                // Returning here keeps the activity open until the claim result
                                // decides which dialog to show.
                                return;
                            }
                            activity.finish();
                            return;
                        }
                    }
                    // No matching active subscription was found, so the activity stays open and
                    // waits for the next update.
                    return;
                }
                Log.d("OfferSubscriptionActivity", "AAA billingViewModel subscriptions changed BUT will finishing");
                break;
            }
        }
    }
}
