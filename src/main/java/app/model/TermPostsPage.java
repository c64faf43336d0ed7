/*
 * Gson model of one page of posts under a term, holding the term's texts and images, the paging
 * numbers and the article list.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.ToStringBuilder;

import com.lorlevex.news.server.json.RawPostTermList;

import java.util.List;

public class TermPostsPage {

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("about")
    public String about;

    /**
     * These are boxed Integers, so currentPage and totalPages are null when the JSON leaves them
     * out.
     */
    @SerializedName("current_page")
    public Integer currentPage;

    @SerializedName("total_pages")
    public Integer totalPages;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("link")
    public String link;

    @SerializedName("articles")
    public List<RawPostTermList> articles;

    @SerializedName("banner")
    public String banner;

    @Override
    public final String toString() {
        // Prints only the paging fields and the list, labelling articles as "posts"; all other
        // fields are left out of the text.
        ToStringBuilder toStringBuilder = new ToStringBuilder(this);
        toStringBuilder.append("currentPage", currentPage);
        toStringBuilder.append("totalPages", totalPages);
        toStringBuilder.append("posts", articles);
        return toStringBuilder.toString();
    }
}
