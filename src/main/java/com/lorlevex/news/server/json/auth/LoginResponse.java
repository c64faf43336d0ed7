package com.lorlevex.news.server.json.auth;

public class LoginResponse {

    @t9.b_2("status")
    public String status;

    @t9.b_2("data")
    public LoginData data;

    @t9.b_2("error")
    public String error;

    @Override
    public final String toString() {
        // data must be non-null here; a response without a data object makes this throw
        // NullPointerException.
        return "status " + status + " " + data.toString();
    }

    public static class LoginData {
        @t9.b_2("userID")
        public String userId;

        @t9.b_2("userEmail")
        public String email;

        @t9.b_2("userFirstName")
        public String firstName;

        @t9.b_2("userLastName")
        public String lastName;

        @t9.b_2("userRegistrationDateTimestamp")
        public long registrationTimestamp;

        @t9.b_2("userConfirmed")
        public int confirmed;

        @t9.b_2("sessionid")
        public String sessionId;

        @t9.b_2("token")
        public String token;

        @Override
        public final String toString() {
            return String.format("userID: %s %s name %s %s, token: %s",
                userId, email, firstName, lastName, token
            );
        }

    }

}
