/*
 * Shows a live chat page in a WebView that the fragment creates in onViewCreated and destroys in
 * onDestroyView, with an optional live viewer counter. When a live count API was passed in, it is
 * posted to ArticleRepositoryHolder as a request, and the resulting count feeds an
 * ArticleStateObserver; otherwise the counter group is hidden. The page is not loaded here. The
 * ARTICLE_BODY observer on the current user loads articleUrl with that user's token once a
 * non-null user arrives.
 */
package app.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import account.AccountViewModel;
import account.ManagementViewModelFactory;
import app.core.AppComponents;
import app.feed.items.LinkWebViewClient;
import app.player2.ClickRouter;
import app.support.ViewModelHolder;
import app.ui.ActivityLogViewModel;
import app.data.UserRepository;
import app.web.ProgressWebChromeClient;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.utils.CommonUtils;

import java.util.Calendar;

public class LiveChatFragment extends Fragment {

    /**
     * This is null when the caller passed no live count API, and in that case the counter is
     * hidden.
     */
    public String liveCountApi;
    public TextView commentCountText;
    public View commentCountGroup;

    public String articleUrl;
    public long articleId;
    public WebView webView;
    public ViewGroup webContainer;

    public ArticleRepositoryHolder viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveCountApi = getArguments().getString("extra_live_count_api");
            articleUrl = getArguments().getString("extra_article_url");
            // The id is -1 when the arguments carry none. articleId is passed to updateAccount
            // when the page loads.
            articleId = getArguments().getLong("extra_article_id", -1L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live_chat, container, false);
        return v;
    }

    @Override
    public void onDestroyView() {
        // webView is null when onViewCreated returned early without an activity. The view is
        // detached before it is destroyed.
        if (webView != null) {
            webView.removeAllViews();
            webContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webContainer = view.findViewById(R.id.web_view_container);
        commentCountText = view.findViewById(R.id.tv_comment);
        commentCountGroup = view.findViewById(R.id.comment_count_group);

        ImageButton closeButton = view.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new ClickRouter(this, 8));

        FragmentActivity context = getActivity();
        if (context == null) {
            // With no activity, the fragment shows an empty container: no WebView, no count
            // request and no observers.
            return;
        }

        this.webView = new WebView(context);
        this.webContainer.addView(webView);

        webView.setWebViewClient(new LinkWebViewClient(context, ""));

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + CommonUtils.buildUserAgent(context.getApplicationContext()));
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.setOnKeyListener(new BackKeyListener(this, 2));
        webView.setWebChromeClient(new ProgressWebChromeClient(this, 3));

        // The transparent background lets the layout behind the container show through the chat
        // page.
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));

        // Cookies are cleared app-wide before the first load, and that load is started later by
        // the user observer.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        this.viewModel = new ViewModelHolder(this).get(ArticleRepositoryHolder.class);

        if (liveCountApi != null) {
            // LabelFlag pairs the live count API with false as the request value, and postValue
            // delivers it on the main thread.
            this.viewModel.liveCountRequest.postValue(new LabelFlag(liveCountApi, false));
            this.viewModel.liveCount.observe(getViewLifecycleOwner(), new ArticleStateObserver(this,
                    ArticleStateObserver.DEFAULT_TV_SHOW));
        } else {
            commentCountGroup.setVisibility(View.GONE);
        }

        UserRepository localRepository = AppComponents.getInstance(context.getApplication()).localRepository;
        ManagementViewModelFactory factory = new ManagementViewModelFactory(context.getApplication(), localRepository, 0);
        AccountViewModel accountViewModel = new ViewModelHolder(this, factory).get(AccountViewModel.class);

        // With ARTICLE_BODY, each non-null user value updates the account and reloads the page
        // with that user's token.
        localRepository.currentUserLive.observe(getViewLifecycleOwner(), new ArticleStateObserver(this,
                ArticleStateObserver.ARTICLE_BODY));

        new ViewModelHolder(this).get(ActivityLogViewModel.class)
                .record(3, Calendar.getInstance().getTimeInMillis());

    }

}
