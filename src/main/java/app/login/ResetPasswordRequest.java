package app.login;

/**
 * Email address of a password reset request; RequestMapper kind 0 sends it.
 */
public final class ResetPasswordRequest {
    public final String email;

    public ResetPasswordRequest(String email) {
        this.email = email;
    }
}
