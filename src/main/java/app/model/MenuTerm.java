/*
 * Gson model of a menu entry: term id, a page flag, the label used in the app, and an icon URL.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class MenuTerm {
    @SerializedName("term_id")
    public int termId;

    @SerializedName("is_page")
    public boolean isPage;

    @SerializedName("name_on_app")
    public String nameOnApp;

    @SerializedName("icon_url")
    public String iconUrl;
}
