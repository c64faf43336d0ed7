/*
 * Models one node of a rich-content tree as read by Gson: a type tag, optional text, link, image
 * source and size strings, and nested child blocks. Equality and hashing are structural and
 * recurse through children, because List.equals and List.hashCode call these same methods on each
 * element.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

import java.util.Objects;

public class ContentBlock {
    @SerializedName("type")
    public String type;

    @SerializedName("text")
    public String text;

    @SerializedName("href")
    public String href;

    @SerializedName("src")
    public String src;

    @SerializedName("width")
    public String width;

    @SerializedName("height")
    public String height;

    @SerializedName("children")
    public List<ContentBlock> children;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and because equals is final a subclass cannot change how
        // blocks compare.
        if (!(o instanceof ContentBlock)) {
            return false;
        }
        var that = (ContentBlock) o;
        return Objects.equals(type, that.type) &&
                Objects.equals(text, that.text) &&
                Objects.equals(href, that.href) &&
                Objects.equals(src, that.src) &&
                Objects.equals(width, that.width) &&
                Objects.equals(height, that.height) &&
                Objects.equals(children, that.children);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{type, text, href, src, width, height, children});
    }
}
