/*
 * Shows an article's comment page in a WebView that the fragment builds in onViewCreated and tears
 * down in onDestroyView. Arguments read in onCreate supply the title, URL and id, and the title
 * row is hidden when no title is given. The WebView is set up for scripts, DOM storage, zoom and
 * an extended user agent, and cookies are cleared. The fragment then observes the comment count
 * from ArticleRepositoryHolder and the current user from the local repository, and records the
 * visit in ActivityLogViewModel.
 */
package app.article;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.AppComponents;
import app.data.UserRepository;
import app.download.ui.ViewStateObserver;
import app.feed.items.LinkWebViewClient;
import app.player2.ClickRouter;
import app.player2.ResultObserver;
import app.support.ViewModelHolder;
import app.ui.ActivityLogViewModel;
import app.web.ProgressWebChromeClient;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.utils.CommonUtils;

import java.util.Calendar;

public class CommentFragment extends Fragment {

    public String articleTitle;
    public String articleUrl;
    public long articleId;
    public WebView webView;
    public ViewGroup webContainer;

    public TextView commentText, titleText;
    public Button addCommentButton;

    public ArticleRepositoryHolder viewModel;

    public boolean loaded = false;
    public ProgressBar progressBar;
    public int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            articleTitle = getArguments().getString("extra_article_title");
            articleUrl = getArguments().getString("extra_article_url");
            // With no arguments, the title, URL and id keep their defaults of null, null and 0.
            // With arguments but no id, the id is -1.
            articleId = getArguments().getLong("extra_article_id", -1L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comment, container, false);
        return v;
    }

    @Override
    public void onDestroyView() {
        // webView is null when onViewCreated returned before building it, so in that case there is
        // nothing to release.
        if (webView != null) {
            webView.removeAllViews();
            // The view is detached from its container before destroy, so the container never holds
            // a destroyed WebView.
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
        commentText = view.findViewById(R.id.tv_comment);
        titleText = view.findViewById(R.id.title);
        addCommentButton = view.findViewById(R.id.bt_add_comment);
        progressBar = view.findViewById(R.id.progress_bar);

        ImageButton closeButton = view.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new ClickRouter(this, 7));

        if (TextUtils.isEmpty(articleTitle)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(articleTitle);
        }

        FragmentActivity context = getActivity();
        // With no activity, no WebView is built and no observers are registered for this view.
        if (context == null) {
            return;
        }

        // A new WebView is built for each view and added to the container; onDestroyView removes and
        // destroys it.
        this.webView = new WebView(context);
        this.webContainer.addView(webView);

        webView.setWebViewClient(new LinkWebViewClient(context, ""));

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The app's agent text is appended to the default agent rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + CommonUtils.buildUserAgent(context.getApplicationContext()));
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.setOnKeyListener(new BackKeyListener(this, 1));
        webView.setWebChromeClient(new ProgressWebChromeClient(this, 2));

        webView.setBackgroundColor(getResources().getColor(R.color.app_background_color));

        // CookieManager is shared by every WebView in the app, so this clears all of them, not
        // just this page. flush then writes the cleared store.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        this.viewModel = new ViewModelHolder(this).get(ArticleRepositoryHolder.class);
        // Both observers use getViewLifecycleOwner, so they stop when the view is destroyed,
        // together with the WebView.
        this.viewModel.commentCountLive.observe(getViewLifecycleOwner(), new ResultObserver(this, 2));

        UserRepository localRepository = AppComponents.getInstance(context).localRepository;
        localRepository.currentUserLive.observe(getViewLifecycleOwner(), new ViewStateObserver(2, this, context));

        // Records 3 with the current time in milliseconds.
        new ViewModelHolder(this).get(ActivityLogViewModel.class)
                .record(3, Calendar.getInstance().getTimeInMillis());
    }

}
