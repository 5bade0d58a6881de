/*
 * Serializable redemption entry with amount, date, id and redem_points strings and plain getters
 * and setters.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class myredemption implements Serializable {
    String amount;
    String date;
    String id;
    /**
     * redem_points and amount are separate text values; nothing here converts points into an
     * amount.
     */
    String redem_points;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRedem_points() {
        return redem_points;
    }

    public void setRedem_points(String redem_points) {
        this.redem_points = redem_points;
    }
}
