package app.login;

/**
 * Username and password of a login request.
 */
public final class Credentials {
    public final String username;
    public final String password;

    /**
     * Pair that RequestMapper kind 2 turns into a login request.
     */
    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
