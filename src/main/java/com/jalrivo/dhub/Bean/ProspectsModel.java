/*
 * Serializable record of a prospect's address, id, mobile and shop_name, with the same fields as
 * ClientModel except alt_mobile.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class ProspectsModel implements Serializable {
    String address;
    String id;
    /**
     * The mobile number is stored as text, so leading zeros or a plus sign survive unchanged.
     */
    String mobile;
    String shop_name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
