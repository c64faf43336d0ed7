/*
 * Login request body for Gson. The two-argument constructor sets email and password, fixes type to
 * "login", sandbox and social to "false" and rememberme to "true", all as strings. The empty
 * constructor leaves every field null.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("type")
    public String type;

    @SerializedName("sandbox")
    public String sandbox;

    @SerializedName("social")
    public String social;

    @SerializedName("email")
    public String email;

    @SerializedName("password")
    public String password;

    @SerializedName("rememberme")
    public String rememberMe;

    /**
     * Neither constructor sets sessionid, so it stays null unless assigned.
     */
    @SerializedName("sessionid")
    public String sessionId;

    public LoginRequest(final String email, final String password) {
        this.type = "login";
        this.sandbox = "false";
        this.social = "false";
        this.email = email;
        this.password = password;
        this.rememberMe = "true";
    }

    public LoginRequest() {
    }

    /**
     * Prints six fields in a fixed order; sessionid is left out.
     */
    @Override
    public final String toString() {
        return String.format("{ "
                + "type = %s sandbox = %s social = %s email = %s password = "
                + "%s rememberme = %s }",
            type, sandbox, social, email, password, rememberMe
        );
    }
}
