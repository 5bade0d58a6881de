/*
 * Carries one advertisement record: ids linking it to a location, category, sub-category, offer
 * and shop, several image references, a type, a validity flag and end, and a sort order. Every
 * field is a String with a plain getter and setter, so callers must parse numbers, flags and dates
 * themselves. Being Serializable, an instance can be written whole with Java serialization, for
 * example into a Bundle.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape and
 * adding or removing fields changes it.
 */
public class advertisement implements Serializable {
    String id;
    String location_id;
    String category_id;
    String offer_id;
    String advertisement_img;
    String advertisement_type;
    /**
     * Validity is text rather than a boolean; no set of accepted values is checked here.
     */
    String is_valid;
    String valid_upto;
    String web_img;
    String advertisement_img_fullhd;
    String shop_id;
    String sub_category_id;
    /**
     * Sort order is a String, so comparing raw values puts "10" before "9"; parse it before
     * sorting numerically.
     */
    String sort_order;

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getAdvertisement_img() {
        return advertisement_img;
    }

    public void setAdvertisement_img(String advertisement_img) {
        this.advertisement_img = advertisement_img;
    }

    public String getAdvertisement_type() {
        return advertisement_type;
    }

    public void setAdvertisement_type(String advertisement_type) {
        this.advertisement_type = advertisement_type;
    }

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    public String getValid_upto() {
        return valid_upto;
    }

    public void setValid_upto(String valid_upto) {
        this.valid_upto = valid_upto;
    }

    public String getWeb_img() {
        return web_img;
    }

    public void setWeb_img(String web_img) {
        this.web_img = web_img;
    }

    public String getAdvertisement_img_fullhd() {
        return advertisement_img_fullhd;
    }

    public void setAdvertisement_img_fullhd(String advertisement_img_fullhd) {
        this.advertisement_img_fullhd = advertisement_img_fullhd;
    }
}
