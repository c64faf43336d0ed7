package model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the notification-setting upload; "ok" in status means it was saved.
 */
public class StatusResponse {
    @SerializedName("status")
    public String status;
}
