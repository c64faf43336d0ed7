package com.lorlevex.news.pipa.json;

/**
 * Response envelope holding a status string and a session payload.
 */
public class RawResponse {
    @t9.b_2("status")
    public String status;

    @t9.b_2("data")
    public RawSession data;

    public static class RawSession {
        @t9.b_2("value")
        public String value;

        @t9.b_2("token")
        public String token;

        @t9.b_2("sessionid")
        public String sessionId;

        @Override
        public final String toString() {
            // Prints sessionId, token and value in full, in that order.
            StringBuilder builder = new StringBuilder("RawData{sessionid='");
            builder.append(this.sessionId);
            builder.append("', token='");
            builder.append(this.token);
            builder.append("', value='");
            builder.append(this.value);
            builder.append("'}");
            return builder.toString();
        }
    }
}
