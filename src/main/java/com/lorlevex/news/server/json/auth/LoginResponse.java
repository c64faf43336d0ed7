/*
 * Gson model of a login reply: a status, an optional LoginData holding the user's identity,
 * session id and token, and an error string.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public LoginData data;

    @SerializedName("error")
    public String error;

    @Override
    public final String toString() {
        // data may be absent for an error response; the error text is shown in its
        // place.
        return "status " + status + " " + (data != null ? data.toString() : "error " + error);
    }

    public static class LoginData {
        @SerializedName("userID")
        public String userId;

        @SerializedName("userEmail")
        public String email;

        @SerializedName("userFirstName")
        public String firstName;

        @SerializedName("userLastName")
        public String lastName;

        /**
         * Read as a long; 0 when the key is missing.
         */
        @SerializedName("userRegistrationDateTimestamp")
        public long registrationTimestamp;

        /**
         * Read as an int; 0 when the key is missing.
         */
        @SerializedName("userConfirmed")
        public int confirmed;

        @SerializedName("sessionid")
        public String sessionId;

        @SerializedName("token")
        public String token;

        /**
         * Prints id, email, names and token only; registration time, confirmed flag, session id,
         * avatar and role are left out.
         */
        @Override
        public final String toString() {
            return String.format("userID: %s %s name %s %s, token: %s",
                userId, email, firstName, lastName, token
            );
        }

        /** The user's picture and role, when the server sends them. */
        public String avatar;

        public String role;

    }

}
