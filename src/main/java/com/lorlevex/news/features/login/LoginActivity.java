/*
 * Signs a user in with a name and password or through Google Sign-In, and links on to account
 * creation and password reset. login checks the two fields and posts Credentials to the shared
 * AuthViewModel, whose loginResult is observed here. A Google account's ID token is posted to a
 * separate AccountViewModel whose result is observed the same way, and both result observers get
 * the user repository. The billing client is registered as a lifecycle observer.
 * showCheckEmailDialog keeps its dialog in a field, so a second call replaces the first dialog
 * instead of stacking on top of it.
 */
package com.lorlevex.news.features.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import account.ManagementViewModelFactory;

import app.login.AccountViewModel;
import app.login.AuthViewModel;
import app.login.AuthViewModelFactory;
import app.login.Credentials;
import app.login.EditorActionListener;
import app.login.LinkSpan;
import app.login.LoginEventObserver;
import app.login.LoginFormState;
import app.login.LoginResultObserver;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.player2.ClickRouter;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.utils.CommonUtils;

import app.core.AppComponents;

import app.data.UserRepository;

import app.article.DialogActionListener;



import com.google.android.gms.tasks.Task;

import ui.ToastUtils;

public class LoginActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;

    public final ClickRouter clickListener = new ClickRouter(this, 16);

    public AuthViewModel viewModel;

    public AccountViewModel googleSignInViewModel;

    public GoogleSignInClient googleSignInClient;

    public EditText usernameInput;

    public EditText passwordInput;

    public ProgressBar loadingIndicator;

    public AlertDialog dialog;

    public SignInButton googleSignInButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing the close button shows; only an explicit false hides it.
            boolean isShowingCloseButton = intent.getBooleanExtra("SHOW_CLOSE_BUTTON",true);
            findViewById(R.id.btnClose).setVisibility(isShowingCloseButton?View.VISIBLE:View.GONE);
        }

        // set up the toolbar as the action bar
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        TextView loginHere = findViewById(R.id.login_here);
        String desc = getString(R.string.login_description);
        String loginHereString = getString(R.string.create_account);
        // Finds the link phrase inside the full description so the spans below cover just that
        // phrase; the end index is the start plus the phrase length.
        int indexOfLoginHere = desc.indexOf(loginHereString);
        SpannableString ss = new SpannableString(desc);
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        LinkSpan linkSpan = new LinkSpan(this,INITIAL_VALUE);
        // With INCLUSIVE_INCLUSIVE, text inserted at either edge of the range becomes part of the
        // span.
        ss.setSpan(styleSpan, indexOfLoginHere, indexOfLoginHere + loginHereString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(linkSpan, indexOfLoginHere, indexOfLoginHere + loginHereString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        loginHere.setText(ss);
        // LinkMovementMethod is what routes taps on the text to clickable spans; without it the
        // link phrase would not react.
        loginHere.setMovementMethod(LinkMovementMethod.getInstance());

        AppComponents components = AppComponents.getInstance(this);
        ViewModelProvider viewModelHolder = new ViewModelProvider(this, components.dataSyncer);
        viewModel = viewModelHolder.get(AuthViewModel.class);

        // the billing client follows this activity's lifecycle
        BillingClientLifecycle bl = AppComponents.getInstance(getApplicationContext()).billingLifecycle;
        // Added as an observer, the billing client receives this activity's lifecycle events.
        getLifecycle().addObserver(bl);

        UserRepository userRepository = AppComponents.getInstance(this).localRepository;
        ViewModelProvider viewModelHolder2 = new ViewModelProvider(this, new ManagementViewModelFactory(getApplication(),
                userRepository, 0));
        account.AccountViewModel accountViewModel = viewModelHolder2.get(account.AccountViewModel.class);

        googleSignInButton = findViewById(R.id.google_sign_in_button);
        // 1 is SignInButton.SIZE_WIDE.
        googleSignInButton.setSize(1);
        // One shared listener serves this button, the login button and the reset link.
        googleSignInButton.setOnClickListener(clickListener);

        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The ID token requested for the server client id is the value onActivityResult later
        // posts; the profile scope and email are requested along with it.
        gsoBuilder.requestScopes(new Scope("profile"));
        gsoBuilder.requestIdToken(getString(R.string.google_auth_server_client_id));
        gsoBuilder.requestEmail();
        GoogleSignInOptions gso = gsoBuilder.build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        ViewModelProvider viewModelHolder3 = new ViewModelProvider(this, new AuthViewModelFactory(getApplication()));
        googleSignInViewModel = viewModelHolder3.get(AccountViewModel.class);

        // Two LoginResultObserver instances share the repository: this one, built with 0, watches
        // the Google result, and the one built with 1 below watches the password login result.
        googleSignInViewModel.result.observe(this, new LoginResultObserver(this, userRepository,INITIAL_VALUE));

        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);

        loadingIndicator = findViewById(R.id.loading);
        Button loginButton = findViewById(R.id.login);
        TextView resetPasswordLink = findViewById(R.id.reset_password);

        loginButton.setOnClickListener(clickListener);
        resetPasswordLink.setOnClickListener(clickListener);

        viewModel.nameInput.observe(this, new LoginEventObserver(this,INITIAL_VALUE));
        viewModel.loginResult.observe(this, new LoginResultObserver(this, userRepository,INITIAL_VALUE + 1));

        // keyboard action on the last input field
        passwordInput.setOnEditorActionListener(new EditorActionListener(this,1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports android.R.id.home. finish() closes the screen, and super still
        // supplies the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void login() {
        // When offline only a toast is shown; no hints or requests are produced.
        if (CommonUtils.isNetworkAvailable(this)) {
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();

            // Only emptiness is checked, with no trimming: a name of "  " passes and is sent as
            // typed, while "" gets the invalid_email hint.
            Integer nameHint = (username == null || username.length() == 0) ? R.string.invalid_email : null;
            Integer passwordHint = (password == null || password.length() == 0) ? R.string.invalid_password : null;

            MutableLiveData<LoginFormState> nameInput = viewModel.nameInput;
            // setValue clears the hints first, so form observers update before the posted
            // Credentials reach the view model's request stream.
            if (nameHint == null && passwordHint == null) {
                nameInput.setValue(new LoginFormState());
                viewModel.loginRequests.postValue(new Credentials(username, password));
            } else {
                nameInput.setValue(new LoginFormState(nameHint, passwordHint));
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.network_not_available));
        }
    }

    /**
     * Has the public void (View) form that an android:onClick attribute in a layout needs; no code
     * in this class calls it.
     */
    public void closeButtonOnClick(View view) {
        finish();
    }

    public final void showCheckEmailDialog() {
        // Dismisses a dialog still on screen from an earlier call, so at most one is shown and the
        // field always points to the current one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(R.string.offer_reward_title_register);
        builder.setMessage(R.string.offer_reward_check_email);

        // positive button
        MaterialAlertDialogBuilder positiveButton = builder.setPositiveButton(android.R.string.ok,
                new DialogActionListener(this, 1));
        // Not cancelable: back presses and outside taps are ignored, so the OK button is the only
        // way to close the dialog.
        positiveButton.setCancelable(false);

        // display the dialog
        dialog = positiveButton.create();
        dialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs for every request code; only 1000 is then read as a Google sign-in result.
        super.onActivityResult(requestCode, resultCode, data);
        // Google sign-in result
        if (requestCode == 1000) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // task.getResult throws ApiException when sign-in did not succeed. That case is handled by the
                // catch below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // signed in with Google: pass the account token on
                String token = account.getIdToken();
                // The spinner shows only after a successful sign-in; a failed sign-in is only
                // logged and leaves the screen as it was.
                loadingIndicator.setVisibility(View.VISIBLE);
                googleSignInViewModel.requests.postValue(token);
            } catch (ApiException e) {
                // The status code is the only detail kept from the failure.
                Log.w("LoginActivity", "signInResult:failed code=" + e.getStatusCode());
            }
        }
    }
}
