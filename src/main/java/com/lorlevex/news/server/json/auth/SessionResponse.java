package com.lorlevex.news.server.json.auth;

public class SessionResponse {

    @t9.b_2("status")
    public String status;

    @t9.b_2("data")
    public SessionData data;

    @t9.b_2("error")
    public String error;

    @Override
    public final String toString() {
        // data must be non-null here; a response without a data object makes this throw
        // NullPointerException.
        return "status " + status + " " + data.toString();
    }

    public static class SessionData {
        @t9.b_2("userID")
        public String userId;

        @t9.b_2("userEmail")
        public String email;

        @t9.b_2("userFirstName")
        public String firstName;

        @t9.b_2("userLastName")
        public String lastName;

        @t9.b_2("sessionid")
        public String sessionId;

        @t9.b_2("token")
        public String token;

        /**
         * Primitive long, so it reads 0 until set. toString prints it with %d.
         */
        @t9.b_2("expireat")
        public long expireAt;

        @t9.b_2("userRegistrationDateTimestamp")
        public long registrationTimestamp;

        @t9.b_2("userConfirmed")
        public int confirmed;

        @Override
        public final String toString() {
            return String.format(
                "userID: %s %s name %s %s, expireAt: %d, token: %s",
                userId, email, firstName, lastName, expireAt, token
            );
        }
    }
}
