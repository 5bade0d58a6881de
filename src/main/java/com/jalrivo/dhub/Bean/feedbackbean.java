/*
 * Serializable feedback entry with its created_at and first_name strings, accessed through plain
 * getters and setters.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class feedbackbean implements Serializable {
    /**
     * created_at is raw text and is never parsed here.
     */
    String created_at;
    String feedback;
    String first_name;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }
}
