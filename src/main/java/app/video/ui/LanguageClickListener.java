/*
 * Turns subtitles on for one language when clicked. It sets the player's preferred text language,
 * records in PlayerPrefs that the user wants subtitles, and shows the on button while hiding the
 * off button.
 */
package app.video.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import app.player.PlayerPrefs;

import com.google.android.exoplayer2.Player;

public final class LanguageClickListener implements View.OnClickListener {
    public final Player p; public final String language;
    public final PlayerPrefs pr; public final AppCompatImageButton onButton; public final AppCompatImageButton offButton;
    public LanguageClickListener(Player player, String lang, PlayerPrefs settings,
                                 AppCompatImageButton onBtn, AppCompatImageButton offBtn) {
        this.p = player; this.language = lang; this.pr = settings; this.onButton = onBtn; this.offButton = offBtn;
    }
    @Override public final void onClick(View v) {
        // Rebuilds the current track selection parameters so that only the preferred text language
        // changes and the other selections are kept.
        p.setTrackSelectionParameters(p.getTrackSelectionParameters().buildUpon().setPreferredTextLanguage(language).build());
        pr.userWantsSubtitle = true; onButton.setVisibility(View.VISIBLE); offButton.setVisibility(View.GONE);
    }
}
