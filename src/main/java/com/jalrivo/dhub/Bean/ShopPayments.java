/*
 * Serializable view of one shop payment that pairs the payment details with shop and user details
 * in nineteen string fields. Eight of its field names match the keys AddPayment puts in its
 * request body: shop_id, amount, mode_of_payment, remarks, cheque_ref_no, bank, branch and
 * date_of_transfer. Every field starts null and the setters store values as given.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class ShopPayments implements Serializable {
    String address;
    /**
     * amount is text and, unlike in the AddPayment form, nothing here checks its format, so
     * convert it before doing arithmetic.
     */
    String amount;
    String bank;
    String branch;
    String cheque_ref_no;
    String contact_person;
    /**
     * created_at and date_of_transfer are separate unparsed strings; nothing here ties one to the
     * other.
     */
    String created_at;
    String date_of_transfer;
    String location;
    String mobile;
    String mode_of_payment;
    String remarks;
    String shop_id;
    String shop_name;
    String street;
    /**
     * transaction_id, shop_id and user_id are all strings, so compare them with equals rather than
     * numerically.
     */
    String transaction_id;
    /**
     * user_contact_number and mobile are two independent phone fields; setting one never changes
     * the other.
     */
    String user_contact_number;
    String user_id;
    String user_name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getCheque_ref_no() {
        return cheque_ref_no;
    }

    public void setCheque_ref_no(String cheque_ref_no) {
        this.cheque_ref_no = cheque_ref_no;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDate_of_transfer() {
        return date_of_transfer;
    }

    public void setDate_of_transfer(String date_of_transfer) {
        this.date_of_transfer = date_of_transfer;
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

    public String getMode_of_payment() {
        return mode_of_payment;
    }

    public void setMode_of_payment(String mode_of_payment) {
        this.mode_of_payment = mode_of_payment;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getUser_contact_number() {
        return user_contact_number;
    }

    public void setUser_contact_number(String user_contact_number) {
        this.user_contact_number = user_contact_number;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
