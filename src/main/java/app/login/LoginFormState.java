/*
 * Carries what LoginEventObserver kind 0 renders on the login form: a loading flag or up to two
 * string-resource error ids.
 */
package app.login;

/**
 * Data validation state of the login form.
 */
public final class LoginFormState {
    public final boolean loading;
    public final Integer passwordError;
    public final Integer confirmError;

    public LoginFormState(Integer passwordError, Integer confirmError) {
        this.loading = false;
        this.passwordError = passwordError;
        this.confirmError = confirmError;
    }

    /**
     * Loading marker with no errors.
     */
    public LoginFormState() {
        this.loading = true;
        this.passwordError = null;
        this.confirmError = null;
    }
}
