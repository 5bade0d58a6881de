/*
 * Serializable profile record that combines user fields, shop fields and account state in twenty
 * string fields, accessed only through plain getters and setters with no validation. Because the
 * class is Serializable, every field, otp_value and email_token included, is part of its
 * serialized form.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class UserExecutive implements Serializable {
    String address;
    /**
     * balance is text; parse it before any sum or comparison, and expect null if it was never set.
     */
    String balance;
    /**
     * blocked, isVerified, is_user and status are strings rather than booleans, so checks must
     * compare exact text.
     */
    String blocked;
    String contact_person;
    String created_by;
    String email;
    String email_token;
    String first_name;
    String id;
    /**
     * isVerified is camelCase while is_user uses an underscore, and the accessors follow each
     * spelling: getIsVerified and getIs_user.
     */
    String isVerified;
    String is_user;
    String last_name;
    String location;
    String mobile;
    String otp_value;
    String shop_id;
    String shop_name;
    String status;
    String street;
    /**
     * uuid is separate from id; both are plain strings and nothing here keeps them in step.
     */
    String uuid;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBlocked() {
        return blocked;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail_token() {
        return email_token;
    }

    public void setEmail_token(String email_token) {
        this.email_token = email_token;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getIs_user() {
        return is_user;
    }

    public void setIs_user(String is_user) {
        this.is_user = is_user;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOtp_value() {
        return otp_value;
    }

    public void setOtp_value(String otp_value) {
        this.otp_value = otp_value;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
