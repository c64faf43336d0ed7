package app.model;

import java.util.Arrays;
import java.util.List;

import t8.l0_2;

public class ContentBlock {
    @t9.b_2("type")
    public String type;

    @t9.b_2("text")
    public String text;

    @t9.b_2("href")
    public String href;

    @t9.b_2("src")
    public String src;

    @t9.b_2("width")
    public String width;

    @t9.b_2("height")
    public String height;

    @t9.b_2("children")
    public List<ContentBlock> children;

    /**
     * Uses instanceof, so subclass instances can compare equal. children are compared through list
     * equality, which recurses into each block.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContentBlock)) {
            return false;
        }
        var that = (ContentBlock) o;
        return l0_2.F(type, that.type) &&
                l0_2.F(text, that.text) &&
                l0_2.F(href, that.href) &&
                l0_2.F(src, that.src) &&
                l0_2.F(width, that.width) &&
                l0_2.F(height, that.height) &&
                l0_2.F(children, that.children);
    }

    /**
     * Covers the same seven fields as equals.
     */
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{type, text, href, src, width, height, children});
    }
}
