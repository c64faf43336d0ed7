/*
 * Gson-mapped reply to a token upload, holding only a status string.
 */
package com.lorlevex.news.server.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UpLoadFCMTokenResponse {
    @SerializedName("status")
    public String status;
}
