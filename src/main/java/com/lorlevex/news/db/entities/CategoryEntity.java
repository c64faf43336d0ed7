/*
 * Category holder whose level is fixed at construction while the other descriptive fields stay
 * mutable.
 */
package com.lorlevex.news.db.entities;

public final class CategoryEntity {

    public final int level;
    public String code;
    public String name;
    public String label;
    public String iconUrl;
    public String description;
    public String colorHex;

    public CategoryEntity(int level) {
        this.level = level;
    }
}
