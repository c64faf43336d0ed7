/*
 * Shows a web page in a WebView created in code and added to a container of the inflated layout.
 * Arguments read in onCreate set the URL, title and category id, and whether the toolbar layout is
 * used. onViewCreated builds, configures and loads the WebView. onStop clears its cache, and
 * onDestroyView detaches and destroys it, so a new WebView is made each time the view is
 * recreated.
 */
package app.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.utils.CommonUtils;

import account.BackNavigationListener;
import app.article.ArticleWebViewClient;
import webchrome.ChromeClientAdapter;
import webinput.WebViewKeyListener;

import java.util.Locale;

public class WebNewsFragment extends Fragment {
    public int categoryId;
    public String webUrl;
    public String title;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Set only when the extra_show_toolbar argument is true; onCreateView reads it to pick the
     * layout.
     */
    public boolean showToolbar = false;

    @Override
    public final void onCreate(final Bundle arguments) {
        super.onCreate(arguments);
        final Bundle arguments2 = this.getArguments();
        if (arguments2 != null) {
            // category_id defaults to -1 and extra_title to an empty string; web_url may be null.
            this.categoryId = arguments2.getInt("category_id", -1);
            this.webUrl = arguments2.getString("web_url");
            this.title = arguments2.getString("extra_title", "");
            if (arguments2.getBoolean("extra_show_toolbar")) {
                this.showToolbar = true;
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        if (this.showToolbar) {
            return layoutInflater.inflate(R.layout.fragment_web_with_toolbar, viewGroup, false);
        }
        return layoutInflater.inflate(R.layout.fragment_web_news, viewGroup, false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The view still exists here, since onStop comes before onDestroyView; true also clears
        // the cached files on disk.
        this.webView.clearCache(true);
    }

    @Override
    public final void onDestroyView() {
        if (this.webView != null) {
            // Detached from its container before destroy() so the hierarchy never holds a
            // destroyed view; the field is then nulled.
            final ViewGroup parent = (ViewGroup) this.webView.getParent();
            if (parent != null) {
                parent.removeView(this.webView);
            }
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Skipped when the inflated layout has no toolbar.
        if (toolbar != null) {
            toolbar.setNavigationIcon(2131231036);
            toolbar.setNavigationOnClickListener(new BackNavigationListener(this, 3));
        }
        final ViewGroup viewGroup = view.findViewById(R.id.web_view_container);
        final TextView textView = view.findViewById(R.id.text_title);
        // Skipped when the layout has no title view.
        if (textView != null) {
            textView.setText((CharSequence)this.title);
        }
        this.progressBar = view.findViewById(R.id.progress_bar);
        // Created for each view and kept in the field so the lifecycle methods can clear and
        // destroy it.
        viewGroup.addView(this.webView = new WebView(this.getContext()));
        final FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // Example: category 12 and URL value u give category/12/u. The client is set only
            // while the fragment is attached to an activity.
            final String format = String.format(Locale.getDefault(), "category/%d/%s", this.categoryId, this.webUrl);
            this.webView.setWebViewClient(new ArticleWebViewClient(this, activity, format, activity, format, 1));
        }
        final WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // 2 is View.LAYER_TYPE_HARDWARE.
        this.webView.setLayerType(2, new Paint());
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        try {
            // The app's suffix is appended to the default user agent; if building it throws, the
            // default is kept.
            settings.setUserAgentString(settings.getUserAgentString() + CommonUtils.buildUserAgent(this.getContext()));
        }
        catch (Exception ex) {}
        this.webView.setOnKeyListener(new WebViewKeyListener(this, 1));
        this.webView.setWebChromeClient(new ChromeClientAdapter(this, 5));
        // With an empty or missing URL the view stays blank.
        if (!TextUtils.isEmpty((CharSequence)this.webUrl)) {
            this.webView.loadUrl(this.webUrl);
        }
        android.util.Log.d("WebNewsFragment", "parentFragment " + this.getParentFragment());
    }
}
