/*
 * Serializable holder of four string fields for a category, filled and read only through plain
 * getters and setters with no checks.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class Category implements Serializable {
    String cat_image;
    String category;
    /**
     * count is text, not a number: callers must parse it, and it stays null until setCount runs.
     */
    String count;
    String id;

    public String getCat_image() {
        return cat_image;
    }

    public void setCat_image(String cat_image) {
        this.cat_image = cat_image;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
