/*
 * Holds a first name and a last name mapped to "firstname" and "lastname".
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.SerializedName;

public class UserName {

    @SerializedName("firstname")
    public String firstName;

    @SerializedName("lastname")
    public String lastName;

}
