/*
 * Hosts the app's main screen: a navigation drawer around one content frame whose fragment is
 * swapped as the user moves through the app. Startup reads the launching Intent's extras, records
 * the install referrer campaign, sends the push token and an "is active" ping for signed-in users,
 * fetches the location list and checks the app version. One RequestQueue field is created by
 * whichever request runs first and shared by all later ones. RelatedColorBean carries the session
 * token; the value "default" means a guest, which drives drawer visibility in updatemenu. The
 * fromshopkeeper flag picks the root fragment, what back does and whether the options menu
 * appears.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.jalrivo.dhub.Bean.LocationsBean;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.shop;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer rows reach ClickNavigation, which switches on the clicked view's id. Only one drawer
 * section, the user one or the shop one, is visible at a time, as chosen by updatemenu.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private LinearLayout home_clk, clk1, clk2, clk3, clk4, clk5, clk6, clk7, clk8, clk9, clk10, clk12, clk15, clk16,
    clk17, clk18, clk20,shome;
    /**
     * Balance and recharge rows exist in both the user and shop drawer sections; updatemenu
     * toggles only the user-section ones.
     */
    private LinearLayout balance_click,balance_click_shop,recharge_click,shop_recharge_click,shop_myoffer;
    private LinearLayout click_payment;
    TextView location_label, title, user_mail, drop_down, txt_balance, shopmail;
    /**
     * Created lazily by the first network call, which may be location(), update_popup, Is_Active,
     * sendRegistrationToServer or LogoffToken, and then reused so every request shares one queue.
     */
    RequestQueue requestQueue;
    SearchView searchView;
    LinearLayout user_layout, shop_layout, nav_header;
    Toolbar toolbar;
    /**
     * Stays null until the first successful location response, and is replaced by a new list on
     * each success. Positions match the names shown in the picker, so a picked index selects both
     * the id and the name.
     */
    List<LocationsBean> locations;
    RelativeLayout relativeLayout;
    TextView loc;
    GridView grid;
    /**
     * Set only when the stored location id matches one in the fetched list.
     */
    String category_json, loc_name;
    int pos;
    String getuserid;
    Dialog dialog;
    shop shopobject;
    private InstallReferrerClient mReferrerClient;
    RelatedColorBean relatedColorBean;
    Context context;
    /**
     * True when the launching Intent carried "shopkeeper"=true. It makes OffersList the root
     * fragment instead of HomeActivity, changes back handling and hides the options menu.
     */
    boolean fromshopkeeper = false;
    String shopname;
    AlertDialog alertDialog;
    String locname;
    TextView close;
    /**
     * layout_status comes from the "layout" extra. updatemenu reads it, so it must be assigned
     * before updatemenu first runs.
     */
    String userbalance,layout_status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /*============================== Referrer By ===================================================*/
        mReferrerClient = InstallReferrerClient.newBuilder(this).build();
        // The referrer lookup is asynchronous, and its callback may arrive after the rest of
        // onCreate has finished.
        mReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK does any work. The unsupported and unavailable cases leave the referral
                // field unchanged and do not call endConnection.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:

                        try {
                            ReferrerDetails response = mReferrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            // The referrer string is a URL query such as
                            // "utm_source=a&utm_campaign=spring"; decodeQueryString turns it into
                            // key/value pairs.
                            Map<String, String> params = decodeQueryString(referrerUrl);
                            String utmCampaign = params.get("utm_campaign");
                            RelatedColorBean relatedColorBean1 = new RelatedColorBean(MainActivity.this);
                             // A missing campaign is stored as an empty string rather than null,
                             // so later reads of the referral value get "".
                             if(utmCampaign == null){
                             relatedColorBean1.setReferred_by("");
                             }else{
                             relatedColorBean1.setReferred_by(utmCampaign);
                             }

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the connection is closed even when reading
                        // the referrer throws RemoteException.
                        mReferrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });

        // Read right after construction, because the token checks below and most later methods
        // depend on it.
        relatedColorBean = new RelatedColorBean(MainActivity.this);

        // Push registration runs only for signed-in users (token not "default") who already have a
        // non-empty push token.
        if (!relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
            /**
             * Push notification
             */
            if (!relatedColorBean.getPush_token().equalsIgnoreCase("")) {
                sendRegistrationToServer(relatedColorBean.getPush_token());
            }
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        Window window = MainActivity.this.getWindow();
        // FLAG_TRANSLUCENT_STATUS must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
        // the setStatusBarColor call below has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.DKGRAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        user_mail = findViewById(R.id.user_name);
        shopmail = findViewById(R.id.shopmail);
        txt_balance = findViewById(R.id.txt_balance);
        Intent data = getIntent();
        // The balance is shown as received, with a prefix. For example, "250" is displayed as
        // "Rs.250".
        userbalance = data.getExtras().getString("userbal");
        txt_balance.setText("Rs."+userbalance);
        getuserid = data.getExtras().getString("userid");
        // Unlike the other extras, this uses getBooleanExtra with a false default, so a launch
        // without the flag opens the regular home flow.
        fromshopkeeper = data.getBooleanExtra("shopkeeper", false);
        layout_status = data.getExtras().getString("layout");
        locname = data.getExtras().getString("loc_name");
        shopname = data.getExtras().getString("shop_name");
        shopobject = (shop) data.getSerializableExtra("shopobject");
        /**
         * Navigationbar header
         */
        nav_header = findViewById(R.id.nav_header);
        // An OnClickListener makes the header clickable. Taps on it are consumed here and do
        // nothing else.
        nav_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before the drawer toggle below is built
        // on it and before the options menu is inflated.
        setSupportActionBar(toolbar);


        location_label = findViewById(R.id.loc_name);
        // selectloc must be assigned before location() runs. Its response handler attaches the
        // picker listener to this view, and the shopkeeper branch below hides it.
        selectloc   = findViewById(R.id.selectloc);

        /**
         * Location Fetching
         */
        location();


        /**
         * Drawer Navigationbar
         */

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState sets the toggle's indicator to match the drawer's current open or closed
        // state.
        toggle.syncState();
        /**
         * Drawer item
         */
        home_clk = findViewById(R.id.home_click);
        clk1 = findViewById(R.id.click1);
        clk2 = findViewById(R.id.click2);
        clk3 = findViewById(R.id.click3);
        clk4 = findViewById(R.id.click4);
        clk5 = findViewById(R.id.click5);
        clk6 = findViewById(R.id.click6);
        clk7 = findViewById(R.id.click7);
        clk8 = findViewById(R.id.click8);
        clk9 = findViewById(R.id.click9);
        clk10 = findViewById(R.id.click10);
        shome =  findViewById(R.id.shome);
        clk12 = findViewById(R.id.click12);
        click_payment = findViewById(R.id.click_payment);
        clk15 = findViewById(R.id.click15);
        clk16 = findViewById(R.id.click16);
        clk17 = findViewById(R.id.click17);
        clk18 = findViewById(R.id.click18);
        clk20 = findViewById(R.id.click20);
        balance_click = findViewById(R.id.my_balance_click);
        balance_click_shop = findViewById(R.id.shop_mybalance_clk);
        recharge_click = findViewById(R.id.recharge_click);
        shop_recharge_click = findViewById(R.id.shop_recharge_click);
        shop_myoffer = findViewById(R.id.shop_myoffer) ;
        // The payment history row starts hidden.
        click_payment.setVisibility(View.GONE);

        TextView signout,home,referal,redemption,about,share,edit_profile,faq,user_icon,frecharge_icon,shop_rupee_icon,shop_recharge_icon,guest_icon,rechage_icon,signin_icon,contact_us_icon,contact_us,fsignout,fhome,offer,sedit,payment_hist,sabout,fshare,sfaq,shopkepicon,shopcontactusicon,shopContactus;
        signout = findViewById(R.id.signout);
        home=findViewById(R.id.home);
        referal=findViewById(R.id.myreferals);
        about=findViewById(R.id.about);
        share=findViewById(R.id.share);
        edit_profile   =findViewById(R.id.edit);
        redemption      =findViewById(R.id.myredeem);
        faq      =findViewById(R.id.faq);
        frecharge_icon   =findViewById(R.id.rupee_icon);
        shop_rupee_icon   =findViewById(R.id.shop_rupee_icon);
        rechage_icon    = findViewById(R.id.recharge_icon);
        shop_recharge_icon   =findViewById(R.id.shop_recharge_icon);
        user_icon   =findViewById(R.id.user_icon);
        guest_icon   =findViewById(R.id.guest_signin);
        signin_icon      =findViewById(R.id.signin_icon);
        contact_us_icon   =findViewById(R.id.contact_us_icon);
        contact_us      =findViewById(R.id.contact_us);
        /**
         * Shopkeeper sidebar
         */
        fsignout = findViewById(R.id.fsignout);
        fhome=findViewById(R.id.fhome);
        offer=findViewById(R.id.soffer);
        sedit=findViewById(R.id.sedit);
        payment_hist = findViewById(R.id.payment_hist);
        sabout=findViewById(R.id.sabout);

        fshare=findViewById(R.id.fshare);
        sfaq=findViewById(R.id.sfaq);
        shopkepicon  = findViewById(R.id.shopkep_icon);
        shopcontactusicon   =findViewById(R.id.shop_contactus_icon);
        shopContactus  = findViewById(R.id.shop_contact_us);


        // The font is loaded once and shared by every drawer TextView styled below.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        home.setTypeface(font);
        home.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        offer.setTypeface(font);
        offer.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        redemption.setTypeface(font);
        redemption.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        edit_profile.setTypeface(font);
        edit_profile.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        referal.setTypeface(font);
        referal.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        about.setTypeface(font);
        about.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        faq.setTypeface(font);
        faq.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        share.setTypeface(font);
        share.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        contact_us_icon.setTypeface(font);
        contact_us_icon.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        frecharge_icon.setTypeface(font);
        frecharge_icon.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        shop_rupee_icon.setTypeface(font);
        shop_rupee_icon.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        rechage_icon.setTypeface(font);
        rechage_icon.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        shop_recharge_icon.setTypeface(font);
        shop_recharge_icon.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));


        shopcontactusicon.setTypeface(font);
        shopcontactusicon.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        signout.setTypeface(font);
        signout.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        user_icon.setTypeface(font);
        user_icon.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        /**
         * Shopkeeper
         */
        fhome.setTypeface(font);
        fhome.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        sedit.setTypeface(font);
        sedit.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        payment_hist.setTypeface(font);
        payment_hist.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        sabout.setTypeface(font);
        sabout.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        shopkepicon.setTypeface(font);
        shopkepicon.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        sfaq.setTypeface(font);
        sfaq.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        fshare.setTypeface(font);
        fshare.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        fsignout.setTypeface(font);
        fsignout.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));

        signin_icon.setTextColor(getResources().getColor(R.color.nav_drawer_icon_color));
        signin_icon.setTypeface(font);
        // These run after the earlier drawer-color calls on the same two views, so white is the
        // color that stays.
        user_icon.setTextColor(Color.WHITE);
        shopkepicon.setTextColor(Color.WHITE);

        TextView thome,t2,t3,t4,t5,t6,t9,t7,mybalance,shop_mybalance,myrecharge,shop_myrecharge,tt12;
        thome = findViewById(R.id.thome);
        t2    = findViewById(R.id.t2);
        t3    = findViewById(R.id.t3);
        // This label's text is set in code, which overrides whatever the layout defines for t3.
        t3.setText("Refer & Earn");
        t4    = findViewById(R.id.t4);
        t5    = findViewById(R.id.t5);
        t6      = findViewById(R.id.t6);
        t7      = findViewById(R.id.t7);
        t9      = findViewById(R.id.t9);
        mybalance = findViewById(R.id.mybalance_txt);
        shop_mybalance = findViewById(R.id.shop_balance_txt);
        myrecharge = findViewById(R.id.myrecharge_txt);
        shop_myrecharge = findViewById(R.id.shop_myrecharge_txt);
        thome.setTextColor(Color.BLACK);
        t2.setTextColor(Color.BLACK);
        t3.setTextColor(Color.BLACK);
        t4.setTextColor(Color.BLACK);
        t5.setTextColor(Color.BLACK);
        t6.setTextColor(Color.BLACK);
        t9.setTextColor(Color.BLACK);
        t7.setTextColor(Color.BLACK);
        mybalance.setTextColor(Color.BLACK);
        myrecharge.setTextColor(Color.BLACK);
        shop_myrecharge.setTextColor(Color.BLACK);
        contact_us.setTextColor(Color.BLACK);

        TextView tt1,tt15,tt16,tt17,tt18,tt19,tt20;

        tt1    = findViewById(R.id.t1);
        tt12    = findViewById(R.id.t12);
        tt15    = findViewById(R.id.t15);
        tt16    = findViewById(R.id.t16);
        tt17      = findViewById(R.id.t17);
        tt18      = findViewById(R.id.t18);
        tt19      = findViewById(R.id.t19);
        tt20      = findViewById(R.id.t20);
        tt1.setTextColor(Color.BLACK);
        tt12.setTextColor(Color.BLACK);
        tt15.setTextColor(Color.BLACK);
        tt16.setTextColor(Color.BLACK);
        tt17.setTextColor(Color.BLACK);
        tt18.setTextColor(Color.BLACK);
        tt19.setTextColor(Color.BLACK);
        tt20.setTextColor(Color.BLACK);
        shop_mybalance.setTextColor(Color.BLACK);
        shopContactus.setTextColor(Color.BLACK);
        guest_icon.setTextColor(Color.BLACK);
        // updatemenu needs the drawer views and layout_status assigned above, so this call has to
        // come after all of them.
        updatemenu(relatedColorBean.getUser_token());

        // The shop root, OffersList, gets the location and shop names as arguments and hides the
        // location picker. The user root, HomeActivity, takes no arguments and leaves the picker
        // visible.
        if(fromshopkeeper){
            Fragment fragment = new OffersList();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            Bundle bundle = new Bundle();
            bundle.putString("location_name", locname);
            bundle.putString("shopname", shopname) ;
            fragment.setArguments(bundle);
            fragmentTransaction.commit();
            selectloc.setVisibility(View.GONE);
        }
        else{
            Fragment fragment = new HomeActivity();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();
        }
        // The version check runs for everyone, guests included. The "is active" ping below is sent
        // only with a real token.
        update_popup();
        if(!relatedColorBean.getUser_token().equalsIgnoreCase("default")){
            Is_Active();
        }

    }

    /**
     * Splits an application/x-www-form-urlencoded query into an insertion-ordered map. For
     * example, "a=1&b=x%20y&c" gives {a=1, b="x y", c=""}. A repeated key keeps its first position
     * but takes the last value. An empty input gives an empty map, because its single empty key is
     * skipped.
     */
    public Map<String, String> decodeQueryString(String query) {
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                // The limit of 2 keeps any later '=' inside the value, so "k=a=b" maps k to "a=b".
                String[] arg = pair.split("=", 2);
                String key = URLDecoder.decode(arg[0], "UTF-8");
                // URLDecoder turns '+' into a space and decodes %XX escapes. A malformed escape
                // makes it throw IllegalArgumentException, which this method does not catch.
                String value = arg.length > 1 ? URLDecoder.decode(arg[1], "UTF-8") : "";

                if (!key.isEmpty()) params.put(key, value);
            }
            return params;
        } catch (UnsupportedEncodingException problem) {
            // UTF-8 is always supported by Java, so this wrapper only satisfies the checked
            // exception.
            throw new IllegalStateException(problem);
        }
    }

    /**
     * push notification
     */
    private void sendRegistrationToServer(String token) {
        // The push token goes in the JSON body, and the session token goes in the URL query.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("push_notification_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String Url = getString(R.string.live_url)+"pushnotificationtoken?" +
                "token=" + relatedColorBean.getUser_token();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Volley's constructor without a method argument sends POST when the body is non-null, as
        // it is here.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Url,
                postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error body is parsed only to check that it is JSON. The result is
                        // not kept, and nothing else happens on failure.
                        if (error.networkResponse != null) {
                            if (error.networkResponse.data != null) {
                                final String jsonError = new String(error.networkResponse.data);
                                try {
                                    new JSONObject(jsonError);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same two headers are attached by every request in this class.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjReq);

    }


    /**
     * Sends a single-space push token to the logout endpoint. The URL is built from the current
     * token at call time, so callers must invoke this before they clear the token.
     */
    private void LogoffToken() {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("push_notification_token", " ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Each logout path checks for a non-"default" token before calling this, so guests never
        // reach the endpoint.
        String url = getString(R.string.live_url)+"userlogout?token=" + relatedColorBean.getUser_token();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    if (error.networkResponse.data != null) {
                        final String jsonError = new String(error.networkResponse.data);
                        try {
                            new JSONObject(jsonError);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjReq);
    }

    /**
     * Asks the server for the published version and, when it differs from the installed one,
     * offers an update link in a Snackbar.
     */
    private void update_popup(){
        /**
         * APP Version Checking
         */
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = getString(R.string.live_url)+"version";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = response.getJSONObject("Version");
                    //current version
                    String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.trim();
                    // The comparison is for equality, ignoring case, not for which is newer. For
                    // example, installed "1.2" against server "1.3" shows the Snackbar, and so
                    // would server "1.1". A response without a "version" key yields "", so the
                    // Snackbar appears too.
                    if(!version.equalsIgnoreCase(obj.optString("version", ""))){
                        // LENGTH_INDEFINITE keeps the Snackbar up until it is dismissed or its
                        // action is tapped. It anchors to the drawer layout.
                        Snackbar snackbar = Snackbar
                                .make(findViewById(R.id.drawer_layout), "New Version of App available", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Update", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        // A market: URI with this package's name opens its listing
                                        // in the installed store app.
                                        i.setData(Uri.parse("market://details?id=" + getPackageName()));
                                        startActivity(i);
                                    }
                                });
                        snackbar.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjReq);
        /**
         * APP Version Checking ends
         */
    }

    /**
     * Posts is_active="1" for the current token. Only the signed-in path in onCreate calls it, and
     * the response is ignored.
     */
    private void Is_Active() {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("is_active", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = getString(R.string.live_url)+"useractive?token=" + relatedColorBean.getUser_token();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    if (error.networkResponse.data != null) {
                        final String jsonError = new String(error.networkResponse.data);
                        try {
                            new JSONObject(jsonError);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjReq);

    }

    /**
     * None of the fragment transactions in this class are added to the back stack, so back is
     * handled manually here: from the root fragment it asks to exit, and from anywhere else it
     * replaces the content with a fresh root.
     */
    @Override
    public void onBackPressed() {
        if (fromshopkeeper) {
            // findFragmentById returns the fragment now in content_frame. An instanceof check
            // decides whether the user is already at the shop root.
            if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OffersList) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to Exit?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

            } else {
                // This rebuilds the shop root with the same arguments used in onCreate, so
                // OffersList again receives the location and shop names.
                Fragment fragment = new OffersList();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                Bundle bundle = new Bundle();
                bundle.putString("location_name", locname);
                bundle.putString("shopname", shopname) ;
                fragment.setArguments(bundle);
                fragmentTransaction.commit();
                selectloc.setVisibility(View.GONE);
            }
        } else {
            // In user mode the root is HomeActivity. Leaving any other screen returns here and
            // shows the location picker and label again.
            if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeActivity) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to Exit?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

            } else {
                Fragment fragment = new HomeActivity();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
                selectloc.setVisibility(View.VISIBLE);
                location_label.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This runs again after every invalidateOptionsMenu, including the one in onResume, so the
        // search data below picks up the latest stored location.
        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        Bundle appData = new Bundle();
        // getLocation_name holds the chosen location's id, not its name, because location() stores
        // ids there. The search activity receives it in the app data bundle.
        appData.putString("location_id", relatedColorBean.getLocation_name());
        appData.putString("search_status", "location_based");
        searchView.setAppSearchData(appData);
        // Links the SearchView to the searchable configuration declared for this activity, so
        // submitted queries go to the search handler together with appData.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // Returning false keeps the menu from being shown, so shopkeepers get no search action.
        return !fromshopkeeper;

    }

    /**
     * The location picker row. HomeActivity screens show it, and most other destinations hide it.
     */
    LinearLayout  selectloc  ;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item is consumed here, and the SearchView action view handles its own
        // expansion.
        if (id == R.id.search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each case either sets fragment, which the shared block at the end commits into
     * content_frame, or performs an action such as sharing, logging out or committing its own
     * transaction with arguments. The drawer closes for every id, including unknown ones.
     */
    public void ClickNavigation(View v) {
        Fragment fragment = null;
        String shareBody = "https://play.google.com/store/apps/details?id=com.jalrivo.dhub";
        // Only some destinations check connectivity first. When that check fails, fragment stays
        // null, so only the no-internet dialog appears and the current screen remains.
        switch (v.getId()) {
            case R.id.shome:
                if (InternetConnection.checkConnection(MainActivity.this)) {
                    fragment = new HomeActivity();
                    selectloc.setVisibility(View.VISIBLE);
                    location_label.setVisibility(View.VISIBLE);
                }else {
                    nointernet();

                }
                break;
            case R.id.home_click:
                if (InternetConnection.checkConnection(MainActivity.this)) {
                    fragment = new HomeActivity();
                selectloc.setVisibility(View.VISIBLE);
                location_label.setVisibility(View.VISIBLE);
                }else {
                    nointernet();

                }
                break;
            case R.id.my_balance_click:
                fragment = new MyBalance();
                selectloc.setVisibility(View.GONE);
                break;
            case R.id.shop_mybalance_clk:
                fragment = new MyBalance();
                selectloc.setVisibility(View.GONE);
                break;
            case R.id.recharge_click:
                fragment = new RechargeFragment();
                selectloc.setVisibility(View.GONE);
                break;
             case R.id.shop_recharge_click:
                 fragment = new RechargeFragment();
                 selectloc.setVisibility(View.GONE);
                 break;
             case R.id.shop_myoffer :
                 // OffersList receives the same location and shop-name arguments as the shop root
                 // in onCreate and onBackPressed.
                 if(InternetConnection.checkConnection(MainActivity.this)){
                     fragment = new OffersList();
                     FragmentManager fragmentManager = getSupportFragmentManager();
                     FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                     fragmentTransaction.replace(R.id.content_frame, fragment);
                     Bundle bundle = new Bundle();
                     bundle.putString("location_name", locname);
                     bundle.putString("shopname", shopname) ;
                     fragment.setArguments(bundle);
                     fragmentTransaction.commit();
                     selectloc.setVisibility(View.GONE);
                 }else{
                     nointernet();
                 }
                 break;
            // The edit-profile fragment needs the user id passed in as "userid", so it gets its
            // own transaction with arguments.
            case R.id.click2:
                if (InternetConnection.checkConnection(MainActivity.this)) {
                    fragment = new UserEditProfile();
                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                    fragmentTransaction1.replace(R.id.content_frame, fragment);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", getuserid);
                    fragment.setArguments(bundle);
                    fragmentTransaction1.commit();
                    selectloc.setVisibility(View.GONE);

                }  else {
                    nointernet();

                }
                break;
            case R.id.click1:
                fragment = new MyReferals();
                selectloc.setVisibility(View.GONE);
                break;
            case R.id.click3:
                fragment = new Invite();
                selectloc.setVisibility(View.GONE);
                break;
            case R.id.click4:
                fragment = new MyRedemption();
                selectloc.setVisibility(View.GONE);
                break;
            case R.id.click5:
                fragment = new About();
                selectloc.setVisibility(View.GONE);
                break;
            case R.id.click6:
                fragment = new Faq();
                selectloc.setVisibility(View.GONE);
                break;
            case R.id.click10:
                fragment = new ContactUs();
                location_label.setVisibility(View.GONE);
                selectloc.setVisibility(View.GONE);
                break;
            // Shop payment history receives the Serializable shop object from the launching Intent
            // as well as the two names.
            case R.id.click_payment:
                fragment = new ShopPaymentHistory();
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                fragmentTransaction1.replace(R.id.content_frame, fragment);
                Bundle bundle = new Bundle();
                bundle.putString("location_name", locname);
                bundle.putString("shopname", shopname) ;
                bundle.putSerializable("shopobject", shopobject);
                fragment.setArguments(bundle);
                fragmentTransaction1.commit();
                selectloc.setVisibility(View.GONE);
                break;
            // Shares plain text through the system chooser. The stored referral link is used when
            // it is non-blank after trimming; otherwise the app's store listing URL in shareBody
            // is sent.
            case R.id.click7:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The link is trimmed only for this check. When it is used, the untrimmed value is
                // shared.
                if (relatedColorBean.getReferral_link().trim().equalsIgnoreCase("")) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                } else {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, relatedColorBean.getReferral_link());
                }
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, ""));
                break;
            // User logout asks first. On Yes it clears the role flags, shop object and token,
            // opens Login and finishes this activity.
            case R.id.click8:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to logout?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        relatedColorBean.setIsuser(false);
                        relatedColorBean.setIsshopkeeper(false);

                            // LogoffToken runs before setUser_token("") below, so its URL still
                            // contains the real token.
                            if (!relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                /**
                                 * Log off pushtoke
                                 */
                                LogoffToken();
                            }
                        relatedColorBean.setGetshopobj("");
                        relatedColorBean.setUser_token("");
                        Intent i = new Intent(getApplicationContext(), Login.class);
                        startActivity(i);
                        finish();
                        selectloc.setVisibility(View.GONE);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                break;
            // This row is visible only to guests, according to updatemenu. It skips the
            // confirmation dialog and resets the stored layout type to "myuser" before opening
            // Login.
            case R.id.click9:
                    if (!relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                        /**
                         * Log off pushtoke
                         */
                        LogoffToken();
                    }
                // The user logout at click8 leaves the layout type as it was, and the shop logout
                // at click18 sets it to "". This path sets "myuser".
                relatedColorBean.setTypelayout("myuser");
                relatedColorBean.setIsuser(false);
                relatedColorBean.setIsshopkeeper(false);
                    relatedColorBean.setGetshopobj("");
                    relatedColorBean.setUser_token("");
                    startActivity(new Intent(getApplicationContext(), Login.class));
                    finish();
                selectloc.setVisibility(View.GONE);
                break;
            case R.id.click15:
                fragment = new ShopAbout();
                selectloc.setVisibility(View.GONE);
                break;
            // Contact us for shops hides only the location label. The picker's visibility is left
            // as it is.
            case R.id.click20:
                fragment = new ShopContactUs();
                location_label.setVisibility(View.GONE);
                break;
            case R.id.click12:
                if (InternetConnection.checkConnection(MainActivity.this)) {
                    fragment = new ShopEditProfile();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("location_name", locname);
                    bundle1.putString("shopname", shopname) ;
                    fragment.setArguments(bundle1);
                    fragmentTransaction.commit();
                    selectloc.setVisibility(View.GONE);
                }
                else {
                    nointernet();

                }
                break;
            case R.id.click16:
                fragment = new ShopFaq();
                selectloc.setVisibility(View.GONE);
                break;
            case R.id.click17:
                Intent sendIntent1 = new Intent();
                sendIntent1.setAction(Intent.ACTION_SEND);
                if (relatedColorBean.getReferral_link().trim().equalsIgnoreCase("")) {
                    sendIntent1.putExtra(Intent.EXTRA_TEXT, shareBody);
                } else {
                    sendIntent1.putExtra(Intent.EXTRA_TEXT, relatedColorBean.getReferral_link());
                }
                sendIntent1.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                sendIntent1.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent1, ""));
                break;
            // Shop logout matches click8, except that it also resets the stored layout type to "".
            case R.id.click18:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage("Do you want to logout?");
                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                            /**
                             * Log off pushtoke
                             */
                            LogoffToken();
                        }
                        relatedColorBean.setTypelayout("");
                        relatedColorBean.setIsuser(false);
                        relatedColorBean.setIsshopkeeper(false);
                        relatedColorBean.setGetshopobj("");
                        relatedColorBean.setUser_token("");
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent);
                        finish();

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder1.show();
                break;
        }
        // Cases that only ran an action leave fragment null, so no transaction is made. The
        // replace is never added to the back stack, which is why onBackPressed handles returning
        // to the root.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();
        }

        // The DrawerLayout is looked up again here rather than stored from onCreate.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }


    /**
     * updating Navigation drawer Menu
     */
    public void updatemenu(String token) {
        // Both sections are hidden first, so exactly one ends up visible whichever branch runs.
        user_layout = findViewById(R.id.user_layout);
        user_layout.setVisibility(View.GONE);
        shop_layout = findViewById(R.id.shop_layout);
        shop_layout.setVisibility(View.GONE);
        // "default" is the guest token. Guests see the user section labelled "Guest".
        if(token.equalsIgnoreCase("default")){
            user_layout.setVisibility(View.VISIBLE);
            user_mail.setText("Guest");


        }else{

            // For signed-in users, the "layout" extra and the stored layout type decide between
            // sections. For example, layout "user" with type "myshop" shows the shop section;
            // layout "user" with any other type shows the user section; any other layout value
            // shows the shop section.
            if(layout_status.equalsIgnoreCase("user")){
                if(relatedColorBean.getTypelayout().equalsIgnoreCase("myshop")){
                    shop_layout.setVisibility(View.VISIBLE);
                    shopmail.setText(relatedColorBean.getUser_mail());
                }else{
                    user_layout.setVisibility(View.VISIBLE);
                    user_mail.setText(relatedColorBean.getUser_mail());

                }

            }else{
                shop_layout.setVisibility(View.VISIBLE);
                shopmail.setText(relatedColorBean.getUser_mail());
            }
        }
// Guests lose edit profile, balance, recharge, share and logout. They keep click9, the guest-only
// row that leads to Login.
if(token.equalsIgnoreCase("default")){
    clk2.setVisibility(View.GONE);
}else{
    clk2.setVisibility(View.VISIBLE);
}
        if(token.equalsIgnoreCase("default")){
            balance_click.setVisibility(View.GONE);
        }else{
            balance_click.setVisibility(View.VISIBLE);
        }
        if(token.equalsIgnoreCase("default")){
            recharge_click.setVisibility(View.GONE);
        }else{
            recharge_click.setVisibility(View.VISIBLE);
        }

        if(token.equalsIgnoreCase("default")){
            clk7.setVisibility(View.GONE);
        }else{
            clk7.setVisibility(View.VISIBLE);
        }
        if(token.equalsIgnoreCase("default")){
            clk8.setVisibility(View.GONE);
        }else{
            clk8.setVisibility(View.VISIBLE);
        }
        // click9 is the reverse of the rows above: visible only for the guest token.
        if(token.equalsIgnoreCase("default")){
            clk9.setVisibility(View.VISIBLE);
        }else{
            clk9.setVisibility(View.GONE);
        }


    }

    /**
     * A static helper, so fragments and other screens can check connectivity without an instance
     * of this activity.
     */
    public static class InternetConnection {
        /**
         * CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT
         */
        public static boolean checkConnection(Context context) {
            final ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

            if (activeNetworkInfo != null) { // connected to the internet
                // Only Wi-Fi and mobile data count as connected. For example, an active Ethernet
                // or VPN network still returns false.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }
            // This is also the result when there is no active network, where getActiveNetworkInfo
            // returns null.
            return false;
        }
    }
    /**
     * Fetches the location list for the current token and wires the location picker. Until a
     * response arrives successfully, selectloc has no click listener in this class and tapping it
     * does nothing.
     */
    public void location(){
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = getString(R.string.live_url)+"location?token=" + relatedColorBean.getUser_token();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Each entry must have "id" and "location". A missing key throws
                    // JSONException, which skips all later steps, so no picker is wired on that
                    // response.
                    JSONArray location_array = response.getJSONArray("locations");
                    locations=new ArrayList<>();
                    for (int i = 0; i < location_array.length(); i++) {
                        JSONObject location_json = location_array.getJSONObject(i);
                        LocationsBean locationsBean = new LocationsBean();
                        locationsBean.setId(location_json.getString("id"));
                        locationsBean.setName(location_json.getString("location"));
                        locations.add(locationsBean);
                    }

                    // The names array follows the same order as locations. Index q in the dialog
                    // adapter therefore maps to locations.get(q).
                    String[] locationnames = new String[locations.size()];
                    LocationsBean selected_location = null;
                    for (int q = 0; q < locationnames.length; q++) {
                        locationnames[q] = locations.get(q).getName();
                        // The stored value is compared with each location's id, ignoring case. An
                        // empty stored value never matches, so the label keeps its layout text.
                        if (!relatedColorBean.getLocation_name().equalsIgnoreCase("") && relatedColorBean.getLocation_name().equalsIgnoreCase(locations.get(q).getId())) {
                            selected_location = locations.get(q);
                        }
                    }
                    // The adapter is created once per response and captured by the click listener,
                    // so every picker dialog shows this snapshot of names.
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, R.layout.spinner_custom_textcolor, (locationnames));
                    adapter.setDropDownViewResource(R.layout.spinner_bg);
                    // Tapping the picker lists the locations; a pick stores its id, shows its name
                    // and reloads the home screen for it.
                    selectloc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new AlertDialog.Builder(MainActivity.this).setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    relatedColorBean.setLocation_name(locations.get(which).getId());
                                    location_label.setText(locations.get(which).getName());
                                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeActivity()).commit();
                                }
                            }).show();
                        }
                    });
                    // Only a matched location updates the label, so an id no longer on the server
                    // leaves the label unchanged.
                    if (selected_location != null) {
                        Integer.parseInt(relatedColorBean.getLocation_name());
                        loc_name = selected_location.getName();
                        location_label.setText(loc_name);
                        category_json = "";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no network response, for example a timeout or no connection, nothing
                // happens beyond the log line below.
                if (error.networkResponse != null) {
                    if (error.networkResponse.data != null) {
                        // HTTP 400 goes straight to invalidToken without a prompt. Any other
                        // status that has a body shows the session-expired dialog first.
                        if (error.networkResponse.statusCode != 400) {
                            logout();
                        }else{
                            invalidToken();
                        }
                    }
                }
                // Logged for every location error, whichever branch above ran.
                Log.e("Volley", "Error");

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjReq);


    }

    /**
     * Package-private accessor. It returns null until location() has succeeded once.
     */
    List<LocationsBean> getLocations(){
        return locations;
    }


    /**
     * Drawer navigation goes through ClickNavigation instead. Returning false leaves any item
     * unselected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

   /**
    * Runs whenever the activity returns to the foreground, so drawer sections and the options menu
    * reflect any token or layout changes made elsewhere.
    */
   @Override
    public void onResume() {
        /**
         * invalidate menu
         */
        invalidateOptionsMenu();
        // The token is re-read from RelatedColorBean here, not taken from the Intent.
        updatemenu(relatedColorBean.getUser_token());
        super.onResume();
    }
    /**
     * Shows an Ok-only dialog. Tapping Ok runs invalidToken, which opens Login in a fresh task.
     */
    public void logout(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your session has been expired. Please login again");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                invalidToken();
                finish();

            }
        });
        builder.show();
    }

    /**
     * Clears the user and shopkeeper flags and the stored shop object, then opens Login.
     */
    public void invalidToken(){
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent i = new Intent(MainActivity.this, Login.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so back
        // from Login cannot return to this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
    /**
     * Shows a connectivity warning that the user must dismiss. ClickNavigation calls it when a
     * destination requires internet.
     */
    private void nointernet() {
        // Theme_Material_Light_Dialog_NoActionBar exists only from API 21, so older devices get a
        // standard AlertDialog.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Please check your data/WiFi  connection and try again later");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // The dialog is kept in a field so the button's listener can cancel it. Each call
            // replaces the field with a new dialog.
            dialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog.setContentView(R.layout.internetconnection);
            // Touching outside does not close it, so the button is the only way to dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            TextView title = dialog.findViewById(R.id.title);
            title.setText("D-Hub");
            TextView text = dialog.findViewById(R.id.text);
            text.setText("Please check your data/WiFi \n connection and try again later");
            Button dialogButton = dialog.findViewById(R.id.positive_button);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }
}
