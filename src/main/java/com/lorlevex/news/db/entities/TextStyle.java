package com.lorlevex.news.db.entities;

import builder.EqualsBuilder;
import builder.HashCodeBuilder;

/**
 * Text formatting values. The seven-argument constructor leaves alignment at 0.
 */
public final class TextStyle {
    public String fontName;
    public int size;
    public int color;
    public int bold;
    public int italic;
    public int underline;
    public int strike;
    public int alignment;

    public TextStyle() {
    }

    public TextStyle(String fontName, int size, int color, int bold, int italic, int underline, int strike) {
        this.fontName = fontName;
        this.size = size;
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strike = strike;
    }

    /**
     * Requires the exact class, so a subclass instance never equals a TextStyle. All eight fields
     * count, alignment included, and hashCode uses the same set.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other != null && TextStyle.class == other.getClass()) {
            TextStyle that = (TextStyle) other;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(this.size, that.size);
            builder.append(this.color, that.color);
            builder.append(this.bold, that.bold);
            builder.append(this.italic, that.italic);
            builder.append(this.underline, that.underline);
            builder.append(this.strike, that.strike);
            builder.append(this.alignment, that.alignment);
            builder.append(this.fontName, that.fontName);
            return builder.isEquals;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.fontName);
        builder.append(this.size);
        builder.append(this.color);
        builder.append(this.bold);
        builder.append(this.italic);
        builder.append(this.underline);
        builder.append(this.strike);
        builder.append(this.alignment);
        return builder.total;
    }
}
