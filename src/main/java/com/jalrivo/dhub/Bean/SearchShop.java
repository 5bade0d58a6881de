/*
 * Serializable search result row for a shop, with six string fields read and written only through
 * plain getters and setters, with no validation or defaults.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class SearchShop implements Serializable {
    /**
     * address and street are separate fields; nothing here combines them, so a display that needs
     * both must join them itself.
     */
    String address;
    String contact_person;
    String id;
    /**
     * mobile, like id, is text rather than a number.
     */
    String mobile;
    String shop_name;
    String street;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
