package com.lorlevex.news.server.json.auth;

public class LoginRequest {

    @t9.b_2("type")
    public String type;

    @t9.b_2("sandbox")
    public String sandbox;

    @t9.b_2("social")
    public String social;

    @t9.b_2("email")
    public String email;

    @t9.b_2("password")
    public String password;

    @t9.b_2("rememberme")
    public String rememberMe;

    @t9.b_2("sessionid")
    public String sessionId;

    /**
     * The flag fields are sent as the strings "true"/"false", not as booleans. sessionId is left
     * null by this constructor.
     */
    public LoginRequest(final String email, final String password) {
        this.type = "login";
        this.sandbox = "false";
        this.social = "false";
        this.email = email;
        this.password = password;
        this.rememberMe = "true";
    }

    /**
     * Leaves every field null, including type.
     */
    public LoginRequest() {
    }

    @Override
    public final String toString() {
        return String.format("{ "
                + "type = %s sandbox = %s social = %s email = %s password = "
                + "%s rememberme = %s }",
            type, sandbox, social, email, password, rememberMe
        );
    }
}
