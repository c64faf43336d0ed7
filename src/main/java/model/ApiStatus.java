/*
 * Holds the "status" and "state" strings that Gson maps from JSON.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class ApiStatus {
    @SerializedName("status")
    public String status;
    @SerializedName("state")
    public String state;
}
