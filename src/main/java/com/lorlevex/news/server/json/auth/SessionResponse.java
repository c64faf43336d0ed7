/*
 * Gson model of a session reply: a status, an optional SessionData holding the user's identity,
 * session id, token and expiry, and an error string.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.SerializedName;

public class SessionResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public SessionData data;

    @SerializedName("error")
    public String error;

    @Override
    public final String toString() {
        // data may be null when a response has no data object; it then prints as
        // null.
        return "status " + status + " " + data;
    }

    public static class SessionData {
        @SerializedName("userID")
        public String userId;

        @SerializedName("userEmail")
        public String email;

        @SerializedName("userFirstName")
        public String firstName;

        @SerializedName("userLastName")
        public String lastName;

        @SerializedName("sessionid")
        public String sessionId;

        @SerializedName("token")
        public String token;

        /**
         * Read as a long; 0 when the key is missing.
         */
        @SerializedName("expireat")
        public long expireAt;

        @SerializedName("userRegistrationDateTimestamp")
        public long registrationTimestamp;

        @SerializedName("userConfirmed")
        public int confirmed;

        /**
         * Prints identity, expiry and token; session id, registration time and the confirmed flag
         * are omitted. expireAt is printed with %d as a whole number, so a missing key prints 0.
         */
        @Override
        public final String toString() {
            return String.format(
                "userID: %s %s name %s %s, expireAt: %d, token: %s",
                userId, email, firstName, lastName, expireAt, token
            );
        }
    }
}
