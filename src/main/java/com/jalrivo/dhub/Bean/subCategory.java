/*
 * Holds one sub-category row as five String fields with getters and setters and no logic; being
 * Serializable, it can be passed whole in an Intent extra.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class subCategory implements Serializable {
    String category_id;
    /**
     * Even the count is a String, so numeric use needs Integer.parseInt first; compared as text,
     * "10" sorts before "9".
     */
    String count;
    String id;
    String sub_category;
    String sub_category_image;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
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

    public String getSub_category() {
        return sub_category;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public String getSub_category_image() {
        return sub_category_image;
    }

    public void setSub_category_image(String sub_category_image) {
        this.sub_category_image = sub_category_image;
    }
}
