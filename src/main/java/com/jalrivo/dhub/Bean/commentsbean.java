/*
 * Serializable comment with its author's first_name, matching Comments_bean without created_at,
 * with plain getters and setters.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class commentsbean implements Serializable {
    String comment;
    String first_name;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }
}
