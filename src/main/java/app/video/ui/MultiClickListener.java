/*
 * Single click handler for three unrelated actions chosen by mode, with its four Object fields
 * cast to whatever types that action needs. Mode 0 turns subtitles off on a player. Mode 1 starts
 * a background bookmark save for an article and shows a snackbar. Any other mode makes sure a GDPR
 * id is stored and uploads it through LocationAPI. Objects of the wrong types for the mode fail
 * with a ClassCastException at click time.
 */
package app.video.ui;

import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.exoplayer2.Player;
import com.google.android.material.snackbar.Snackbar;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.server.LocationAPI;
import com.lorlevex.news.utils.Callback;

import articles.Article;
import background.BookmarkSaveTask;
import app.feed.GdprDialog;
import app.feed.ResponseCallback;
import app.player.PlayerPrefs;
import saved.SavedArticlesViewModel;
import saved.SavedArticlesFragment;

import java.util.UUID;

public final class MultiClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The meaning of these four fields depends on mode; the casts in onClick give each case's
     * expected types.
     */
    public final Object owner; public final Object model;
    public final Object primaryView; public final Object secondaryView;
    public MultiClickListener(int mode, Object p, Object m, Object c, Object s) {
        this.mode = mode; this.owner = p; this.model = m; this.primaryView = c; this.secondaryView = s;
    }
    @Override public final void onClick(View v) {
        switch (mode) {
            case 0: {
                Player p = (Player) owner; PlayerPrefs pr = (PlayerPrefs) model;
                AppCompatImageButton sub = (AppCompatImageButton) primaryView; AppCompatImageButton no = (AppCompatImageButton) secondaryView;
                // A null preferred text language clears the language choice, which turns subtitles
                // off. Setting userWantsSubtitle to false keeps the READY handling in
                // VideoViewHolder from turning them back on.
                p.setTrackSelectionParameters(p.getTrackSelectionParameters().buildUpon().setPreferredTextLanguage(null).build());
                pr.userWantsSubtitle = false; sub.setVisibility(View.GONE); no.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                SavedArticlesFragment fragment = (SavedArticlesFragment) owner; Article article = (Article) model;
                View parentView = (View) primaryView; View anchorView = (View) secondaryView;
                SavedArticlesViewModel viewModel = fragment.viewModel;
                boolean bookmarked = article.isBookmarked;
                // The save runs on a new thread with operation code 2, so the click does not block
                // the UI thread; the snackbar is shown without waiting for the save.
                new Thread(new BookmarkSaveTask(viewModel, article, bookmarked, 2)).start();
                Snackbar snackbar = Snackbar.make(parentView, fragment.getString(R.string.bookmark_restored), Snackbar.LENGTH_SHORT);
                // The anchor is optional; when it is null the snackbar keeps its default position.
                if (anchorView != null) {
                    snackbar.setAnchorView(anchorView);
                }
                snackbar.show();
                return;
            }
            default: {
                GdprDialog dialog = (GdprDialog) owner; AppPreferences prefs = (AppPreferences) model;
                LocationAPI api = (LocationAPI) primaryView; Callback callback = (Callback) secondaryView;
                // When no id is stored, the read returns the empty default and a fresh random UUID
                // is generated. An existing id is reused, and the write that follows is
                // asynchronous because it uses apply.
                String guid = ((SharedPreferences) prefs.preferences).getString("pref_gdpr_guid", "");
                if (guid.length() == 0) {
                    guid = UUID.randomUUID().toString();
                }
                ((SharedPreferences) prefs.preferences).edit().putString("pref_gdpr_guid", guid).apply();
                // The upload is enqueued, so it runs asynchronously; ResponseCallback receives the
                // dialog, prefs and callback to act on the response.
                api.uploadEuropeLocation(guid).enqueue(new ResponseCallback(dialog, prefs, callback, 0));
                return;
            }
        }
    }
}
