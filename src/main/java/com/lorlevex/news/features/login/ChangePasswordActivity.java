/*
 * Lets a signed-in user pick a new password. onCreate wires the views, the shared AuthViewModel
 * and its observers, and changePassword checks the two fields, then either publishes hint state or
 * posts a ChangePasswordRequest. The form state goes to viewModel.changeInput and the outcome
 * comes back on viewModel.changeResult; ChangePasswordResultObserver instances built here watch
 * both. The submit button starts hidden and is handed to the observer of the repository's current
 * user.
 */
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
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.login.AuthViewModel;
import app.login.PasswordFormState;
import app.login.ChangePasswordObserver;
import app.login.ChangePasswordRequest;
import app.login.ChangePasswordResultObserver;
import app.login.EditorActionListener;

import app.player2.ClickRouter;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.utils.CommonUtils;

import app.core.AppComponents;

import app.data.UserRepository;


import ui.ToastUtils;

public class ChangePasswordActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;

    public final ClickRouter clickListener = new ClickRouter(this, 15);

    /**
     * Passed unchanged into every ChangePasswordRequest; no code in this class assigns it, so it
     * holds whatever an outside caller set, or null.
     */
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
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        TextView actionBarTitle = findViewById(R.id.text_title);
        actionBarTitle.setText(getString(R.string.personal_info).toUpperCase());

        Button submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(clickListener);
        // Starts hidden; the current-user observer below is given this button, and nothing else in
        // this class changes its visibility.
        submitButton.setVisibility(View.GONE);

        AppComponents components = AppComponents.getInstance(getApplicationContext());
        UserRepository repo = components.localRepository;
        repo.currentUserLive.observe(this, new ChangePasswordObserver(this, repo, submitButton));

        // The provider is scoped to this activity, so the AuthViewModel it returns survives
        // configuration changes such as rotation.
        ViewModelProvider viewModelHolder = new ViewModelProvider(this, components.dataSyncer);
        viewModel = viewModelHolder.get(AuthViewModel.class);

        newPasswordInput = findViewById(R.id.new_password);
        confirmPasswordInput = findViewById(R.id.confirm_new_password);

        loadingIndicator = findViewById(R.id.loading);

        // The same observer class is built with 0 for the form-state stream and with 1 for the
        // result stream.
        viewModel.changeInput.observe(this, new ChangePasswordResultObserver(this, INITIAL_VALUE));
        viewModel.changeResult.observe(this, new ChangePasswordResultObserver(this, INITIAL_VALUE + 1));

        // keyboard action on the last input field
        confirmPasswordInput.setOnEditorActionListener(new EditorActionListener(this, INITIAL_VALUE));
    }

    public final void changePassword() {
        // When offline a tap only shows a toast: no check runs and the form state stays as it was.
        if (CommonUtils.isNetworkAvailable(this)) {
            String newPassword = newPasswordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();

            Integer newPwHint = viewModel.validatePassword(newPassword);

            // The confirmation must be non-blank after trimming and must equal the new password
            // exactly, untrimmed. For example, "abc1" against "abc1 " fails on equals, and "   "
            // against "   " fails the blank check even though the two strings are equal.
            boolean matches = newPassword != null && confirmPassword != null && (confirmPassword.trim().length() > 0) &&
                    newPassword.equals(confirmPassword);
            Integer confirmPwHint = matches ? null : R.string.invalid_confirm_password;

            MutableLiveData<PasswordFormState> changeInput = viewModel.changeInput;
            // A request is sent only when both hints are null. setValue runs at once on the main
            // thread, so observers see the cleared form state before the request posted with
            // postValue arrives on a later main-loop pass.
            if (newPwHint == null && confirmPwHint == null) {
                changeInput.setValue(new PasswordFormState());
                viewModel.changeRequests.postValue(new ChangePasswordRequest(newPassword,resetToken));
            } else {
                changeInput.setValue(new PasswordFormState(newPwHint, confirmPwHint));
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.network_not_available));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home. finish() closes this screen, and the
        // call still falls through to super for the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
