/*
 * Observes LiveData for ArticleDetailFragment, and kind picks what the change means. Kind 0
 * receives the subscription list with a MediaEntity as state: it ends the loading state, resumes a
 * pending play, and asks the account repository to refresh subscriptions at most once per
 * fragment. Any other kind receives a RuleResponse with the article link as state: it builds a
 * list of rule tags, dismisses two overlay dialogs and runs the paywall rule engine with them.
 */
package app.article;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import account.AccountCallback;
import app.data.UserRepository;
import app.rule.NodeResultCache;
import app.rule.RuleEngineViewModel;
import app.rule.model.RuleContext;

import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.pipa.json.RuleResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ArticleObserver implements androidx.lifecycle.Observer {

    /**
     * Query parameters of the article link that become rule tags (the campaign parameters a
     * shared link carries).
     */
    public static final String[] RULE_QUERY_KEYS = {"utm_source", "utm_medium", "utm_campaign"};

    /**
     * Chooses the branch of onChanged; state's type must match it (MediaEntity for 0, String
     * otherwise) or the cast fails.
     */
    public final int kind;
    public final ArticleDetailFragment fragment;
    public final Object state;

    public ArticleObserver(ArticleDetailFragment fragment, Object string, int id) {
        this.kind = id;
        this.fragment = fragment;
        this.state = string;
    }

    @Override
    public final void onChanged(Object object) {
        String arg;
        switch (kind) {
            case 0:
                List list = (List) object;
                Log.d("ArticleDetailFragment", "billingViewModel subscriptions changed");
                if(list != null) {
                    list.size();
                }
                fragment.getClass();
                // Cleared first, before the play and refresh steps below, so the loading state
                // ends on every change, including an empty or null list.
                fragment.viewModel.subscriptionsLoading.setValue(false);
                // With a play pending, the paywall and bottom sheet are hidden. The local plan
                // loads by link, or by fallbackLink when link is null or empty.
                if (fragment.isPlayPending) {
                    fragment.paywallView.setVisibility(View.GONE);
                    fragment.bottomSheet.setVisibility(View.GONE);
                    String playKey = TextUtils.isEmpty(fragment.link)
                            ? fragment.fallbackLink
                            : fragment.link;
                    fragment.loadLocalPlan(playKey);
                }

                boolean hasValidStatus = false;
                // A null list is scanned as empty, so hasValidStatus stays false.
                Iterator iterator = list != null ? list.iterator() : new ArrayList().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    PlaySubscription subscription = (PlaySubscription) iterator.next();
                    // The time is read again for each subscription, and the scan stops at the
                    // first whose status is 3 or 2.
                    long now = NodeResultCache.getTimeSinceFetch();
                    int status = subscription.getStatus(now);
                    if (status == 3 || status == 2) {
                        hasValidStatus = true;
                        break;
                    }
                }

                MediaEntity media = (MediaEntity) state;

                // A playable item with the pending_subs_refresh preference set also leads to a
                // refresh, even when no subscription matched.
                boolean suppressInitialNag = false;
                if (media.playable) {
                    SharedPreferences prefs = (SharedPreferences) fragment.repository.prefsHelper.sharedPreferences;
                    boolean repaired = prefs.getBoolean("pending_subs_refresh", false);
                    if (repaired) {
                        suppressInitialNag = true;
                    }
                }

                // subscriptionsRefreshed makes this a one-time call for the fragment: later list
                // changes never start a second refresh.
                if ((hasValidStatus || suppressInitialNag) && !fragment.subscriptionsRefreshed) {
                    Log.d("ArticleDetailFragment", "AAA refreshSubscriptions()");
                    fragment.accountViewModel.getClass();
                    AccountCallback callbackHandler = new AccountCallback(fragment.accountViewModel, 16);
                    fragment.accountViewModel.repository.refreshSubscriptions(media.author, media.url, callbackHandler);
                    fragment.subscriptionsRefreshed = true;
                }
                break;
            default:
                RuleResponse response = (RuleResponse) object;
                Log.d("ArticleDetailFragment", "fetchExperiencePlan() onChanged ruleResponseData");
                // Tag order: the page tag first, then the fragment's items, then the campaign tags
                // from the link.
                ArrayList rules = new ArrayList();
                String pageId = "epochtv-page";
                rules.add(pageId);
                if (fragment.items != null) {
                    List itemsList = (List) fragment.items;
                    rules.addAll(itemsList);
                }

                arg = (String) state;
                Uri uri = Uri.parse(arg);
                if (uri != null) {
                    String[] allowedKeys = RULE_QUERY_KEYS;
                    // The bound 3 is the length of RULE_QUERY_KEYS, so adding a key also needs
                    // this bound raised. Each key with a non-empty value adds two tags; for
                    // ?utm_source=mail the list gains "utm_source" and "utm_source_mail", while a
                    // missing or empty utm_medium adds nothing.
                    for (int i = 0; i < 3; i++) {
                        String key = allowedKeys[i];
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            rules.add(key);

                            String combinedKey = key + "_" + value;
                            rules.add(combinedKey);
                        }
                    }
                }

                // Without an activity the dialogs are left alone, but the rule below still runs.
                androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();

                    // Dismissing by tag before the rule runs clears any countdown or offer dialog
                    // already on screen.
                    Fragment stickyCountdown = fragmentManager.findFragmentByTag("fragment_sticky_countdown");
                    if (stickyCountdown != null) {
                        ((androidx.fragment.app.DialogFragment) stickyCountdown).dismiss();
                    }

                    Fragment offerSubscription = fragmentManager.findFragmentByTag("fragment_offer_subscription");
                    if (offerSubscription != null) {
                        ((androidx.fragment.app.DialogFragment) offerSubscription).dismiss();
                    }
                }

                RuleEngineViewModel paywallViewModel = fragment.paywallViewModel;
                // The rule context is the view model's value at this moment, which is null if none
                // has been set yet.
                RuleContext ruleContext = (RuleContext) fragment.ruleContextViewModel.ruleContext.getValue();
                UserRepository userRepository = fragment.repository;
                long articleId = fragment.articleId;

                paywallViewModel.executeRule2(ruleContext, response, userRepository.currentUser, userRepository, articleId, arg, rules, null);
                break;
        }
    }
}
