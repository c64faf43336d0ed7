/*
 * Gson-mapped reply carrying a status string and a data string, kept intact through code shrinking
 * by @Keep.
 */
package com.lorlevex.news.server.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class EmailSecureTokenResponse {

    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("data")
    public String data;

}
