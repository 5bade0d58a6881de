/*
 * Holds one referral row as four String fields (date, id, mobile, status) with plain getters and
 * setters; it is Serializable, so an instance can be put whole into an Intent extra or a Bundle.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class myreferal implements Serializable {
    String date;
    String id;
    String mobile;
    String status;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
