/*
 * Sign-up request body for Gson. The only constructor takes email, first name and password. It
 * fixes type to "signup", sandbox to "false" and rememberme to "true" as strings, sets confirmurl
 * to an empty string, and leaves username and lastname null.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.SerializedName;

public class SignUpRequest {

    @SerializedName("type")
    public String type;

    @SerializedName("sandbox")
    public String sandbox;

    @SerializedName("email")
    public String email;

    @SerializedName("password")
    public String password;

    @SerializedName("firstname")
    public String firstName;

    @SerializedName("username")
    public String username;

    @SerializedName("lastname")
    public String lastName;

    @SerializedName("confirmurl")
    public String confirmUrl;

    @SerializedName("rememberme")
    public String rememberMe;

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

    /**
     * Prints all nine fields in this order: type, sandbox, email, password, firstname, username,
     * lastname, confirmurl, rememberme.
     */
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
