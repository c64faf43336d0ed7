/*
 * Plain Gson model of a category: id, name, link, image URL, slug, and a list of parent ids that
 * is null when the JSON omits it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("link")
    public String link;

    @SerializedName("parent")
    public List<Integer> parentIds;

    @SerializedName("img_url")
    public String imageUrl;

    @SerializedName("slug")
    public String slug;
}
