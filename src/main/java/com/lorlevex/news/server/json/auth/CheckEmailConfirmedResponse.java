package com.lorlevex.news.server.json.auth;

import androidx.annotation.Keep;

@Keep
public class CheckEmailConfirmedResponse {
    @t9.b_2("status")
    public String status;

    @t9.b_2("confirmed")
    public int confirmed;
}
