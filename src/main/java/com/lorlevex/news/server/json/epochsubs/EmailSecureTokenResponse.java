package com.lorlevex.news.server.json.epochsubs;

import androidx.annotation.Keep;

import t9.b_2;

/**
 * Holds the status and data strings of a secure token reply.
 */
@Keep
public class EmailSecureTokenResponse {

    @b_2("status")
    public String status;

    @b_2("data")
    public String data;
}
