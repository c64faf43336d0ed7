package com.lorlevex.news.server.json.auth;

public class SignUpRequest {

    @t9.b_2("type")
    public String type;

    @t9.b_2("sandbox")
    public String sandbox;

    @t9.b_2("email")
    public String email;

    @t9.b_2("password")
    public String password;

    @t9.b_2("firstname")
    public String firstName;

    @t9.b_2("username")
    public String username;

    @t9.b_2("lastname")
    public String lastName;

    @t9.b_2("confirmurl")
    public String confirmUrl;

    @t9.b_2("rememberme")
    public String rememberMe;

    /**
     * Flags go as strings. username and lastName are sent as explicit nulls, and confirmUrl as an
     * empty string, not null.
     */
    public SignUpRequest(final String email, final String firstName, final String password) {
        this.type = "signup";
        this.sandbox = "false";
        this.email = email;
        this.username = null;
        this.firstName = firstName;
        this.lastName = null;
        this.password = password;
        this.confirmUrl = "";
        this.rememberMe = "true";
    }

    @Override
    public final String toString() {
        return String.format("{ "
                + "type = %s sandbox = %s email = %s password = "
                + "%s firstname = %s username = %s lastname = %s "
                + "confirmurl = %s rememberme = %s }",
            type, sandbox, email, password, firstName, username,
            lastName, confirmUrl, rememberMe
        );
    }
}
