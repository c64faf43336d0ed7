/*
 * LiveData observer whose onChanged work is picked by the branch number given at construction,
 * with target and callbackTarget cast to a different type in each branch. Branch 0 and any
 * unlisted branch pass the value on to a wrapped Observer only if a SingleLiveEvent flag flips
 * from true to false, so one setting of the flag gives one delivery. Branch 1 runs the
 * subscription-management rule for an AccountManagementFragment with the incoming RuleResponse.
 * Branch 2 takes the first LiveEventSummary of a list, resolves its stream link and sets up the
 * matching player in a LiveVideoFragment, or shows an ended-stream row when no link results.
 */
package app.feed.items;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.live.LiveVideoFragment;
import app.live.VideoPlayerListener;
import app.model.LiveEventSummary;
import app.player.PlayerViewModel;
import app.rule.RuleCallback;
import app.support.ViewModelHolder;

import account.AccountManagementFragment;

import util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.alsavio.custom.VideoActivity;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.pipa.json.RuleResponse;

import youtube.VideoFragment;

import app.rule.model.RuleContext;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Observer whose behaviour is selected by {@code branch}: forwarding a pending single event,
 * handling a rule response for account management, or setting up the live video player.
 */
public final class ObserverCallback implements Observer {
    /**
     * Chooses the case in onChanged: 0 forwards a single event, 1 handles a rule response, 2 sets
     * up live video, and any other value behaves like 0.
     */
    public final int branch;
    /**
     * Cast per branch: a SingleLiveEvent for 0 and default, an AccountManagementFragment for 1, a
     * LiveVideoFragment for 2.
     */
    public final Object target;
    /**
     * Cast per branch: the Observer to forward to for 0 and default, the RuleCallback for 1, and
     * for 2 the View whose top video placeholder is hidden when no link is found.
     */
    public final Object callbackTarget;

    public ObserverCallback(int branch, Object target, Object callbackTarget) {
        this.branch = branch;
        this.target = target;
        this.callbackTarget = callbackTarget;
    }

    @Override
    public final void onChanged(Object value) {
        int branch = this.branch;
        Object branchTarget = this.target;
        Object obj = this.callbackTarget;
        switch (branch) {
            case 0:
                // compareAndSet reads and clears the flag in one atomic step, so of several
                // callbacks sharing this event only the first to find it true forwards the value,
                // and nothing more is forwarded until the flag is set true again.
                if (((AtomicBoolean) ((SingleLiveEvent) branchTarget).payload).compareAndSet(true, false)) {
                    ((Observer) obj).onChanged(value);
                }
                break;
            case 1:
                RuleResponse ruleResponse = (RuleResponse) value;
                Log.d("AccMgmtScreen", "fetchExperiencePlan() onChanged ruleResponseData");
                // Single-entry list passed as the list argument of executeRule2.
                ArrayList companyGidFilter = new ArrayList();
                companyGidFilter.add("subs-manage");

                AccountManagementFragment accountManagementFragment = (AccountManagementFragment) branchTarget;
                // Combines the current rule context from the store view model with the account and
                // payment repository held by the fragment; the zero and empty-string arguments go
                // in as given, with obj as the RuleCallback.
                accountManagementFragment.remoteAccessViewModel.executeRule2(((RuleContext) accountManagementFragment.storeViewModel.ruleContext.getValue()),
                        ruleResponse,
                        accountManagementFragment.account,
                        accountManagementFragment.paymentRepository,
                        0L,
                        "", companyGidFilter, (RuleCallback) obj);
                break;
            case 2:
                List events = (List) value;
                // A null or empty list changes nothing on screen; otherwise only the first event
                // is used.
                if (events != null && !events.isEmpty()) {
                    LiveEventSummary liveEvent = (LiveEventSummary) events.get(0);
                    LiveVideoFragment liveVideoFragment = (LiveVideoFragment) branchTarget;
                    // Stays empty unless a usable link is found; an exception while parsing also
                    // leaves it empty, which leads to the ended-stream branch below.
                    String link = "";
                    try {
                        // hasStream2 is true when streamUrl2 is empty.
                        boolean hasStream2 = TextUtils.isEmpty(liveEvent.streamUrl2);
                        if (!TextUtils.isEmpty(liveEvent.streamUrl) || !hasStream2) {
                            // streamUrl2 is taken whenever it is non-empty; streamUrl is used only
                            // when streamUrl2 is empty.
                            String url = !hasStream2 ? liveEvent.streamUrl2 : liveEvent.streamUrl;
                            if (!TextUtils.isEmpty(url)) {
                                // The stream may be given as embed HTML; take the iframe source then
                                Element element = Jsoup.parse(url).selectFirst("iframe");
                                // Text without an iframe is kept only if it starts with http in
                                // any letter case, which also accepts https.
                                if (element == null) {
                                    if (url.toLowerCase().startsWith("http")) {
                                        link = url;
                                    }
                                } else {
                                    url = element.attr("src");
                                    if (!TextUtils.isEmpty(url)) {
                                        // A src without a scheme gets https: in front, so a
                                        // protocol-relative value starting with // becomes a full
                                        // https link; a src already starting with http is kept as
                                        // is.
                                        link = url.toLowerCase().startsWith("http") ?
                                                url : "https:" + url;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    liveVideoFragment.liveUrl = link;
                    // An empty link means no playable stream, and the else branch shows the ended
                    // row instead.
                    if (!TextUtils.isEmpty(liveVideoFragment.liveUrl)) {
                        Uri uri = Uri.parse(liveVideoFragment.liveUrl);
                        // autoplay=1 is added only on this builder, which the web-based players
                        // use; the native player further down plays liveUrl unchanged.
                        android.net.Uri.Builder appendQueryParameter = uri.buildUpon().appendQueryParameter("autoplay", "1");
                        final String path = uri.getPath();
                        // A URL with no host sets up no player at all.
                        if (uri.getHost() != null) {
                            // Any host containing vimeo is played in the WebView, so the native
                            // player, thumbnail and loading bar are hidden first.
                            if (uri.getHost().contains("vimeo")) {
                                liveVideoFragment.playerView.setVisibility(View.GONE);
                                liveVideoFragment.thumbnailView.setVisibility(View.GONE);
                                liveVideoFragment.loadingBar.setVisibility(View.GONE);
                                appendQueryParameter.appendQueryParameter("playsinline", "0");
                                // The 56.25% top padding is 9/16, giving a 16:9 box that the
                                // absolutely placed iframe fills; the URL is HTML-escaped because
                                // it sits inside an attribute value.
                                String webUrl = "<div style=\"padding:56.25% 0 0 0;position:relative;\"><iframe src=\"" + TextUtils.htmlEncode(appendQueryParameter.build().toString()) + "\" style=\"position:absolute;top:0;left:0;width:100%;height:100%;\" frameborder=\"0\" allow=\"autoplay; fullscreen\" allowfullscreen></iframe></div><script src=\"https://player.vimeo.com/api/player.js\"></script>";
                                // Relative references in the page resolve against the Vimeo player
                                // host given as base URL.
                                liveVideoFragment.webView.loadDataWithBaseURL("https://player.vimeo.com/", webUrl, "text/html", "utf-8", null);
                            } else {
                                String liveUrl = liveVideoFragment.liveUrl;
                                // Matched anywhere in the full URL, not only in the host.
                                boolean isYoutube = liveUrl.contains("youtube.com") || liveUrl.contains("youtu.be");
                                if (isYoutube) {
                                    liveVideoFragment.videoContainer.setVisibility(View.GONE);
                                    liveVideoFragment.topVideoContainer.setVisibility(View.GONE);
                                    liveVideoFragment.thumbnailView.setVisibility(View.GONE);
                                    liveVideoFragment.loadingBar.setVisibility(View.GONE);
                                    LiveEventSummary ev = (LiveEventSummary) events.get(0);
                                    FragmentActivity activity = liveVideoFragment.getActivity();
                                    // Without an attached activity no YouTube fragment is created,
                                    // and the views hidden above stay hidden.
                                    if (activity != null) {
                                        VideoFragment videoFragment = new VideoFragment();
                                        // playerState keeps the new fragment so that it is the one
                                        // placed into the YouTube container below.
                                        liveVideoFragment.playerState = videoFragment;
                                        VideoPlayerListener videoPlayerListener = new VideoPlayerListener(liveVideoFragment, activity, ev);
                                        ToastUtils.checkNotEmpty("Developer key cannot be null or empty",
                                                "YOUR_YOUTUBE_API_KEY");
                                        videoFragment.developerKey = "YOUR_YOUTUBE_API_KEY";
                                        videoFragment.initializedListener = videoPlayerListener;
                                        videoFragment.initialize();
                                        FragmentManager childFragmentManager = liveVideoFragment.getChildFragmentManager();
                                        childFragmentManager.beginTransaction()
                                                .replace(R.id.fragment_container_youtube, liveVideoFragment.playerState, null)
                                                .commit();
                                    }
                                } else if (path != null && (path.endsWith(".m3u8") || path.endsWith(".dash"))) {
                                    LiveEventSummary event = (LiveEventSummary) events.get(0);
                                    FragmentActivity activity = liveVideoFragment.getActivity();
                                    // Native playback needs HomeActivity, whose player methods are
                                    // used below; in any other activity nothing is set up for this
                                    // stream.
                                    if (activity instanceof HomeActivity) {
                                        // Without a featured image the launch screen drawable is
                                        // shown as thumbnail.
                                        if (TextUtils.isEmpty(event.featuredImg)) {
                                            liveVideoFragment.thumbnailView.setImageResource(R.drawable.launch_screen);
                                        } else {
                                            Glide.with(liveVideoFragment)
                                                    .load(event.featuredImg)
                                                    .centerCrop()
                                                    .into(liveVideoFragment.thumbnailView);
                                        }
                                        // The view model comes from a holder built on the
                                        // activity; its player is then handed to the activity,
                                        // bound to the player view and given this fragment as
                                        // listener.
                                        liveVideoFragment.appDatabase = (PlayerViewModel) new ViewModelHolder(activity).get(PlayerViewModel.class);
                                        liveVideoFragment.webView.setVisibility(View.GONE);
                                        liveVideoFragment.playerView.setVisibility(View.VISIBLE);
                                        VideoActivity videoActivity = (HomeActivity) activity;
                                        videoActivity.setPlayer(liveVideoFragment.appDatabase.player);
                                        if (liveVideoFragment.playerView != null) {
                                            liveVideoFragment.playerView.setControllerActionListener(videoActivity);
                                        }
                                        videoActivity.defaultView = liveVideoFragment.playerView;
                                        videoActivity.setActiveView(liveVideoFragment.playerView);
                                        liveVideoFragment.appDatabase.player.addListener(liveVideoFragment);
                                        // A new PostEntity carries the live URL, the fixed title
                                        // Live and the event image, so the view model's play
                                        // method handles the stream like a post.
                                        PostEntity post = new PostEntity();
                                        post.featuredVideoUrl = liveVideoFragment.liveUrl;
                                        post.title = "Live";
                                        post.thumbnail = event.featuredImg;
                                        liveVideoFragment.appDatabase.play(new PostWrapper(post), false);
                                        // Runs after play, handing the activity the view model's
                                        // current media item before playback resumes and the
                                        // controller is hidden.
                                        videoActivity.setMediaItem(liveVideoFragment.appDatabase.mediaItem);
                                        videoActivity.resumePlayback();
                                        liveVideoFragment.playerView.hideController();
                                    }
                                } else {
                                    // Any other link plays in a bare full-size iframe inside the
                                    // WebView, with no base URL.
                                    liveVideoFragment.playerView.setVisibility(View.GONE);
                                    liveVideoFragment.thumbnailView.setVisibility(View.GONE);
                                    liveVideoFragment.loadingBar.setVisibility(View.GONE);
                                    appendQueryParameter.appendQueryParameter("playsinline", "0");
                                    String webUrl = "<iframe src=\"" + TextUtils.htmlEncode(appendQueryParameter.build().toString()) + "\" style=\"position:absolute;top:0;left:0;width:100%;height:100%;\" frameborder=\"0\" allow=\"autoplay; fullscreen\" allowfullscreen></iframe>";
                                    liveVideoFragment.webView.loadDataWithBaseURL(null, webUrl, "text/html", "utf-8", null);
                                }
                            }
                        }
                    } else {
                        ((View) obj).findViewById(R.id.top_video_place_holder).setVisibility(View.GONE);
                        // No link: the placeholder in obj and the loading bar are hidden, and the
                        // list shows one row saying the stream has ended.
                        liveVideoFragment.loadingBar.setVisibility(View.GONE);
                        String liveHasEnded = liveVideoFragment.getString(R.string.live_stream_has_ended);
                        ArrayList temp = new ArrayList();
                        SimplePostModel rawPost = new SimplePostModel();
                        // 37 serves both as sortOrder and as the SimplePostItem position, which
                        // makes it that row's key and view type.
                        rawPost.sortOrder = 37;
                        // Wrapping the message in a p tag and selecting it gives the row a parsed
                        // Element holding the message text.
                        rawPost.section = Jsoup.parse("<p>" + liveHasEnded + "</p>").selectFirst("p");
                        temp.add(new SimplePostItem(rawPost, rawPost.sortOrder));
                        // Replaces whatever the adapter showed with this single row.
                        liveVideoFragment.adapter.submitList(temp);
                    }
                }
                break;
            default:
                // Same as case 0.
                if (((AtomicBoolean) ((SingleLiveEvent) branchTarget).payload).compareAndSet(true, false)) {
                    ((Observer) obj).onChanged(value);
                }
        }
    }
}
