/*
 * Holds one collected payment as four Strings with getters and setters; ExecutiveActivity's
 * collections tab fills all four from each element of the "collections" JSON array and hands the
 * list to UserExepaymentAdapter.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class shopexepayments implements Serializable {
    /**
     * The amount stays text as received, so any total needs parsing first.
     */
    String amount;
    String date_of_transfer;
    String mode_of_payment;
    String shop_name;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate_of_transfer() {
        return date_of_transfer;
    }

    public void setDate_of_transfer(String date_of_transfer) {
        this.date_of_transfer = date_of_transfer;
    }

    public String getMode_of_payment() {
        return mode_of_payment;
    }

    public void setMode_of_payment(String mode_of_payment) {
        this.mode_of_payment = mode_of_payment;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
