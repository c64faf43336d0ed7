/*
 * A deep link handler for a URI whose onRelease does nothing, so released article results are
 * ignored.
 */
package app.ui;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.feed.items.DeepLinkHandler;
import com.lorlevex.news.utils.ArticleResult;

public final class UriFeedItem extends DeepLinkHandler {
    public UriFeedItem(final FragmentActivity activity, final String s, final Uri uri) {
        super(activity, s, uri);
    }

    @Override
    public final void onRelease(final ArticleResult articleResult) {
    }
}
