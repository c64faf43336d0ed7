package app.login;

/**
 * Validation state of the sign-up form: either the no-arg loading state, or one hint per field in
 * which null means the field passed. Hints are string resource IDs.
 */
public final class SignUpFormState {
    public final boolean loading;
    public final Integer nameError;
    public final Integer emailError;
    public final Integer passwordError;
    public final Integer confirmError;

    public SignUpFormState(Integer nameError, Integer emailError, Integer passwordError, Integer confirmError) {
        this.loading = false;
        this.nameError = nameError;
        this.emailError = emailError;
        this.passwordError = passwordError;
        this.confirmError = confirmError;
    }

    public SignUpFormState() {
        this.loading = true;
        this.nameError = null;
        this.emailError = null;
        this.passwordError = null;
        this.confirmError = null;
    }
}
