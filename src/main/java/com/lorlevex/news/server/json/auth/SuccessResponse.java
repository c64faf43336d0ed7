package com.lorlevex.news.server.json.auth;

public class SuccessResponse {
    @t9.b_2("error")
    public String error;
    /**
     * Primitive boolean, so success reads false until it is set.
     */
    @t9.b_2("success")
    public boolean success;
}
