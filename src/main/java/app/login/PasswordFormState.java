/*
 * Change-password form state read by ChangePasswordResultObserver kind 0. The no-argument
 * constructor marks loading; the other carries error string ids with loading off.
 */
package app.login;

public final class PasswordFormState {
    public final boolean loading;
    public final Integer passwordError;
    public final Integer confirmError;

    public PasswordFormState(Integer passwordError, Integer confirmError) {
        this.loading = false;
        this.passwordError = passwordError;
        this.confirmError = confirmError;
    }

    public PasswordFormState() {
        this.loading = true;
        this.passwordError = null;
        this.confirmError = null;
    }
}
