/*
 * Gson model for a reply holding a status and a list of access entries, each pairing an access id
 * with a validity string that isValid reads as a boolean.
 */
package com.lorlevex.news.server.json.subs;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class RawAuth2Response {

    public static class AccessEntry {
        @SerializedName("accessid") public String accessId;
        @SerializedName("valid") public String valid;

        public final boolean isValid() {
            // Only the exact lowercase string "true" counts; "TRUE", "1" or null all give false.
            return valid != null && "true".equals(valid);
        }

        /** isValid under the name FetchSubscriptionsTask uses: the access is granted. */
        public final boolean isGranted() {
            return isValid();
        }
    }

    @SerializedName("data") public List<AccessEntry> data;
    @SerializedName("status") public String status;
}
