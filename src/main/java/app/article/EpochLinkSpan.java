/*
 * Replaces a plain URLSpan inside article text with a clickable link. A link that looks like an
 * in-app article URL opens that article through the adapter's listCallbacks, and any other link
 * opens in a Custom Tab. The span draws in the paint's link color without an underline. The host
 * adapter supplies both the callbacks and the activity used to launch the tab.
 */
package app.article;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;


import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EpochLinkSpan extends ClickableSpan {
    public final URLSpan urlSpan;
    public final ArticleAdapter host;

    public EpochLinkSpan(URLSpan urlSpan, ArticleAdapter host) {
        this.urlSpan = urlSpan;
        this.host = host;
    }

    public final void applyLinkStyle(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    @Override
    public final void onClick(View widget) {
        String url = urlSpan.getURL();
        ArticleAdapter host = this.host;

        String matchedId = "";
        Matcher matcher;
        // The pattern accepts http or https, four subdomains, a slug, then an underscore and a 6-
        // to 9-digit id before .html. Group 3 is that id, so a path ending in story_1234567.html
        // gives 1234567. find() lets the match sit anywhere in the string.
        if ((matcher = Pattern
                .compile("https*://(www|m|link|api).newsportal.example/(.*)_(\\d{6,9}).html(.*)")
                .matcher(url))
                .find()) {
            matchedId = matcher.group(3);
        }

        ArticleAdapter adapter;
        // A matched id opens in-app only when listCallbacks is set; with no callbacks the tap does
        // nothing. An empty match falls through to the Custom Tab.
        if (matchedId != null && !matchedId.isEmpty()) {
            try {
                long itemId = Long.parseLong(matchedId);
                adapter = host;
                if (adapter.listCallbacks != null) {
                    adapter.listCallbacks.openArticle(itemId);
                }
            } catch (Exception e) {
                adapter = host;
                CustomTabsIntent customTabsIntent =
                        (new CustomTabsIntent.Builder()).build();
                try {
                    // ActivityNotFoundException is swallowed, so on a device with nothing to open
                    // the link the tap is ignored.
                    customTabsIntent.launchUrl(adapter.activity, Uri.parse(url));
                } catch (ActivityNotFoundException notFound) {
                    // no app available to open the link
                }
            }
        } else {
            adapter = host;
            CustomTabsIntent customTabsIntent =
                    (new CustomTabsIntent.Builder()).build();
            try {
                customTabsIntent.launchUrl(adapter.activity, Uri.parse(url));
            } catch (ActivityNotFoundException notFound) {
                // no app available to open the link
            }
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Called on every draw, so the link color and the missing underline are applied each time
        // the span is painted.
        applyLinkStyle(ds);
    }
}
