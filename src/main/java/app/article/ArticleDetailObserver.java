/*
 * Reacts to LiveData values for the article screen. The kind chosen at construction decides how
 * the untyped value is cast and how it is applied to the fragment. Kinds 0 and 1 turn a flow
 * node's offer into a countdown dialog, an inline bar, a subscription dialog, a bottom sheet or
 * the full subscription activity, depending on the node's position. Kind 2 shows the live viewer
 * count and schedules the next poll. Kind 3 merges post and related-post state into the fragment's
 * session tracker and parsed content, then rebinds. Kind 4 and the default store a channel key or
 * a media entity and then trigger a refresh.
 */
package app.article;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.offer.OfferSubscriptionActivity;

import app.data.PostListState;
import app.feed.items.PostItem;
import app.measure.PostBodyParser;
import app.model.Category;
import app.model.LiveStatusResponse;
import app.rule.FlowNodeState;
import app.rule.PipaOfferParameters;
import app.rule.PipaUtils;
import app.support.CountdownDialogListener;
import app.support.OfferActionCallback;
import app.rule.PipaJsListener;
import offer.OfferDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ArticleDetailObserver implements Observer<Object> {
    public final ArticleDetailFragment fragment;
    public final int kind;

    public ArticleDetailObserver(ArticleDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object o) {
        final ArticleDetailFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                FlowNodeState state = (FlowNodeState) o;
                PipaOfferParameters offer = state.node;
                String html = offer.html;
                // When a template is set, the html is used as given, and only offers without a
                // template get the placeholder substitution.
                if (TextUtils.isEmpty(offer.template)) {
                    // Fill the "$1" and "$2" placeholders of the offer text
                    html = offer.html.replace("$1", String.valueOf(fragment.offerArgs.first))
                            .replace("$2", String.valueOf(fragment.offerArgs.second));
                }
                // With no attached activity, this value is dropped and nothing is shown.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    // A position of "dialog" picks the countdown dialog, and "offer" shows nothing
                    // from this branch. Any other value fills the inline bottom bar.
                    boolean isDialog = "dialog".equals(state.node.position);
                    PipaJsListener handler = fragment.offerActionHandler;
                    if (isDialog) {
                        OfferActionCallback callback = new OfferActionCallback(activity, handler, null, offer);
                        // A visited node may be closed. The flag becomes the dialog's closable
                        // argument here, and it sets the close button's visibility in the inline
                        // case.
                        boolean closable = state.visited;
                        CountdownDialogListener listener = new CountdownDialogListener(fragment, activity, callback);
                        FragmentActivity host = fragment.getActivity();
                        if (host != null) {
                            FragmentManager manager = host.getSupportFragmentManager();
                            StickyCountdownDialog dialog = new StickyCountdownDialog();
                            dialog.listener = listener;
                            Bundle bundle = new Bundle();
                            bundle.putString("message", html);
                            bundle.putBoolean("closable", closable);
                            dialog.setArguments(bundle);
                            dialog.show(manager, "fragment_sticky_countdown");
                        }
                    } else if (!"offer".equals(state.node.position)) {
                        // If preparing the bar throws, the exception is printed and the bar is not
                        // made visible, because setVisibility runs only after a successful
                        // prepare.
                        try {
                            PipaUtils.prepareStickyCountDownAction(handler, fragment.meterLabel, fragment.actionButton, html, offer);
                            fragment.bottomSheet.setVisibility(View.VISIBLE);
                            fragment.closeButton.setVisibility(state.visited ? View.VISIBLE : View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case 1: {
                FlowNodeState state = (FlowNodeState) o;
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    // The position picks one of three routes. "dialog" shows an
                    // OfferDialogFragment, and bottom or inline nodes show an
                    // OfferSubscriptionSheet. Anything else opens OfferSubscriptionActivity and
                    // finishes the current activity.
                    if ("dialog".equals(state.node.position)) {
                        // stopOnPaywall runs in both in-screen routes but not in the activity
                        // route below.
                        fragment.stopOnPaywall();
                        PipaOfferParameters offer = state.node;
                        boolean closable = state.visited;
                        ConfirmDialogListener listener = new ConfirmDialogListener(fragment, activity, 0);
                        FragmentActivity host = fragment.getActivity();
                        if (host != null && offer != null) {
                            FragmentManager manager = host.getSupportFragmentManager();
                            OfferDialogFragment dialog = new OfferDialogFragment();
                            dialog.callback = listener;
                            Gson gson = new Gson();
                            Bundle bundle = new Bundle();
                            // The offer travels as Gson JSON in the arguments bundle, and the
                            // visited flag travels beside it as closable.
                            bundle.putString("parameter", gson.toJson(offer));
                            bundle.putBoolean("boolean_value", closable);
                            dialog.setArguments(bundle);
                            dialog.show(manager, "fragment_offer_subscription");
                        }
                    } else if (state.node.isBottomOrInline()) {
                        fragment.stopOnPaywall();
                        PipaOfferParameters offer = state.node;
                        boolean closable = state.visited;
                        ConfirmDialogListener listener = new ConfirmDialogListener(fragment, activity, 1);
                        FragmentActivity host = fragment.getActivity();
                        if (host != null && offer != null) {
                            FragmentManager manager = host.getSupportFragmentManager();
                            OfferSubscriptionSheet sheet = new OfferSubscriptionSheet();
                            sheet.listener = listener;
                            Gson gson = new Gson();
                            Bundle bundle = new Bundle();
                            // These keys match what OfferSubscriptionSheet reads in onCreateView,
                            // where the JSON is parsed back as RawOfferParameters.
                            bundle.putString("offer_parameter", gson.toJson(offer));
                            bundle.putBoolean("boolean_value", closable);
                            sheet.setArguments(bundle);
                            sheet.show(manager, "bottom_sheet_offer_subscription");
                        }
                        Log.d("ArticleDetailFragment", "AAA showOfferSubscriptionInline");
                        // The inline countdown bar is hidden once the sheet is shown in its place.
                        fragment.bottomSheet.setVisibility(View.GONE);
                    } else {
                        // The node is passed straight to the activity, and this screen finishes,
                        // so the article is closed behind it.
                        OfferSubscriptionActivity.start(activity, state.node);
                        activity.finish();
                    }
                }
                break;
            }
            case 2: {
                LiveStatusResponse.LiveInfo info = (LiveStatusResponse.LiveInfo) o;
                fragment.liveOnlineCounter.setText(String.valueOf(info.liveCount));
                int interval = info.interval;
                // interval is in seconds, so a value of 30 posts liveStatusUpdater 30000 ms later.
                // Zero or a negative value schedules no further update from here.
                if (interval > 0) {
                    fragment.handler.postDelayed(fragment.liveStatusUpdater, interval * 1000);
                }
                break;
            }
            case 3: {
                PostListState state = (PostListState) o;
                // A changed state is copied field by field into the existing tracker, so the
                // fragment keeps the same tracker object. The content is parsed again only when
                // the post carries contentJson; otherwise the earlier parse stays.
                if (!Objects.equals(fragment.sessionTracker, state)) {
                    PostListState current = fragment.sessionTracker;
                    current.postWrapper = state.postWrapper;
                    current.loaded = state.loaded;
                    PostWrapper wrapper = state.postWrapper;
                    if (wrapper != null) {
                        PostEntity post = wrapper.post;
                        if (post != null && post.contentJson != null) {
                            fragment.contentState.parse(wrapper, state.loaded);
                        }
                    }
                }
                // This check runs on every value whose parse has sections, even when the state was
                // unchanged, so bindContent and the post id are refreshed each time.
                if (!((ArrayList) fragment.contentState.sections).isEmpty()) {
                    fragment.bindContent();
                    // The id comes from the tracker's wrapper, which matches state.postWrapper
                    // after a copy above.
                    fragment.postId = fragment.sessionTracker.postWrapper.post.id;
                    PostWrapper wrapper = state.postWrapper;
                    ArrayList<String> list = new ArrayList<>();
                    // Categories are stored as JSON on the post entity
                    Category[] categories = (Category[]) new Gson().fromJson(wrapper.post.tagsJson, Category[].class);
                    if (categories != null && categories.length != 0) {
                        for (Category category : categories) {
                            // Each tag becomes "name-id": a category named World with id 5 gives
                            // "World-5". When the JSON is null, Gson returns null and the list
                            // stays empty.
                            list.add(category.name + "-" + category.id);
                        }
                    }
                    fragment.items = list;
                    // setValue must be called on the main thread, where LiveData observers deliver
                    // values.
                    fragment.articleViewModel.postIdLive.setValue(fragment.postId);
                    // postReady is set only after postId and the category tags have been assigned.
                    fragment.postReady = true;
                }
                // Related posts change only when the list differs and has items. A null or empty
                // list keeps both the earlier related posts and the tracker's old list.
                if (!Objects.equals(fragment.sessionTracker.posts, state.posts)) {
                    List items = state.posts;
                    if (items != null && items.size() > 0) {
                        fragment.sessionTracker.posts = state.posts;
                        PostBodyParser parser = fragment.contentState;
                        parser.relatedPosts = new ArrayList<>();
                        // Keep every item except the post currently shown
                        for (PostItem item : (List<PostItem>) state.posts) {
                            // With item ids 7, 9 and 12 and a current post of 9, only 7 and 12 are
                            // kept.
                            if (item.getId() == parser.postId) {
                                continue;
                            }
                            ((ArrayList) parser.relatedPosts).add(item);
                        }
                        // Rebinds only when the tracker already holds a post wrapper. Otherwise
                        // the new related posts are bound by a later call to bindContent.
                        if (fragment.sessionTracker.postWrapper != null) {
                            fragment.bindContent();
                        }
                    }
                }
                break;
            }
            case 4: {
                // kind 4 carries a ChannelKey. Every other kind falls to default and is treated as
                // an AccountEntity user.
                final ChannelKey key = (ChannelKey)o;
                fragment.articleState = key;
                fragment.updateLiveInfo();
                break;
            }
            default: {
                final MediaEntity media = (MediaEntity)o;
                // The entity is stored before observeArticle, so it is already in place when the
                // article observation starts.
                fragment.currentAccount = media;
                fragment.observeArticle();
                break;
            }
        }
    }
}
