/*
 * Generic reply carrying an error string and a boolean success flag.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.SerializedName;

public class SuccessResponse {
    @SerializedName("error")
    public String error;
    @SerializedName("success")
    public boolean success;
}
