/*
 * Holds a notification's detail payload: id, message, image, link, button, target and ten numbered
 * extra strings, all public and mutable. equals and hashCode pass the same sixteen fields to the
 * builder helpers, so equality is by full content. NotificationEntity keeps one of these in its
 * details field, includes it in its own equals and hashCode, and reads message from it in
 * getImageUrl.
 */
package com.lorlevex.news.db.entities;

import builder.EqualsBuilder;
import builder.HashCodeBuilder;

/**
 * No constructor is declared, so an instance starts with id 0 and every string null, and is filled
 * in field by field.
 */
public final class NotificationDetails {
    public long id;
    public String message;
    public String image;
    public String link;
    public String button;
    public String target;
    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public String extra5;
    public String extra6;
    public String extra7;
    public String extra8;
    public String extra9;
    public String extra10;


    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (!(o instanceof NotificationDetails))
            return false;

        final NotificationDetails rhs = (NotificationDetails) o;
        EqualsBuilder builder = new EqualsBuilder();
        // id comes first, then the six named strings, then extra1 to extra10 in order; hashCode
        // keeps the same order.
        builder.append(this.id, rhs.id);
        builder.append(this.message, rhs.message);
        builder.append(this.image, rhs.image);
        builder.append(this.link, rhs.link);
        builder.append(this.button, rhs.button);
        builder.append(this.target, rhs.target);
        builder.append(this.extra1, rhs.extra1);
        builder.append(this.extra2, rhs.extra2);
        builder.append(this.extra3, rhs.extra3);
        builder.append(this.extra4, rhs.extra4);
        builder.append(this.extra5, rhs.extra5);
        builder.append(this.extra6, rhs.extra6);
        builder.append(this.extra7, rhs.extra7);
        builder.append(this.extra8, rhs.extra8);
        builder.append(this.extra9, rhs.extra9);
        builder.append(this.extra10, rhs.extra10);
        return builder.isEquals;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.id);
        builder.append(this.message);
        builder.append(this.image);
        builder.append(this.link);
        builder.append(this.button);
        builder.append(this.target);
        builder.append(this.extra1);
        builder.append(this.extra2);
        builder.append(this.extra3);
        builder.append(this.extra4);
        builder.append(this.extra5);
        builder.append(this.extra6);
        builder.append(this.extra7);
        builder.append(this.extra8);
        builder.append(this.extra9);
        builder.append(this.extra10);
        return builder.total;
    }


}
