/*
 * Holds a status string and a session object read by Gson from the status and data keys; the
 * session carries value, token and session id strings.
 */
package com.lorlevex.news.pipa.json;

import com.google.gson.annotations.SerializedName;

public class RawResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public RawSession data;

    public static class RawSession {
        @SerializedName("value")
        public String value;

        @SerializedName("token")
        public String token;

        @SerializedName("sessionid")
        public String sessionId;

        @Override
        public final String toString() {
            // Prints the fields in the order sessionid, token, value, each single-quoted, with
            // null fields shown as null.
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
