/*
 * Reply from an email-confirmation check: a status string and an int confirmed flag.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class CheckEmailConfirmedResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("confirmed")
    public int confirmed;
}
