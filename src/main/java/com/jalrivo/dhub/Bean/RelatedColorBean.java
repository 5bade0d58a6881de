/*
 * Persists settings, user and shop identifiers, location data, tokens and theme colour strings in
 * a private SharedPreferences file named by APP_SHARED_PREFS. Each getter reads its value straight
 * from the preferences, and each setter puts it through one shared editor and commits at once, so
 * a value set through one instance can be read back from any other instance built in the same app.
 * The public fields are not written by the setters; some getters use them only as the default when
 * a key is absent.
 */
package com.jalrivo.dhub.Bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each accessor pair maps to one preference key; a value survives app restarts until it is
 * overwritten or the app data is cleared.
 */
public class RelatedColorBean {

    //members
    String backgrondColor;
    /**
     * Changing this name would leave values saved under the old file name unreadable through this
     * class.
     */
    private final String APP_SHARED_PREFS = "RelatedColorBean";
    public boolean time_based = false;
    /**
     * Created once in the constructor and reused by every setter; each commit writes out whatever
     * edits this editor holds.
     */
    public SharedPreferences.Editor cEditor;
    public SharedPreferences cPrefs;
    public String StatusBarColor = "";
    public String ToolbarBgColor = "";
    public String ButtonOtherColor = "";
    public String ButtonPrimaryColor = "";
    public String ButtonSecondaryColor = "";
    public String referral_link = "";
    public String uuid = "";
    /**
     * These fields start empty and are not kept in step with the stored values; read the getters
     * instead.
     */
    public String TextPrimaryColor = "", TextSecondaryColor = "", BgPrimaryColor = "", BgsecondaryColor = "", fonticonPrimaryColor = "", fonticonSecondaryColor = "";
    public String User_mail = "", Shopkeeper_id = "", user_executive_id = "", Location_id = "", getshopobj = "", location_name = "";
    /**
     * Role flags; all start false and serve as the defaults for isuser, isshopkeeper and
     * isexecutive_user.
     */
    public boolean isuser = false;
    public boolean isshopkeeper = false;
    public boolean isexecutive_user = false;
    public String getuserid = "",userbalance = "";
    public boolean iscomment = false;
    public boolean listoffers = false;
    public boolean list_r_grid = true;
    public boolean device_loc = false;
    public String allowed_offer = "";
    public String user_token = "";
    public String exe_location = "";
    public String active_offers = "";
    public String push_token  = "";
    public String push_location = "";
    public String typelayout = "";
    public String latitude  = "";
    public String longitude  = "";
    public String changed_loc  = "";
    public String selectarea_loc  = "";
    public String uuid_request  = "";
    public String shop_id  = "";
    public String shoplocationid  = "";
    /**
     * Boxed Long used as the fallback in getSaved_date, so 0 comes back when nothing is stored.
     */
    public Long saved_date = 0L;
    public boolean addDeviceEmailLoc = false;
    public boolean adduseracc = false;
    public String prospect_subarea = "";
    public String referred_by = "";
    public String firstname = "";
    public String usermobile = "";
    public String select_subarea = "";
    public String offers_allowed = "";
    public String active_shop_offers = "";


    /**
     * The Context is used only to open the preferences and is not kept after construction.
     */
    public RelatedColorBean(Context mContext) {


        // MODE_PRIVATE keeps the file readable only by this app.
        cPrefs = mContext.getSharedPreferences (APP_SHARED_PREFS, Context.MODE_PRIVATE);
        cEditor = cPrefs.edit ();
    }

    public String getReferred_by() {
        // String getters return "" when the key is absent; a value of another type stored under
        // the same key would make getString throw ClassCastException.
        return cPrefs.getString ("referred_by", "");
    }
    public void setReferred_by(String referred_by) {
        cEditor.putString ("referred_by", referred_by);
        // commit writes synchronously on the calling thread and its boolean result is ignored, so
        // a failed write is not reported; every setter below follows the same put-then-commit
        // pattern.
        cEditor.commit ();
    }


    public String getTypelayout() {
        return cPrefs.getString ("typelayout", "");
    }
    public void setTypelayout(String typelayout) {
        cEditor.putString ("typelayout", typelayout);
        cEditor.commit ();
    }

    public String getShop_id() {
        return cPrefs.getString ("shop_id", "");
    }
    public void setShop_id(String shop_id) {
        // shop_id, shoplocationid and Shopkeeper_id are separate keys; each setter writes only its
        // own key.
        cEditor.putString ("shop_id", shop_id);
        cEditor.commit ();
    }

    public Long getSaved_date() {
        // The default is the saved_date field, 0 unless reassigned; the primitive long read is
        // boxed to a Long on return.
        return cPrefs.getLong ("saved_date", saved_date);
    }
    public void setSaved_date(Long saved_date) {
        // putLong takes a primitive, so passing a null Long throws NullPointerException on
        // unboxing.
        cEditor.putLong ("saved_date", saved_date);
        cEditor.commit ();
    }

    public String getFirstname() {
        return cPrefs.getString ("firstname", "");
    }
    public void setFirstname(String firstname) {
        cEditor.putString ("firstname", firstname);
        cEditor.commit ();
    }

    public String getUsermobile() {
        // Stored under the key "mobile", not "usermobile"; code reading this preference directly
        // must use that key.
        return cPrefs.getString ("mobile", "");
    }
    public void setUsermobile(String usermobile) {
        cEditor.putString ("mobile", usermobile);
        cEditor.commit ();
    }

    public String getShoplocationid() {
        return cPrefs.getString ("shoplocationid", "");
    }
    public void setShoplocationid(String shoplocationid) {
        cEditor.putString ("shoplocationid", shoplocationid);
        cEditor.commit ();
    }


    public String getSelect_subarea() {
        return cPrefs.getString ("select_subarea", "");
    }
    public void setSelect_subarea(String select_subarea) {
        cEditor.putString ("select_subarea", select_subarea);
        cEditor.commit ();
    }

    public String getProspect_subarea() {
        return cPrefs.getString ("prospect_subarea", "");
    }
    public void setProspect_subarea(String prospect_subarea) {
        cEditor.putString ("prospect_subarea", prospect_subarea);
        cEditor.commit ();
    }

    public String getUuid_request() {
        return cPrefs.getString ("uuid_request", "");
    }
    public void setUuid_request(String uuid_request) {
        cEditor.putString ("uuid_request", uuid_request);
        cEditor.commit ();
    }

    public String getSelectarea_loc() {
        return cPrefs.getString ("selectarea_loc", "");
    }
    public void setSelectarea_loc(String selectarea_loc) {
        cEditor.putString ("selectarea_loc", selectarea_loc);
        cEditor.commit ();
    }

    public String getPush_location() {
        // Location strings such as push_location, changed_loc and selectarea_loc are stored
        // separately; setting one leaves the others as they were.
        return cPrefs.getString ("push_location", "");
    }
    public void setPush_location(String push_location) {
        cEditor.putString ("push_location", push_location);
        cEditor.commit ();
    }


    public String getChanged_loc() {
        return cPrefs.getString ("changed_loc", "");
    }
    public void setChanged_loc(String changed_loc) {
        cEditor.putString ("changed_loc", changed_loc);
        cEditor.commit ();


    }

    public String getLatitude() {
        return cPrefs.getString ("latitude", "");
    }
    public void setLatitude(String latitude) {
        // Coordinates are stored as text, so no numeric range is checked; whatever string is
        // passed comes back unchanged.
        cEditor.putString ("latitude", latitude);
        cEditor.commit ();


    }

public String getLongitude() {
        return cPrefs.getString ("longitude", "");
    }
    public void setLongitude(String longitude) {
        cEditor.putString ("longitude", longitude);
        cEditor.commit ();


    }


    public String getPush_token() {
        return cPrefs.getString ("push_token", "");
    }
    public void setPush_token(String push_token) {
        cEditor.putString ("push_token", push_token);
        // Each call replaces the stored token; passing null to putString removes the key, so the
        // getter then returns "".
        cEditor.commit ();


    }


    public String getExe_location() {
        return cPrefs.getString ("exe_location", "");
    }
    public void setExe_location(String exe_location) {
        cEditor.putString ("exe_location", exe_location);
        cEditor.commit ();


    }

    public boolean isDevice_loc() {
        // Boolean getters fall back to the matching public field, so reassigning that field
        // changes the value returned when the key was never stored.
        return cPrefs.getBoolean ("device_loc", device_loc);
    }
    public void setDevice_loc(boolean device_loc) {
        cEditor.putBoolean ("device_loc", device_loc);
        cEditor.commit ();

    }

    public boolean isAdduseracc() {
        return cPrefs.getBoolean ("adduseracc", adduseracc);
    }
    public void setAdduseracc(boolean adduseracc) {
        cEditor.putBoolean ("adduseracc", adduseracc);
        cEditor.commit ();

    }

    public boolean isList_r_grid() {
        // With nothing stored this returns true, because list_r_grid starts true; the other
        // boolean flags start false.
        return cPrefs.getBoolean ("list_r_grid", list_r_grid);
    }
    public void setList_r_grid(boolean list_r_grid) {
        cEditor.putBoolean ("list_r_grid", list_r_grid);
        cEditor.commit ();

    }



    public boolean isListoffers() {
        return cPrefs.getBoolean ("listoffers", listoffers);
    }
    public void setListoffers(boolean listoffers) {
        cEditor.putBoolean ("listoffers", listoffers);
        cEditor.commit ();

    }


    public String getOffers_allowed() {
        return cPrefs.getString ("offers_allowed", "");
    }
    public void setOffers_allowed(String offers_allowed) {
        // offers_allowed and allowed_offer are distinct keys, stored and read independently.
        cEditor.putString ("offers_allowed", offers_allowed);
        cEditor.commit ();

    }


    public String getActive_shop_offers() {
        return cPrefs.getString ("active_shop_offers", "");
    }
    public void setActive_shop_offers(String active_shop_offers) {
        cEditor.putString ("active_shop_offers", active_shop_offers);
        cEditor.commit ();

    }


    public String getAllowed_offer() {
        return cPrefs.getString ("allowed_offer", "");
    }
    public void setAllowed_offer(String allowed_offer) {
        cEditor.putString ("allowed_offer", allowed_offer);
        cEditor.commit ();

    }
    public String getActive_offers() {
        return cPrefs.getString ("active_offers", "");
    }
    public void setActive_offers(String active_offers) {
        cEditor.putString ("active_offers", active_offers);
        cEditor.commit ();

    }

    public boolean isuser() {
        return cPrefs.getBoolean ("isuser", isuser);
    }
    /**
     * Each role flag has its own key, so setting one does not clear isshopkeeper or
     * isexecutive_user.
     */
    public void setIsuser(boolean isuser) {
        cEditor.putBoolean ("isuser", isuser);
        cEditor.commit ();

    }


    public boolean isAddDeviceEmailLoc() {
        return cPrefs.getBoolean ("addDeviceEmailLoc", addDeviceEmailLoc);
    }
    public void setAddDeviceEmailLoc(boolean addDeviceEmailLoc) {
        cEditor.putBoolean ("addDeviceEmailLoc", addDeviceEmailLoc);
        cEditor.commit ();

    }


    public boolean iscomment() {
        return cPrefs.getBoolean ("iscomment", iscomment);
    }
    public void setIscomment(boolean iscomment) {
        cEditor.putBoolean ("iscomment", iscomment);
        cEditor.commit ();

    }


    public boolean isshopkeeper() {
        return cPrefs.getBoolean ("isshopkeeper", isshopkeeper);
    }
    public void setIsshopkeeper(boolean isshopkeeper) {
        cEditor.putBoolean ("isshopkeeper", isshopkeeper);
        cEditor.commit ();

    }

    public boolean isexecutive_user() {
        return cPrefs.getBoolean ("isexecutive_user", isexecutive_user);
    }

    public void setIsexecutive_user(boolean isexecutive_user) {
        cEditor.putBoolean ("isexecutive_user", isexecutive_user);
        cEditor.commit ();
    }

    public String getGetshopobj() {
        return cPrefs.getString ("getshopobj", "");
    }

    public void setGetshopobj(String getshopobj) {
        cEditor.putString ("getshopobj", getshopobj);
        cEditor.commit ();
    }

    public String getUser_token() {
        return cPrefs.getString ("user_token", "");
    }

    public void setUser_token(String user_token) {
        cEditor.putString ("user_token", user_token);
        cEditor.commit ();
    }

    public String getLocation_name() {
        return cPrefs.getString ("location_name", "");
    }

    public void setLocation_name(String location_name) {
        cEditor.putString ("location_name", location_name);
        cEditor.commit ();
    }



    public String getUserbalance() {
        // The balance is kept as text; callers get "" when nothing has been saved and must parse
        // it to use it as a number.
        return cPrefs.getString ("userbalance", "");
    }

    public void setUserbalance(String userbalance) {
        cEditor.putString ("userbalance", userbalance);
        cEditor.commit ();
    }

    public String getGetuserid() {
        return cPrefs.getString ("getuserid", "");
    }

    public void setGetuserid(String getuserid) {
        // The key getuserid is separate from "User_id" read by getUser_id, so the two can hold
        // different values.
        cEditor.putString ("getuserid", getuserid);
        cEditor.commit ();
    }

    public String getLocation_id() {
        // Keys here and in the Shopkeeper_id, User_mail and colour accessors keep capital letters;
        // preference keys are case-sensitive, so the exact spelling must match.
        return cPrefs.getString ("Location_id", "");
    }

    public void setLocation_id(String location_id) {
        cEditor.putString ("Location_id", location_id);
        cEditor.commit ();
    }

    public String getShopkeeper_id() {
        return cPrefs.getString ("Shopkeeper_id", "");
    }

    public void setShopkeeper_id(String shopkeeper_id) {
        cEditor.putString ("Shopkeeper_id", shopkeeper_id);
        cEditor.commit ();
    }

    public String getUser_mail() {
        return cPrefs.getString ("User_mail", "");
    }

    public void setUser_mail(String user_mail) {
        cEditor.putString ("User_mail", user_mail);
        cEditor.commit ();
    }


    public String getFonticonSecondaryColor() {
        // Colour values are stored and returned as given with no format check, so a caller that
        // parses them must handle "" when unset.
        return cPrefs.getString ("fonticonSecondaryColor", "");
    }

    public void setFonticonSecondaryColor(String fonticonSecondaryColor) {
        cEditor.putString ("fonticonSecondaryColor", fonticonSecondaryColor);
        cEditor.commit ();
    }

    public String getFonticonPrimaryColor() {
        return cPrefs.getString ("fonticonPrimaryColor", "");
    }

    public void setFonticonPrimaryColor(String fonticonPrimaryColor) {
        cEditor.putString ("fonticonPrimaryColor", fonticonPrimaryColor);
        cEditor.commit ();
    }

    public String getBgsecondaryColor() {
        return cPrefs.getString ("BgsecondaryColor", "");
    }

    public void setBgsecondaryColor(String bgsecondaryColor) {
        cEditor.putString ("BgsecondaryColor", bgsecondaryColor);
        cEditor.commit ();
    }

    public String getBgPrimaryColor() {
        return cPrefs.getString ("BgPrimaryColor", "");
    }

    public void setBgPrimaryColor(String bgPrimaryColor) {
        cEditor.putString ("BgPrimaryColor", bgPrimaryColor);
        cEditor.commit ();
    }

    public String getTextSecondaryColor() {
        return cPrefs.getString ("TextSecondaryColor", "");
    }

    public void setTextSecondaryColor(String textSecondaryColor) {
        cEditor.putString ("TextSecondaryColor", textSecondaryColor);
        cEditor.commit ();
    }

    public String getTextPrimaryColor() {
        return cPrefs.getString ("TextPrimaryColor", "");
    }

    public void setTextPrimaryColor(String textPrimaryColor) {
        cEditor.putString ("TextPrimaryColor", textPrimaryColor);
        cEditor.commit ();
    }

    public String getBackgrondColor() {
        // Reads the key "backgrondColor" and falls back to a literal "", not to the backgrondColor
        // field.
        return cPrefs.getString ("backgrondColor", "");
    }

    public void setBackgrondColor(String backgrondColor) {
        cEditor.putString ("backgrondColor", backgrondColor);
        cEditor.commit ();
    }

    public String getUser_id() {
        // The key "User_id" has no matching field, so the default is a literal empty string.
        return cPrefs.getString("User_id", "");
    }
    public void setUser_id(String id) {
        cEditor.putString ("User_id", id);
        cEditor.commit ();
    }



    public String getButtonPrimaryColor() {
        // Button, toolbar, status bar, referral link, uuid and executive id getters fall back to
        // their public fields, which start as empty strings.
        return cPrefs.getString ("ButtonPrimaryColor",ButtonPrimaryColor);
    }
    public void setButtonPrimaryColor(String button_primary_color) {
        // The parameter name differs from the key, but the value lands under ButtonPrimaryColor,
        // the key the getter reads.
        cEditor.putString ("ButtonPrimaryColor", button_primary_color);
        cEditor.commit ();
    }

    public String getButtonSecondaryColor() {
        return cPrefs.getString ("ButtonSecondaryColor",ButtonSecondaryColor);
    }
    public void setButtonSecondaryColor(String button_Secondary_color) {
        cEditor.putString ("ButtonSecondaryColor", button_Secondary_color);
        cEditor.commit ();
    }

    public String getButtonOtherColor() {
        return cPrefs.getString ("ButtonOtherColor",ButtonOtherColor);
    }
    public void setButtonOtherColor(String button_other_color) {
        cEditor.putString ("ButtonOtherColor", button_other_color);
        cEditor.commit ();
    }


    public String getToolbarBgColor() {
        return cPrefs.getString ("ToolbarBgColor",ToolbarBgColor);
    }
    public void setToolbarBgColor(String toolbar_bg_color) {
        cEditor.putString ("ToolbarBgColor", toolbar_bg_color);
        cEditor.commit ();
    }

    public String getStatusBarColor() {
        return cPrefs.getString ("StatusBarColor",StatusBarColor);
    }
    public void setStatusBarColor(String status_bar_color) {
        cEditor.putString ("StatusBarColor", status_bar_color);
        cEditor.commit ();
    }

    public String getReferral_link() {
        return cPrefs.getString ("referral_link",referral_link);
    }
    public void setReferral_link(String referral_link) {
        cEditor.putString ("referral_link", referral_link);
        cEditor.commit ();
    }


    public String getUuid() {
        return cPrefs.getString ("uuid",uuid);
    }
    public void setUuid(String uuid) {
        cEditor.putString ("uuid", uuid);
        cEditor.commit ();
    }

    public String getUser_executive_id() {
        return cPrefs.getString ("user_executive_id", user_executive_id);
    }
    public void setUser_executive_id(String exe_user) {
        cEditor.putString ("user_executive_id", exe_user);
        cEditor.commit ();
    }





}
