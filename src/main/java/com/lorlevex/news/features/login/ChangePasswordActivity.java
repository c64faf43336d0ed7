package com.lorlevex.news.features.login;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.o0_2;

import app.login.AuthViewModel;
import auth.ChangePasswordFormState;
import app.login.ChangePasswordObserver;
import auth.ChangePasswordRequest;
import app.login.ChangePasswordResultObserver;
import app.login.EditorActionListener;

import app.player2.ClickRouter;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.utils.CommonUtils;

import app.core.AppComponents;

import app.data.UserRepository;

import app.support.c0_2;

import ui.ToastUtils;

/**
 * Screen for setting a new password. Input is checked here, and only a form that passes every
 * check is sent on as a change request.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;

    public final ClickRouter clickListener = new ClickRouter(this, 15);

    public String resetToken;

    public AuthViewModel viewModel;

    public EditText newPasswordInput;

    public EditText confirmPasswordInput;

    public ProgressBar loadingIndicator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // set up the toolbar as the action bar
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.n(true);
            actionBar.o();
            actionBar.p();
        }

        TextView actionBarTitle = findViewById(R.id.text_title);
        actionBarTitle.setText(getString(R.string.personal_info).toUpperCase());

        Button submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(clickListener);
        // The button starts hidden. ChangePasswordObserver is handed this button together with the
        // repository, so whether it ever appears depends on that observer.
        submitButton.setVisibility(View.GONE);

        AppComponents components = AppComponents.getInstance(getApplicationContext());
        UserRepository repo = components.localRepository;
        repo.currentUserLive.f(this, new ChangePasswordObserver(this, repo, submitButton));

        c0_2 viewModelHolder = new c0_2(this, components.dataSyncer);
        viewModel = viewModelHolder.b(AuthViewModel.class);

        newPasswordInput = findViewById(R.id.new_password);
        confirmPasswordInput = findViewById(R.id.confirm_new_password);

        loadingIndicator = findViewById(R.id.loading);

        // Both streams use the same observer class. Only the int argument tells them apart: 0 for
        // the form state and 1 for the change result.
        viewModel.changeInput.f(this, new ChangePasswordResultObserver(this, INITIAL_VALUE));
        viewModel.changeResult.f(this, new ChangePasswordResultObserver(this, INITIAL_VALUE + 1));

        // keyboard action on the last input field
        confirmPasswordInput.setOnEditorActionListener(new EditorActionListener(this, INITIAL_VALUE));
    }

    public final void submitPassword() {
        // When offline, nothing is validated or sent and only a toast is shown.
        if (CommonUtils.isNetworkAvailable(this)) {
            String newPassword = newPasswordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();

            Integer newPwHint = viewModel.validatePassword(newPassword);

            // The confirmation must be non-blank after trimming, but the comparison uses the
            // untrimmed text and is case-sensitive. For example, "pass1 " and "pass1" do not
            // match, and "   " is rejected outright.
            boolean matches = newPassword != null && confirmPassword != null && (confirmPassword.trim().length() > 0) &&
                    newPassword.equals(confirmPassword);
            Integer confirmPwHint = matches ? null : R.string.invalid_confirm_password;

            o0_2<ChangePasswordFormState> changeInput = viewModel.changeInput;
            // A hint-free form state is posted before the request so that error hints from an
            // earlier attempt are cleared first.
            if (newPwHint == null && confirmPwHint == null) {
                changeInput.m(new ChangePasswordFormState());
                viewModel.changeRequests.j(new ChangePasswordRequest(newPassword,resetToken));
            } else {
                changeInput.m(new ChangePasswordFormState(newPwHint, confirmPwHint));
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.network_not_available));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // finish() does not consume the event. The item still goes to the superclass, which
        // supplies the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
