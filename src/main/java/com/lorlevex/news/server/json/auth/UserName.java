package com.lorlevex.news.server.json.auth;

/**
 * Holds only first and last name; both stay null until set.
 */
public class UserName {

    @t9.b_2("firstname")
    public String firstName;

    @t9.b_2("lastname")
    public String lastName;

}
