/*
 * Serializable holder of one comment together with its created_at and first_name strings.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class Comments_bean implements Serializable {
    String comment;
    /**
     * created_at is kept as raw text, so any date parsing or sorting is left to the caller.
     */
    String created_at;
    String first_name;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }
}
