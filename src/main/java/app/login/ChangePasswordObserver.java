/*
 * Reacts to a MediaEntity on the change-password screen. Once a non-null entity arrives, it copies
 * the repository's current access token into the activity's resetToken and makes the button
 * visible. Null values leave both untouched.
 */
package app.login;

import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.login.ChangePasswordActivity;

import app.data.UserRepository;

public final class ChangePasswordObserver implements Observer {

    public final ChangePasswordActivity activity;
    public final UserRepository repository;
    public final Button button;

    public ChangePasswordObserver(ChangePasswordActivity activity, UserRepository repository, Button button) {
        this.activity = activity;
        this.repository = repository;
        this.button = button;
    }

    @Override
    public final void onChanged(Object o) {
        MediaEntity entity = (MediaEntity) o;
        if (entity != null) {
            activity.resetToken = repository.getAccessToken();
            button.setVisibility(View.VISIBLE);
        }
    }
}
