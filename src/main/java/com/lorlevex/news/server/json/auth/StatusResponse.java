package com.lorlevex.news.server.json.auth;

/**
 * Fields stay null until assigned; nothing here sets a default.
 */
public class StatusResponse {
    @t9.b_2("status")
    public String status;
    @t9.b_2("error")
    public String error;
}
