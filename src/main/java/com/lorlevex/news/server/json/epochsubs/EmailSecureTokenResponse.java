/*
 * Gson-mapped reply holding a status string and a string data payload; @Keep stops shrinking from
 * renaming or removing it.
 */
package com.lorlevex.news.server.json.epochsubs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class EmailSecureTokenResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public String data;
}
