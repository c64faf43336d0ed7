package app.login;

/**
 * Name, email and password of a sign-up request; RequestMapper kind 3 turns it into the server
 * request.
 */
public final class SignUpInput {
    public final String name;
    public final String email;
    public final String password;

    public SignUpInput(String name, String email, String password) {
        this.name = name;
        this.email = email;
        this.password = password;
    }
}
