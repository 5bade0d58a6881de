/*
 * Serializable record of one transaction, held in six string fields with plain getters and
 * setters.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class Transactions implements Serializable {
    /**
     * amount is text; any sign or currency mark is whatever the setter received.
     */
    String amount;
    String created_at;
    String remarks;
    String transaction_id;
    /**
     * transaction_type is free text and no set of allowed values is enforced here, so callers
     * comparing it must match the exact string.
     */
    String transaction_type;
    String user_id;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
