/*
 * Writes a switch row's new state straight to shared preferences. Kind 0 writes
 * "pref_play_when_screen_off" and any other kind writes "pref_auto_play_when_open_article".
 * apply() saves in the background, and the adapter reads the same keys when it binds, so a rebound
 * row shows the last value set.
 */
package account;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class SwitchCheckListener
    implements CompoundButton.OnCheckedChangeListener {
  public final SwitchViewHolder holder;
  public final int kind;

  public SwitchCheckListener(SwitchViewHolder holder, int kind) {
    this.kind = kind;
    this.holder = holder;
  }


  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked) {
    SharedPreferences.Editor editor;
    int kind = this.kind;
    SwitchViewHolder holder = this.holder;
    switch (kind) {
      case 0:
        editor = ((SharedPreferences)holder
            .adapter
            .appContainer
            .sharedPreferences)
            .edit();
        editor
            .putBoolean("pref_play_when_screen_off", checked)
            .apply();
        break;
      default:
        editor = ((SharedPreferences)holder
            .adapter
            .appContainer
            .sharedPreferences)
            .edit();
        editor
            .putBoolean("pref_auto_play_when_open_article", checked)
            .apply();
        break;
    }
  }
}
