/*
 * Gson-mapped reply carrying only a status string; @Keep keeps the field intact under shrinking.
 */
package com.lorlevex.news.server.json.social;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UpLoadFCMTokenResponse {

    @SerializedName("status")
    public String status;

}
