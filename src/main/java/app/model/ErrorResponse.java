/*
 * Gson model of an error reply carrying a status string and message.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("error")
    public String error;
}
