/*
 * Gson model of a short profile: id, name, avatar and a description string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ProfileSummary {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("desc")
    public String desc;
}
