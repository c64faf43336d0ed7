/*
 * Generic reply carrying only a status string and an error string.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("error")
    public String error;
}
