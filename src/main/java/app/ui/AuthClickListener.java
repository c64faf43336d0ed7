/*
 * Click handler for the welcome screen's buttons that opens a sign-up or login activity from the
 * given fragment. The activity is chosen by mode: 0 opens sign-up, and any other value opens
 * login.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.SignUpActivity;

public final class AuthClickListener implements View.OnClickListener {
  public final WelcomeFragment fragment;
  public final int mode;

  public AuthClickListener(WelcomeFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Only 0 selects sign-up. Mode 1, or any unexpected value, falls through to the login branch.
    switch (mode) {
      case 0: {
        int none = WelcomeFragment.NONE;
        Intent intent = new Intent(fragment.getContext(), SignUpActivity.class);
        // Both branches send the same SHOW_CLOSE_BUTTON extra set to false, so each screen opens
        // without its close button.
        intent.putExtra("SHOW_CLOSE_BUTTON", false);
        fragment.startActivity(intent);
        break;
      }
      default: {
        int none = WelcomeFragment.NONE;
        Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
        intent.putExtra("SHOW_CLOSE_BUTTON", false);
        fragment.startActivity(intent);
        break;
      }
    }
  }
}
