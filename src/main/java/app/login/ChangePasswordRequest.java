package app.login;

/**
 * New password and the access token it is changed with; RequestMapper kind 1 sends it.
 */
public final class ChangePasswordRequest {
    public final String newPassword;
    public final String token;

    public ChangePasswordRequest(String newPassword, String token) {
        this.newPassword = newPassword;
        this.token = token;
    }
}
