/*
 * Asks for a password-reset email. The user types an address, and resetPassword checks it against
 * the view model's email pattern, then either publishes an error state or posts a
 * ResetPasswordRequest. Form state goes to viewModel.resetInput and the outcome comes back on
 * viewModel.resetResult. ResetPasswordObserver instances built here watch both, and the
 * constructor values 0 and 1 tell them apart.
 */
package com.lorlevex.news.features.login;

import android.os.Bundle;
import android.view.MenuItem;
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
import app.login.EditorActionListener;
import app.login.LoginFormState;
import app.login.ResetPasswordObserver;
import app.login.ResetPasswordRequest;

import app.player2.ClickRouter;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.utils.CommonUtils;

import app.core.AppComponents;


import ui.ToastUtils;

public class ResetPasswordActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;

    public final ClickRouter clickListener = new ClickRouter(this, 17);

    public AuthViewModel viewModel;

    public EditText emailInput;

    public ProgressBar loadingIndicator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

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
        // The title is used as written; the change-password screen upper-cases its title, but this
        // screen does not.
        actionBarTitle.setText(getString(R.string.reset_password_title));

        AppComponents components = AppComponents.getInstance(this);
        ViewModelProvider viewModelHolder = new ViewModelProvider(this, components.dataSyncer);
        viewModel = viewModelHolder.get(AuthViewModel.class);

        emailInput = findViewById(R.id.email);
        loadingIndicator = findViewById(R.id.loading);

        Button submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(clickListener);

        viewModel.resetInput.observe(this, new ResetPasswordObserver(this, INITIAL_VALUE));
        viewModel.resetResult.observe(this, new ResetPasswordObserver(this, INITIAL_VALUE + 1));

        // keyboard action on the email field
        emailInput.setOnEditorActionListener(new EditorActionListener(this,2));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports android.R.id.home; the screen finishes, and super still supplies
        // the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void resetPassword() {
        // When offline only a toast is shown, and the email is not checked.
        if (CommonUtils.isNetworkAvailable(this)) {
            String emailRequest = emailInput.getText().toString();
            // matcher().matches() needs the whole string to fit the pattern, not just part of it.
            // The text is not trimmed first, so a stray leading or trailing space is rejected
            // unless the pattern allows it.
            boolean matches = viewModel.emailPattern.matcher(emailRequest).matches();
            MutableLiveData<LoginFormState> resetInput = viewModel.resetInput;
            if (!matches) {
                // Only the email hint is set; the second slot stays null because this form has no
                // password field.
                resetInput.setValue(new LoginFormState(R.string.invalid_email, null));
            } else {
                // setValue clears the error before postValue, so the form updates at once while
                // the request reaches the view model on a later main-loop pass.
                resetInput.setValue(new LoginFormState());
                viewModel.resetRequests.postValue(new ResetPasswordRequest(emailRequest));
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.network_not_available));
        }
    }
}
