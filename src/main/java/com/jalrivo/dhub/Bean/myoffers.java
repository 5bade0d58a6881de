/*
 * Serializable record of one offer and the shop that posts it, in thirty-nine string fields with
 * plain getters and setters. Prices, percentages, coordinates and timings are all text, so each
 * must be parsed before use, and none is checked against another. Every field starts null until
 * its setter runs.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class myoffers implements Serializable {
    String address;
    String alt_mobile;
    /**
     * category_id and sub_category_id are separate strings; nothing here checks that one belongs
     * to the other.
     */
    String category_id;
    String comments;
    String contact_person;
    String created_at;
    /**
     * original_price, discount_price and discount_percentage are independent text fields; no code
     * here derives one from the others, so changing one does not update the rest.
     */
    String discount_percentage;
    String discount_price;
    /**
     * is_active, is_valid and status are strings, not booleans, so callers must compare the exact
     * text they expect.
     */
    String is_active;
    String is_valid;
    String item;
    /**
     * likes, shares and views are held as text; to raise one, a caller must parse it, add to it
     * and set it back.
     */
    String likes;
    /**
     * Latitude and longitude are strings and need parsing, for example with Double.parseDouble,
     * before any map or distance use.
     */
    String loc_lati;
    String loc_longi;
    String location_id;
    String mobile;
    String offer_description;
    /**
     * The expiry is split over three fields, offer_exp_days, offer_exp_mins and offer_expt_hours;
     * the hours field is spelled with expt, and its getter and setter follow that spelling.
     */
    String offer_exp_days;
    String offer_exp_mins;
    String offer_expt_hours;
    String offer_id;
    String offer_img;
    /**
     * offer_post_days, offer_post_hours and offer_post_mins are a second set of day, hour and
     * minute fields, each one set on its own.
     */
    String offer_post_days;
    String offer_post_hours;
    String offer_post_mins;
    String original_price;
    /**
     * reject_reason is its own string, and no link to status is enforced here.
     */
    String reject_reason;
    String shares;
    String shop_id;
    /**
     * shop_image1 and offer_img are two separate image strings; setting one leaves the other
     * unchanged.
     */
    String shop_image1;
    String shop_name;
    String status;
    String street;
    String sub_category_id;
    String terms_conditions;
    /**
     * valid_for, valid_from and valid_upto are unparsed text, and no check here keeps valid_from
     * before valid_upto.
     */
    String valid_for;
    String valid_from;
    String valid_upto;
    String views;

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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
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

    public String getDiscount_percentage() {
        return discount_percentage;
    }

    public void setDiscount_percentage(String discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getLoc_lati() {
        return loc_lati;
    }

    public void setLoc_lati(String loc_lati) {
        this.loc_lati = loc_lati;
    }

    public String getLoc_longi() {
        return loc_longi;
    }

    public void setLoc_longi(String loc_longi) {
        this.loc_longi = loc_longi;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOffer_description() {
        return offer_description;
    }

    public void setOffer_description(String offer_description) {
        this.offer_description = offer_description;
    }

    public String getOffer_exp_days() {
        return offer_exp_days;
    }

    public void setOffer_exp_days(String offer_exp_days) {
        this.offer_exp_days = offer_exp_days;
    }

    public String getOffer_exp_mins() {
        return offer_exp_mins;
    }

    public void setOffer_exp_mins(String offer_exp_mins) {
        this.offer_exp_mins = offer_exp_mins;
    }

    /**
     * Returns the hours part of the expiry under the same expt spelling as its field.
     */
    public String getOffer_expt_hours() {
        return offer_expt_hours;
    }

    public void setOffer_expt_hours(String offer_expt_hours) {
        this.offer_expt_hours = offer_expt_hours;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getOffer_img() {
        return offer_img;
    }

    public void setOffer_img(String offer_img) {
        this.offer_img = offer_img;
    }

    public String getOffer_post_days() {
        return offer_post_days;
    }

    public void setOffer_post_days(String offer_post_days) {
        this.offer_post_days = offer_post_days;
    }

    public String getOffer_post_hours() {
        return offer_post_hours;
    }

    public void setOffer_post_hours(String offer_post_hours) {
        this.offer_post_hours = offer_post_hours;
    }

    public String getOffer_post_mins() {
        return offer_post_mins;
    }

    public void setOffer_post_mins(String offer_post_mins) {
        this.offer_post_mins = offer_post_mins;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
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

    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getTerms_conditions() {
        return terms_conditions;
    }

    public void setTerms_conditions(String terms_conditions) {
        this.terms_conditions = terms_conditions;
    }

    public String getValid_for() {
        return valid_for;
    }

    public void setValid_for(String valid_for) {
        this.valid_for = valid_for;
    }

    public String getValid_from() {
        return valid_from;
    }

    public void setValid_from(String valid_from) {
        this.valid_from = valid_from;
    }

    /**
     * Returns the end of validity exactly as stored, with no parsing or comparison against
     * valid_from.
     */
    public String getValid_upto() {
        return valid_upto;
    }

    public void setValid_upto(String valid_upto) {
        this.valid_upto = valid_upto;
    }

    /**
     * Returns views as stored, or null if it was never set; no default of zero is applied.
     */
    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
