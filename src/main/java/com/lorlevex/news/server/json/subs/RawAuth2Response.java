package com.lorlevex.news.server.json.subs;

import androidx.annotation.Keep;

import java.util.List;

import t9.b_2;

@Keep
public class RawAuth2Response {

    public static class AccessEntry {
        @b_2("accessid") public String accessId;
        @b_2("valid") public String valid;

        /**
         * Only the exact lowercase string "true" counts, so null, "TRUE" or "1" are not valid.
         */
        public final boolean isValid() {
            return valid != null && "true".equals(valid);
        }
    }

    @b_2("data") public List<AccessEntry> data;
    @b_2("status") public String status;
}
