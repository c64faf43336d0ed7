/*
 * Gson-mapped reply to an email confirmation check, holding a status string and confirmed as an
 * int, kept through code shrinking.
 */
package com.lorlevex.news.server.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class EmailCheckConfirmedResponse {


    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("confirmed")
    public int confirmed;


}
