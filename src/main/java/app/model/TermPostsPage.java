package app.model;

import com.lorlevex.news.server.json.RawPostTermList;

import java.util.List;

public class TermPostsPage {

    @t9.b_2("name")
    public String name;

    @t9.b_2("description")
    public String description;

    @t9.b_2("about")
    public String about;

    /**
     * Boxed so they can hold null, unlike a primitive int.
     */
    @t9.b_2("current_page")
    public Integer currentPage;

    @t9.b_2("total_pages")
    public Integer totalPages;

    @t9.b_2("avatar")
    public String avatar;

    @t9.b_2("link")
    public String link;

    @t9.b_2("articles")
    public List<RawPostTermList> articles;

    @t9.b_2("banner")
    public String banner;

    /**
     * Prints only currentPage, totalPages and articles, with articles labelled "posts".
     */
    @Override
    public final String toString() {
        oc.c_2 toStringBuilder = new oc.c_2(this);
        oc.e_2 style = toStringBuilder.c;
        StringBuffer buffer = toStringBuilder.a;
        style.a(buffer, "currentPage", currentPage);
        style.a(buffer, "totalPages", totalPages);
        style.a(buffer, "posts", articles);
        return toStringBuilder.toString();
    }
}
