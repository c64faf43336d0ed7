/*
 * Registers a new account, either from a name, email, password and confirmation or through Google
 * Sign-In. register checks all four fields and posts a SignUpInput to the shared AuthViewModel;
 * pendingResult carries form hints and signUpResult carries the outcome. A Google ID token goes to
 * a separate AccountViewModel, and its result feeds the same SignUpResultObserver class. onCreate
 * also turns phrases in two description texts into links and records a sign-up event once per
 * fresh start. showCheckEmailDialog builds a confirmation dialog that cannot be cancelled.
 */
package com.lorlevex.news.features.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.login.AccountViewModel;
import app.login.AuthViewModel;
import app.login.AuthViewModelFactory;
import app.login.EditorActionListener;
import app.login.SignUpFormObserver;
import app.login.SignUpFormState;
import app.login.SignUpInput;
import app.login.SignUpLinkSpan;
import app.login.SignUpResultObserver;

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
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.utils.CommonUtils;

import app.core.AppComponents;

import app.article.DialogActionListener;



import com.google.android.gms.tasks.Task;

import ui.ToastUtils;

public class SignUpActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;

    public final ClickRouter clickListener = new ClickRouter(this, 18);

    public AuthViewModel viewModel;

    public AccountViewModel googleSignInViewModel;

    public GoogleSignInClient googleSignInClient;

    public EditText userNameInput;

    public EditText emailInput;

    public EditText passwordInput;

    public EditText confirmPasswordInput;

    public ProgressBar loadingIndicator;

    /**
     * Taken from components.repository; here it is used only for the sign-up event recorded in
     * onCreate.
     */
    public EventTracker analyticsTracker;

    public SignInButton googleSignInButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing the close button shows; only an explicit false hides it.
            boolean isShowingCloseButton = intent.getBooleanExtra("SHOW_CLOSE_BUTTON",true);
            findViewById(R.id.btnClose).setVisibility(isShowingCloseButton?View.VISIBLE:View.GONE);
        }

        AppComponents components = AppComponents.getInstance(getApplicationContext());

        analyticsTracker = components.repository;
        ViewModelProvider viewModelHolder = new ViewModelProvider(this, components.dataSyncer);
        viewModel = viewModelHolder.get(AuthViewModel.class);

        googleSignInButton = findViewById(R.id.google_sign_in_button);
        // 1 is SignInButton.SIZE_WIDE.
        googleSignInButton.setSize(1);
        // The same listener instance also handles the register button.
        googleSignInButton.setOnClickListener(clickListener);

        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsoBuilder.requestScopes(new Scope("profile"));
        // The ID token is requested for the server client id; onActivityResult posts that token to
        // googleSignInViewModel.
        gsoBuilder.requestIdToken(getString(R.string.google_auth_server_client_id));
        gsoBuilder.requestEmail();
        GoogleSignInOptions gso = gsoBuilder.build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        ViewModelProvider viewModelHolder2 = new ViewModelProvider(this, new AuthViewModelFactory(getApplication()));
        googleSignInViewModel = viewModelHolder2.get(AccountViewModel.class);

        userNameInput = findViewById(R.id.user_name);
        emailInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        confirmPasswordInput = findViewById(R.id.confirm_password);

        loadingIndicator = findViewById(R.id.loading);
        TextView registerDescription = findViewById(R.id.register_description);
        CheckBox checkBox = findViewById(R.id.checkbox);
        Button registerButton = findViewById(R.id.register);

        registerButton.setOnClickListener(clickListener);

        // SignUpFormObserver handles the form hints. The email/password result and the Google
        // result below share SignUpResultObserver, built with 0 and 1, and both observers are
        // given the local repository.
        viewModel.pendingResult.observe(this, new SignUpFormObserver(this, INITIAL_VALUE));
        viewModel.signUpResult.observe(this, new SignUpResultObserver(this, components.localRepository, INITIAL_VALUE));

        // keyboard action on the last input field
        confirmPasswordInput.setOnEditorActionListener(new EditorActionListener(this, 3));

        googleSignInViewModel.result.observe(this, new SignUpResultObserver(this, components.localRepository,INITIAL_VALUE + 1));

        String desc = getString(R.string.register_description);
        String termConditionString = getString(R.string.misc_term_condition);
        String privacyPolicyString = getString(R.string.signup_privacy_policy);
        // Each phrase is found inside the full description so that its link span and color span
        // cover just that phrase.
        int indexOfTermString = desc.indexOf(termConditionString);
        int indexOfPrivacyString = desc.indexOf(privacyPolicyString);
        SpannableString ss = new SpannableString(desc);

        // The values 0, 1 and 2 give one span for each link: terms, privacy policy and
        // log-in-here.
        SignUpLinkSpan termConditionLinkSpan = new SignUpLinkSpan(this, 0);
        SignUpLinkSpan privacyPolicyLinkSpan = new SignUpLinkSpan(this, 1);

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span; the white color
        // span over the same range marks the phrase.
        ss.setSpan(termConditionLinkSpan, indexOfTermString, indexOfTermString + termConditionString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                indexOfTermString, indexOfTermString + termConditionString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacyPolicyLinkSpan, indexOfPrivacyString, indexOfPrivacyString + privacyPolicyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                indexOfPrivacyString, indexOfPrivacyString + privacyPolicyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerDescription.setText(ss);
        // LinkMovementMethod routes taps to clickable spans; without it none of the links in this
        // text would react.
        registerDescription.setMovementMethod(LinkMovementMethod.getInstance());

        TextView loginHere = findViewById(R.id.login_here);
        String desc2 = getString(R.string.have_an_account_log_in_here);
        String loginHereString = getString(R.string.log_in_here);
        int indexOfLoginHere = desc2.indexOf(loginHereString);
        SpannableString ss2 = new SpannableString(desc2);
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        SignUpLinkSpan loginHereLinkSpan = new SignUpLinkSpan(this, 2);
        // Unlike the two spans above, these spans are INCLUSIVE_INCLUSIVE, the same as the link on
        // the login screen.
        ss2.setSpan(styleSpan, indexOfLoginHere, indexOfLoginHere + loginHereString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss2.setSpan(loginHereLinkSpan, indexOfLoginHere, indexOfLoginHere + loginHereString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        loginHere.setText(ss2);
        loginHere.setMovementMethod(LinkMovementMethod.getInstance());

        // savedInstanceState is null only on a fresh start, so the event is not counted again when
        // the activity is recreated after rotation or restored.
        if (savedInstanceState == null) {
            analyticsTracker.trackEvent2("Signup_Click");
        }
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

    /**
     * Has the public void (View) form that an android:onClick attribute in a layout needs; no code
     * in this class calls it.
     */
    public void closeButtonOnClick(View view) {
        finish();
    }

    public final void register() {

        // When offline only a toast is shown, and none of the fields are checked.
        if (CommonUtils.isNetworkAvailable(this)) {
            String username = userNameInput.getText().toString();
            String email = emailInput.getText().toString();
            String password = passwordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();

            // Both pattern checks use matches(), so the whole untrimmed text must fit the pattern.
            boolean matchesUsername = viewModel.namePattern.matcher(username).matches();
            Integer usernameHint = matchesUsername ? null : R.string.invalid_user_name;

            boolean matchesEmail = viewModel.emailPattern.matcher(email).matches();
            Integer emailHint = matchesEmail ? null : R.string.invalid_email;

            Integer passwordHint = viewModel.validatePassword(password);

            // The confirmation must be non-blank after trimming and must equal the password
            // exactly; for example, "pw1" against "pw1 " fails.
            boolean matchesPassword = password != null && confirmPassword != null && (confirmPassword.trim().length() > 0) &&
                    password.equals(confirmPassword);
            Integer confirmPasswordHint = matchesPassword ? null : R.string.invalid_confirm_password;

            MutableLiveData<SignUpFormState> pendingResult = viewModel.pendingResult;
            // Every hint is computed before this decision, so one pass reports all failing fields
            // together. A request is posted only when all four hints are null, and it carries the
            // password but not the confirmation.
            if (usernameHint == null && emailHint == null && passwordHint == null && confirmPasswordHint == null) {
                // setValue clears the hints at once; the request posted with postValue reaches the
                // view model on a later main-loop pass.
                pendingResult.setValue(new SignUpFormState());
                viewModel.signUpRequests.postValue(new SignUpInput(username, email, password));
            } else {
                pendingResult.setValue(new SignUpFormState(usernameHint, emailHint, passwordHint, confirmPasswordHint));
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.network_not_available));
        }
    }

    public final void showCheckEmailDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(R.string.offer_reward_title_register);
        builder.setMessage(R.string.offer_reward_check_email);

        // positive button
        MaterialAlertDialogBuilder positiveButton = builder.setPositiveButton(android.R.string.ok,
                new DialogActionListener(this, 2));
        // Not cancelable: back presses and outside taps are ignored, so OK is the only way to
        // close the dialog.
        positiveButton.setCancelable(false);

        // display the dialog
        AlertDialog dialog = positiveButton.create();
        // The dialog is held only in a local variable, so this activity keeps no handle for
        // dismissing it later.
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
                // The spinner shows only after a successful sign-in; failures are logged and leave
                // the form as it was.
                loadingIndicator.setVisibility(View.VISIBLE);
                googleSignInViewModel.requests.postValue(token);
            } catch (ApiException e) {
                // The status code is the only detail kept from the failure.
                Log.w("SignUpActivity", "signInResult:failed code=" + e.getStatusCode());
            }
        }
    }
}
