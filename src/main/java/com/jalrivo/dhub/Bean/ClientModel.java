/*
 * Serializable record of five strings for a client shop, accessed only through plain getters and
 * setters.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class ClientModel implements Serializable {
    String address;
    String id;
    /**
     * alt_mobile and mobile are stored as given, with no format check, and every field stays null
     * until its setter is called.
     */
    String alt_mobile;
    String mobile;
    String shop_name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlt_mobile() {
        return alt_mobile;
    }

    public void setAlt_mobile(String alt_mobile) {
        this.alt_mobile = alt_mobile;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
