package app.model;

import java.util.List;

/**
 * Category mapped by the annotated keys. parent is a list of ids.
 */
public class Category {

    @t9.b_2("id")
    public int id;

    @t9.b_2("name")
    public String name;

    @t9.b_2("link")
    public String link;

    @t9.b_2("parent")
    public List<Integer> parentIds;

    @t9.b_2("img_url")
    public String imageUrl;

    @t9.b_2("slug")
    public String slug;
}
