/*
 * Carries one shop record as mutable fields with paired getters and setters and no logic of its
 * own. Every field is a String except location_id, so coordinates, the validity flag and the
 * validity end are kept as text. Any caller that needs a number, a boolean or a date must parse
 * these itself. Being Serializable lets a whole record travel in an Intent extra or a Bundle.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class shop implements Serializable {
    String address;
    String altmobile;
    String contact_person;
    String id;
    /**
     * Kept as text, so a check against it is a string comparison, not a boolean test.
     */
    String is_valid;
    /**
     * Latitude and longitude are Strings and must be converted before any map or distance math;
     * Double.parseDouble throws NumberFormatException on empty or non-numeric text.
     */
    String latitude;
    /**
     * The only int field: it reads 0 until setLocation_id is called, whereas an unset String field
     * reads null.
     */
    int location_id;
    String longitude;
    String mobile;
    String shop_image1;
    String shop_name;
    String street;
    String user_id;
    String valid_upto;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAltmobile() {
        return altmobile;
    }

    public void setAltmobile(String altmobile) {
        this.altmobile = altmobile;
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

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShop_image1() {
        return shop_image1;
    }

    public void setShop_image1(String shop_image1) {
        this.shop_image1 = shop_image1;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getValid_upto() {
        return valid_upto;
    }

    public void setValid_upto(String valid_upto) {
        this.valid_upto = valid_upto;
    }
}
