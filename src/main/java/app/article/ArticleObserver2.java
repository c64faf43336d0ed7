/*
 * Routes four kinds of LiveData emissions through one observer, chosen by the kind given at
 * construction. Kind 0 reloads an article fragment's local plan. Kind 1 turns a claim result into
 * a dialog. Kind 2 acts on a paywall flow node, and any other kind rebuilds a JSON test screen's
 * list from a post. The owner is cast to the type its branch expects, so the kind and owner must
 * be paired when the observer is built. Kinds 1, 2 and the default branch do nothing when the
 * emitted value is null.
 */
package app.article;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.db.entities.BookmarkEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.db.entities.DownloadRecord;
import com.lorlevex.news.features.articledetails.TestJsonFormatActivity;
import com.lorlevex.news.features.login.LoginActivity;

import listeners.CancelClickListener;
import message.MessageDialogFragment;

import app.rule.FlowNodeState;
import app.rule.PipaOfferParameters;
import app.rule.PipaTemplateLoader;

import java.util.ArrayList;

public final class ArticleObserver2 implements Observer {
    /**
     * Selects the branch in onChanged: 0, 1, 2, or any other value for the default branch.
     */
    public final int kind;
    /**
     * An ArticleDetailFragment for kinds 0 to 2 and a TestJsonFormatActivity otherwise; it is cast
     * to that type on each emission.
     */
    public final Object owner;

    public ArticleObserver2(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                ArticleDetailFragment articleDetailFragment = (ArticleDetailFragment) this.owner;
                // When link is null or empty, fallbackLink is loaded instead, so each emission
                // reloads the plan from one of the two.
                articleDetailFragment.loadLocalPlan(TextUtils.isEmpty(articleDetailFragment.link) ? articleDetailFragment.fallbackLink : articleDetailFragment.link);
                return;
            case 1:
                DownloadRecord claimResult = (DownloadRecord) obj;
                // A null result shows nothing. Otherwise exactly one dialog is shown, tested in
                // this order: completed, then startTime above zero, then the error message.
                if (claimResult != null) {
                    // completed wins even when startTime is also set. The dialog only acknowledges
                    // the claim, with a single OK button, and setCancelable(false) keeps back or
                    // outside taps from closing it.
                    if (claimResult.completed) {
                        Log.d("ArticleDetailFragment", "AAA request claim success");
                        ArticleDetailFragment articleDetailFragment1 = (ArticleDetailFragment) this.owner;
                        int i = ArticleDetailFragment.MODE_NONE;
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(articleDetailFragment1.getActivity());
                        builder.setTitle(R.string.offer_reward_title_subscribe);
                        builder.setMessage(R.string.offer_reward_check_email);
                        MaterialAlertDialogBuilder title = builder.setPositiveButton(android.R.string.ok, new CancelClickListener(5));
                        title.setCancelable(false);
                        title.create().show();
                    } else if (claimResult.startTime > 0) {
                        Log.d("ArticleDetailFragment", "AAA not logged in or signed up");
                        ArticleDetailFragment articleDetailFragment2 = (ArticleDetailFragment) this.owner;
                        int i = ArticleDetailFragment.MODE_NONE;
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(articleDetailFragment2.getActivity());
                        builder.setTitle(R.string.offer_reward_title_subscribe);
                        builder.setMessage(R.string.offer_reward_signup_2_receive);
                        MaterialAlertDialogBuilder title = builder.setPositiveButton(android.R.string.ok, new DialogActionListener(articleDetailFragment2, 0)).setNegativeButton(android.R.string.cancel, new CancelClickListener(6));
                        title.setCancelable(false);
                        title.create().show();
                    } else {
                        MessageDialogFragment messageDialog = new MessageDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("MESSAGE", "There was an error when requesting gift card");
                        messageDialog.setArguments(bundle);
                        messageDialog.show(((ArticleDetailFragment) this.owner).getActivity().getSupportFragmentManager(), "c");
                    }
                }
                return;
            case 2:
                FlowNodeState flowNodeState = (FlowNodeState) obj;
                // A null node state, or a fragment with no activity, is ignored. nodeId picks the
                // action: 1 and 5 schedule an auto-advance, 3 loads a template paywall, 4 shows
                // login or an inline offer, and any other id does nothing.
                if (flowNodeState != null) {
                    ArticleDetailFragment articleDetailFragment4 = (ArticleDetailFragment) this.owner;
                    FragmentActivity activity = articleDetailFragment4.getActivity();
                    if (activity != null) {
                        int i2 = flowNodeState.nodeId;
                        // The nesting sends id 1 to the code after the outer block and id 3 to the
                        // code after the inner block; ids 4 and 5 are handled inside.
                        if (i2 != 1) {
                            if (i2 != 3) {
                                if (i2 == 4) {
                                    articleDetailFragment4.analytics.logEvent(flowNodeState.node.targetKey);
                                    // A node that is neither bottom nor inline opens LoginActivity
                                    // for a result with request code 12. When currentAccount is
                                    // playable, nothing further happens.
                                    if (!flowNodeState.node.isBottomOrInline()) {
                                        if (articleDetailFragment4.currentAccount.playable) {
                                            return;
                                        }
                                        articleDetailFragment4.startActivityForResult(new Intent(activity, LoginActivity.class), 12);
                                        return;
                                    }
                                    Log.d("ArticleDetailFragment", "TYPE_SHOW_LOGIN inline ");
                                    // The inline path calls stopOnPaywall, then shows an
                                    // OfferSubscriptionSheet built from the node. After that it
                                    // hides the fragment's own bottomSheet (8 is GONE).
                                    articleDetailFragment4.stopOnPaywall();
                                    PipaOfferParameters offerParameters = flowNodeState.node;
                                    boolean visited = flowNodeState.visited;
                                    ConfirmDialogListener confirmListener = new ConfirmDialogListener(this, activity, 2);
                                    FragmentActivity hostActivity = articleDetailFragment4.getActivity();
                                    // If either value is null, the sheet is skipped, but the
                                    // bottomSheet is still hidden below.
                                    if (hostActivity != null && offerParameters != null) {
                                        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
                                        OfferSubscriptionSheet offerSheet = new OfferSubscriptionSheet();
                                        offerSheet.listener = confirmListener;
                                        // The offer parameters go into the bundle as a Gson JSON
                                        // string under offer_parameter, next to the visited flag
                                        // under boolean_value.
                                        Gson gson = new Gson();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("offer_parameter", gson.toJson(offerParameters));
                                        bundle.putBoolean("boolean_value", visited);
                                        offerSheet.setArguments(bundle);
                                        offerSheet.show(fragmentManager, "bottom_sheet_offer_subscription");
                                    }
                                    Log.d("ArticleDetailFragment", "AAA showOfferSubscriptionInline");
                                    Log.d("ArticleDetailFragment", "AAA showLoginInline");
                                    articleDetailFragment4.bottomSheet.setVisibility(8);
                                    return;
                                } else if (i2 == 5) {
                                    articleDetailFragment4.analytics.logEvent(flowNodeState.node.targetKey);
                                    // Node 5 stores DispatchRunnable mode 1 and node 1 stores mode
                                    // 0. In both cases autoAdvanceRunnable is assigned before
                                    // scheduleAutoAdvance is called.
                                    articleDetailFragment4.autoAdvanceRunnable = new DispatchRunnable(this, flowNodeState, 1);
                                    ArticleDetailFragment.scheduleAutoAdvance(articleDetailFragment4, flowNodeState);
                                    return;
                                } else {
                                    return;
                                }
                            }
                            articleDetailFragment4.analytics.logEvent(flowNodeState.node.targetKey);
                            // Node 3 renders the paywall through PipaTemplateLoader into
                            // templateWebView inside paywallView, passing offerActionHandler and a
                            // null last argument, and only then calls stopOnPaywall.
                            PipaTemplateLoader.loadTemplate(activity, articleDetailFragment4.offerActionHandler, articleDetailFragment4.paywallView, articleDetailFragment4.templateWebView, flowNodeState.node, null);
                            articleDetailFragment4.stopOnPaywall();
                            return;
                        }
                        articleDetailFragment4.autoAdvanceRunnable = new DispatchRunnable(this, flowNodeState, 0);
                        ArticleDetailFragment.scheduleAutoAdvance(articleDetailFragment4, flowNodeState);
                        return;
                    }
                    return;
                }
                return;
            default:
                PostWrapper postWrapper = (PostWrapper) obj;
                // The default kind rebuilds the test activity's list: it clears the list, adds a
                // heading row for articleId, then adds one row per section after parseContent, and
                // finally tells the adapter the whole data set changed.
                if (postWrapper != null) {
                    TestJsonFormatActivity testJsonFormatActivity = (TestJsonFormatActivity) this.owner;
                    ArrayList arrayList = testJsonFormatActivity.items;
                    arrayList.clear();
                    SimplePostModel simplePostModel = new SimplePostModel();
                    // Every row, the heading and each section alike, gets sortOrder 37.
                    simplePostModel.sortOrder = 37;
                    // articleId is wrapped in an h2 and parsed with Jsoup so the heading row
                    // carries an Element in section, the field the other rows fill from media. For
                    // example, articleId 42 gives the element <h2>42</h2>.
                    simplePostModel.section = org.jsoup.Jsoup.parse("<h2>" + testJsonFormatActivity.articleId + "</h2>").selectFirst("h2");
                    arrayList.add(simplePostModel);
                    postWrapper.parseContent();
                    for (BookmarkEntity bookmarkEntity : postWrapper.sections) {
                        SimplePostModel simplePostModel2 = new SimplePostModel();
                        simplePostModel2.sortOrder = 37;
                        simplePostModel2.section = bookmarkEntity.media;
                        arrayList.add(simplePostModel2);
                    }
                    testJsonFormatActivity.adapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
