package com.lorlevex.news.server.json.social;

import androidx.annotation.Keep;

import t9.b_2;

/**
 * Holds only the status string of the FCM token upload reply.
 */
@Keep
public class UpLoadFCMTokenResponse {

    @b_2("status")
    public String status;

}
