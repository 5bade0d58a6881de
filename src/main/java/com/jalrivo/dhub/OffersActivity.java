/*
 * Shows the offers for one category as a grid or a list, with a rotating advertisement pager above
 * them, loading both from JSON over Volley. onCreate reads the intent extras and starts one offers
 * request (getoffers when a subcategory is chosen, getlocationbasedOffers otherwise). It also
 * starts one advertisement request, subcategory or category, chosen separately by the submenu_ad
 * extra. Each offers response replaces the shared offerslist, which the adapters, item click
 * handlers, grid/list toggle and sort helpers all read, and it starts the timer that advances the
 * pager through the shared currentPage. The grid-or-list choice is stored in RelatedColorBean
 * rather than in this activity. Server errors that carry a response body lead to logout() or
 * invalidToken(), which move the user to the login screen.
 */
package com.jalrivo.dhub;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.viewpagerindicator.CirclePageIndicator;
import com.jalrivo.dhub.Adapter.CustomSwipeAdapter;
import com.jalrivo.dhub.Adapter.ItemsAdapter;
import com.jalrivo.dhub.Adapter.ListItemAdapter;
import com.jalrivo.dhub.Bean.Category;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.advertisement;
import com.jalrivo.dhub.Bean.myoffers;
import com.jalrivo.dhub.Bean.subCategory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersActivity extends AppCompatActivity {

    private boolean status = true;
    RequestQueue requestQueue;
    ListView list;
    /**
     * category_id is sent as the category parameter of the offer, category-advertisement, sort and
     * search requests; getcat_id comes straight from the "category_id" extra and is used only by
     * getAdvertisement_subcat.
     */
    String category_id, isSubcat, getcat_id;
    GridView gridView;
    ListView listView;
    Dialog dialog, noInternetDialog, listDialog;
    Category categoryobj;
    LinearLayout layout;
    private MenuItem listGridItem;
    private MenuItem item2;
    CustomSwipeAdapter adapter;
    private CirclePageIndicator indicator;
    /**
     * Upper bound the advertisement timer uses to wrap currentPage; the Runnable that reads it
     * does not consult how many adverts the adapter actually holds.
     */
    private static final int NUM_PAGES = 5;
    ViewPager viewPager;
    Timer timer;
    String subcat_ad;
    AlertDialog sortDialog;
    /**
     * Index of the next advert page the timer will show; written by onPageSelected when the user
     * swipes and by the timer Runnable, both on the main thread.
     */
    int currentPage = 0;
    /**
     * The timer's first advance comes 500 ms after scheduling and each later one every 3000 ms.
     */
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    subCategory subcategory;
    String cate_sub_id, catid, notification;
    List<subCategory> subcatdetails;
    List<myoffers> details;
    Typeface fontAwesomeFont;
    private Menu menu;
    /**
     * Order matters: the sort dialogs map click position 0 to 4 onto "latest", "ending_soon",
     * "likes", "views" and "shares" in this same order, so reordering these labels without
     * changing those listeners would send the wrong sort_by value.
     */
    String[] sortOptions = new String[]{"Newest", "Expiring Soon", "Most Liked", "Most Viewed", "Most Shared"};
    RelatedColorBean relatedColorBean;
    Toolbar toolbar;
    public boolean offerslistbool = false;
    /**
     * Replaced by a new list on every successful offers or sort response; the click listeners read
     * this field at click time, so they always index into the list the current adapter was built
     * from.
     */
    List<myoffers> offerslist;
    String cate_name;
    /**
     * Set to true or false in update() alongside the stored grid flag.
     */
    Boolean original = true;
    String displaysubcat;
    /**
     * URL of the most recent sorted request, rebuilt by showrequiredoffers on every sort choice.
     */
    String URLstatus;


    /**
     * The requests are queued before the grid, list and pager views are looked up further down;
     * this works because Volley delivers responses on the main thread, after onCreate has
     * returned. The extras notifi and submenu_ad, and display_offers when notifi is not "2", are
     * dereferenced with equalsIgnoreCase, so each must be present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offers_list);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // Progress spinner shared by the offers and sort requests; it is cancelable, and both the
        // success and error listeners dismiss it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // Supplies the location name, push location, user token and grid/list flag read throughout
        // this class, and receives the logout updates in invalidToken.
        relatedColorBean = new RelatedColorBean(this);


        isSubcat = getIntent().getExtras().getString("display_offers");
        notification = getIntent().getExtras().getString("notifi");
        getcat_id = getIntent().getExtras().getString("category_id");
        subcat_ad = getIntent().getExtras().getString("submenu_ad");


        // Notification path: the category id arrives in the "offer_shop" extra, no Category or
        // subCategory object is read, and getlocationbasedOffers uses the push location instead of
        // the saved one.
        if (notification.equalsIgnoreCase("2")) {
            category_id = getIntent().getExtras().getString("offer_shop");
            getlocationbasedOffers();

        } else {
            // Subcategory path: the subCategory extra must be present, because getoffers,
            // onCreateOptionsMenu and showrequiredoffers all call subcategory.getId().
            if (isSubcat.equalsIgnoreCase("1")) {
                categoryobj = (Category) getIntent().getExtras().get("cate");
                cate_sub_id = categoryobj.getId();
                category_id = categoryobj.getId();
                subcategory = (subCategory) getIntent().getExtras().get("subcate");
                getoffers(cate_sub_id);
            } else {
                // Category-wide path; getSerializable returns the same extra that get() reads in
                // the branch above.
                categoryobj = (Category) getIntent().getExtras().getSerializable("cate");
                catid = categoryobj.getId();
                category_id = categoryobj.getId();
                getlocationbasedOffers();
            }

        }
        // The advert source is chosen independently of the offers path; the "subcat_ad" value
        // leads to getAdvertisement_subcat, which also reads subcategory.getId(), so it needs the
        // subcategory extra as well.
        if (subcat_ad.equalsIgnoreCase("subcat_ad")) {
            getAdvertisement_subcat();
        } else {
            getAdvertisement();
        }
        // Both views start hidden; the first offers response makes exactly one of them visible
        // according to the stored grid/list flag, so a failed or unparseable response leaves both
        // hidden.
        gridView = findViewById(R.id.grid_view);
        listView = findViewById(R.id.list_view);
        gridView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        Window window = this.getWindow();
        //clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor is only called on Lollipop or later, and any exception it throws
            // is printed rather than allowed to stop onCreate.
            try {
                window.setStatusBarColor(Color.DKGRAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Icon font used by the close button of the sort dialog; showdialog loads it again before
        // use.
        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        // The indicator is bound to the still-empty pager here so swipes update currentPage from
        // the start; each advertisement response binds it again after giving the pager its
        // adapter.
        try {
            indicator = findViewById(R.id.indicator);
            viewPager = findViewById(R.id.view_pager1);
            indicator.setViewPager(viewPager);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception e) {
            Log.e("Error on this", e.getMessage());
        }

        // Runs after setContentView because it needs the toolbar found above.
        initToolBar();

    }

    /**
     * Loads offers for one category and the subcategory stored in the subcategory field;
     * categoryId becomes the category parameter and subcategory.getId() the sub_category
     * parameter, so subcategory must be non-null. On success it fills offerslist, shows the grid
     * or list, starts the advert timer and wires the item clicks.
     */
    public void getoffers(final String categoryId) {

        dialog.show();
        // Created lazily and then shared by every request in this activity, so whichever request
        // runs first creates it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = getString(R.string.live_url) + "locationOffers?location=" + relatedColorBean.getLocation_name() + "&category=" + categoryId + "&sub_category=" + subcategory.getId() + "&token=" + relatedColorBean.getUser_token();

        // GET with a null body; the response must be a JSON object whose "offers" key holds an
        // array.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();

                // Every key below is read with getString, which throws JSONException when a key is
                // missing; one incomplete offer aborts the whole parse, so nothing is shown and no
                // timer is started.
                try {
                    // Parsing json array response
                    JSONArray offers = response.getJSONArray("offers");

                    // A fresh list each time, so the adapter built below never shares a list with
                    // an earlier response.
                    offerslist = new ArrayList<>();
                    // looping through all offers
                    for (int i = 0; i < offers.length(); i++) {
                        JSONObject offer_json = offers.getJSONObject(i);
                        myoffers offerlistobj = new myoffers();

                        offerlistobj.setOffer_id(offer_json.getString("offer_id"));
                        offerlistobj.setLocation_id(offer_json.getString("location_id"));
                        offerlistobj.setCategory_id(offer_json.getString("category_id"));
                        offerlistobj.setShop_id(offer_json.getString("shop_id"));
                        offerlistobj.setOffer_img(offer_json.getString("offer_img"));
                        offerlistobj.setItem(offer_json.getString("item"));
                        offerlistobj.setShop_name(offer_json.getString("shop_name"));
                        offerlistobj.setOriginal_price(offer_json.getString("original_price"));
                        offerlistobj.setDiscount_price(offer_json.getString("discount_price"));
                        offerlistobj.setDiscount_percentage(offer_json.getString("discount_percentage"));
                        offerlistobj.setValid_for(offer_json.getString("valid_for"));
                        offerlistobj.setValid_from(offer_json.getString("valid_from"));
                        offerlistobj.setValid_upto(offer_json.getString("valid_upto"));
                        offerlistobj.setOffer_description(offer_json.getString("offer_description"));
                        offerlistobj.setSub_category_id(offer_json.getString("sub_category_id"));
                        offerlistobj.setCreated_at(offer_json.getString("created_at"));
                        offerlistobj.setAddress(offer_json.getString("address"));
                        offerlistobj.setStreet(offer_json.getString("street"));
                        offerlistobj.setOffer_post_days(offer_json.getString("posted_on_days"));
                        offerlistobj.setOffer_post_hours(offer_json.getString("posted_on_hours"));
                        offerlistobj.setOffer_post_mins(offer_json.getString("posted_on_minutes"));
                        offerlistobj.setOffer_exp_days(offer_json.getString("validtill_days"));
                        offerlistobj.setOffer_expt_hours(offer_json.getString("validtill_hours"));
                        offerlistobj.setOffer_exp_mins(offer_json.getString("validtill_minutes"));
                        offerslist.add(offerlistobj);

                    }

                    // The stored flag means grid when true and list when false; the list adapter
                    // also receives subcat_ad.
                    if (relatedColorBean.isList_r_grid() == true) {
                        ItemsAdapter adapter = new ItemsAdapter(offerslist, OffersActivity.this);
                        listView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        gridView.setAdapter(adapter);
                    } else {
                        ListItemAdapter listItemAdapter = new ListItemAdapter(offerslist, OffersActivity.this, subcat_ad);
                        gridView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listView.setAdapter(listItemAdapter);
                    }

                    // auto-advance the advertisement pager
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            if (currentPage >= NUM_PAGES - 1) {
                                currentPage = 0;
                            }
                            // This posts the current index and then advances it. With NUM_PAGES at
                            // 5 the timer shows pages 0, 1, 2 and 3; at 4, or past it after a swipe,
                            // the check above resets to 0, so the timer loops over four pages.
                            viewPager.setCurrentItem(currentPage++, true);
                        }
                    };

                    // Timer.schedule with a delay and a period fires first after DELAY_MS and then
                    // every PERIOD_MS on the Timer's own background thread until cancelled.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, DELAY_MS, PERIOD_MS);

                    // A grid tap first checks for a Wi-Fi or mobile network; when one is found it
                    // opens the offer details with notifi "12" and the current subcat_ad, and
                    // finishes this screen so Back from the details does not return here.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (InternetConnection.checkConnection(OffersActivity.this)) {
                                Intent intent = new Intent(OffersActivity.this, OffersDetails.class);
                                intent.putExtra("offer_id", offerslist.get(position).getOffer_id());
                                intent.putExtra("cat_id", offerslist.get(position).getCategory_id());
                                intent.putExtra("shop_id", offerslist.get(position).getShop_id());
                                intent.putExtra("notifi", "12");
                                intent.putExtra("submenu_ad", subcat_ad);
                                startActivity(intent);

                                finish();
                            } else {
                                nointernet();
                            }
                        }

                    });

                    // The list tap opens the same details screen with the same extras but without
                    // the connection check.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(OffersActivity.this, OffersDetails.class);
                            intent.putExtra("offer_id", offerslist.get(position).getOffer_id());
                            intent.putExtra("cat_id", offerslist.get(position).getCategory_id());
                            intent.putExtra("shop_id", offerslist.get(position).getShop_id());
                            intent.putExtra("notifi", "12");
                            intent.putExtra("submenu_ad", subcat_ad);
                            startActivity(intent);
                            finish();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Only errors that carry an HTTP response body get past this check; timeouts and
            // no-connection errors have a null networkResponse and are only logged. A 400 goes
            // straight to invalidToken, while any other status, for example 401 or 500, first
            // shows the session-expired dialog.
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse.statusCode != 400) {
                        logout();
                    } else {
                        invalidToken();
                    }

                }

                Log.e("Volley", "Error");
            }

        }) {
            // These headers are sent with a GET that has no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads offers for the whole category in category_id with no sub_category parameter; on
     * success it does the same display, timer and click wiring as getoffers, except that the
     * detail intents also carry FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void getlocationbasedOffers() {

        dialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = "";
        // A notification launch ("2") queries the push location saved in RelatedColorBean; every
        // other launch queries the saved location name.
        if (notification.equalsIgnoreCase("2")) {
            url = getString(R.string.live_url) + "locationOffers?location=" + relatedColorBean.getPush_location() + "&category=" + category_id + "&token=" + relatedColorBean.getUser_token();
        } else {
            url = getString(R.string.live_url) + "locationOffers?location=" + relatedColorBean.getLocation_name() + "&category=" + category_id + "&token=" + relatedColorBean.getUser_token();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                try {

                    // Parsing json array response
                    JSONArray offers = response.getJSONArray("offers");
                    offerslist = new ArrayList<>();
                    // looping through all offers
                    for (int i = 0; i < offers.length(); i++) {
                        JSONObject offer_json = offers.getJSONObject(i);
                        myoffers offerlistobj = new myoffers();

                        offerlistobj.setOffer_id(offer_json.getString("offer_id"));
                        offerlistobj.setLocation_id(offer_json.getString("location_id"));
                        offerlistobj.setCategory_id(offer_json.getString("category_id"));
                        offerlistobj.setShop_id(offer_json.getString("shop_id"));
                        offerlistobj.setOffer_img(offer_json.getString("offer_img"));
                        offerlistobj.setItem(offer_json.getString("item"));
                        offerlistobj.setShop_name(offer_json.getString("shop_name"));
                        offerlistobj.setOriginal_price(offer_json.getString("original_price"));
                        offerlistobj.setDiscount_price(offer_json.getString("discount_price"));
                        offerlistobj.setDiscount_percentage(offer_json.getString("discount_percentage"));
                        offerlistobj.setValid_for(offer_json.getString("valid_for"));
                        offerlistobj.setValid_from(offer_json.getString("valid_from"));
                        offerlistobj.setValid_upto(offer_json.getString("valid_upto"));
                        offerlistobj.setOffer_description(offer_json.getString("offer_description"));
                        offerlistobj.setSub_category_id(offer_json.getString("sub_category_id"));
                        offerlistobj.setCreated_at(offer_json.getString("created_at"));
                        offerlistobj.setAddress(offer_json.getString("address"));
                        offerlistobj.setStreet(offer_json.getString("street"));
                        offerlistobj.setOffer_post_days(offer_json.getString("posted_on_days"));
                        offerlistobj.setOffer_post_hours(offer_json.getString("posted_on_hours"));
                        offerlistobj.setOffer_post_mins(offer_json.getString("posted_on_minutes"));
                        offerlistobj.setOffer_exp_days(offer_json.getString("validtill_days"));
                        offerlistobj.setOffer_expt_hours(offer_json.getString("validtill_hours"));
                        offerlistobj.setOffer_exp_mins(offer_json.getString("validtill_minutes"));
                        offerslist.add(offerlistobj);

                    }
                    if (relatedColorBean.isList_r_grid() == true) {
                        ItemsAdapter adapter = new ItemsAdapter(offerslist, OffersActivity.this);
                        listView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        gridView.setAdapter(adapter);
                    } else {
                        ListItemAdapter listItemAdapter = new ListItemAdapter(offerslist, OffersActivity.this, subcat_ad);
                        gridView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listView.setAdapter(listItemAdapter);
                    }
                    // auto-advance the advertisement pager
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            if (currentPage >= NUM_PAGES - 1) {
                                currentPage = 0;
                            }
                            viewPager.setCurrentItem(currentPage++, true);
                        }
                    };


                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, DELAY_MS, PERIOD_MS);

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (InternetConnection.checkConnection(OffersActivity.this)) {
                                Intent intent = new Intent(OffersActivity.this, OffersDetails.class);
                                // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an OffersDetails
                                // already in this task and close every activity above it, instead
                                // of stacking a new copy.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("offer_id", offerslist.get(position).getOffer_id());
                                intent.putExtra("cat_id", offerslist.get(position).getCategory_id());
                                intent.putExtra("shop_id", offerslist.get(position).getShop_id());
                                intent.putExtra("notifi", "12");
                                intent.putExtra("submenu_ad", subcat_ad);
                                startActivity(intent);

                                finish();
                            } else {
                                nointernet();
                            }

                        }

                    });

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(OffersActivity.this, OffersDetails.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("offer_id", offerslist.get(position).getOffer_id());
                            intent.putExtra("cat_id", offerslist.get(position).getCategory_id());
                            intent.putExtra("shop_id", offerslist.get(position).getShop_id());
                            intent.putExtra("notifi", "12");
                            intent.putExtra("submenu_ad", subcat_ad);
                            startActivity(intent);
                            finish();

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse.statusCode != 400) {
                        logout();
                    } else {
                        invalidToken();
                    }

                }

                Log.e("Volley", "Error");
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Keeps the Menu so update() can change the toggle icon later. The toggle shows the other
     * mode's icon: a list icon while the grid is visible and a grid icon while the list is
     * visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.searchandsort, menu);

        listGridItem = menu.findItem(R.id.list_icon);
        if (relatedColorBean.isList_r_grid() == true) {
            listGridItem.setIcon(getResources().getDrawable(R.drawable.ic_action_view_list));
        } else {
            listGridItem.setIcon(getResources().getDrawable(R.drawable.grid));
        }

        // The search widget hands appSearchData to the searchable activity, which receives it in
        // the search intent's SearchManager.APP_DATA bundle, together with the typed query.
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();

        Bundle appSearchData = new Bundle();
        appSearchData.putString("location_id", relatedColorBean.getLocation_name());
        appSearchData.putString("category_id", category_id);
        appSearchData.putString("search_status", "subcategory_based");

        // sub_cat_id is left out entirely for notification launches; "0" is sent for a
        // category-wide screen and the real subcategory id on the subcategory path.
        if (!notification.equalsIgnoreCase("2")) {
            if (isSubcat.equalsIgnoreCase("1")) {
                appSearchData.putString("sub_cat_id", subcategory.getId());
            } else {
                appSearchData.putString("sub_cat_id", "0");
            }
        }
        searchView.setAppSearchData(appSearchData);


        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return true;
    }


    /**
     * Returns true when the sort or toggle item was handled; when the toggle is pressed offline it
     * shows the no-connection dialog and falls through to return false. The up arrow is not
     * handled here but by the toolbar's navigation listener set in initToolBar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {

            case R.id.sorticon1:
                if (InternetConnection.checkConnection(OffersActivity.this)) {
                    showdialog();
                } else {
                    nointernet();
                }
                return true;
            case R.id.list_icon:
                if (InternetConnection.checkConnection(OffersActivity.this)) {
                    update();
                    return true;
                }
                nointernet();
                break;
        }
        return false;
    }

    /**
     * Flips the stored grid/list flag and rebuilds the matching adapter from the current
     * offerslist. For example, with the flag false (list showing) it stores true, switches the
     * icon to the list icon, hides the list and shows a new grid. Uses the menu kept by
     * onCreateOptionsMenu.
     */
    private void update() {
        listGridItem = menu.findItem(R.id.list_icon);
        if (relatedColorBean.isList_r_grid() == false) {
            listGridItem.setIcon(getResources().getDrawable(R.drawable.ic_action_view_list));
            original = true;
            relatedColorBean.setList_r_grid(true);

            ItemsAdapter adapter = new ItemsAdapter(offerslist, this);
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(adapter);

        } else if (relatedColorBean.isList_r_grid() == true) {
            listGridItem.setIcon(getResources().getDrawable(R.drawable.grid));
            original = false;
            relatedColorBean.setList_r_grid(false);

            ListItemAdapter listItemAdapter = new ListItemAdapter(offerslist, OffersActivity.this, subcat_ad);
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(listItemAdapter);
        }
    }

    /**
     * Loads the category adverts for the saved location and category_id and puts them into the
     * pager. Unlike the offers requests it shows no progress dialog. category_id, offer_id and
     * shop_id are copied only when the advert has them; every other key is required and a missing
     * one aborts the parse.
     */
    public void getAdvertisement() {


        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = getString(R.string.live_url) + "categoryAdvertisement?location_id=" + relatedColorBean.getLocation_name() + "&category_id=" + category_id + "&token=" + relatedColorBean.getUser_token();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Parsing json array response
                    JSONArray advertisements = response.getJSONArray("Advertisements");
                    List<advertisement> adv_list;
                    adv_list = new ArrayList<>();
                    // looping through all advertisements
                    for (int i = 0; i < advertisements.length(); i++) {
                        JSONObject advertisement_json = advertisements.getJSONObject(i);
                        advertisement advertisementobj = new advertisement();
                        advertisementobj.setId(advertisement_json.getString("id"));
                        advertisementobj.setLocation_id(advertisement_json.getString("location_id"));
                        if (advertisement_json.has("category_id")) {
                            advertisementobj.setCategory_id(advertisement_json.getString("category_id"));
                        }

                        if (advertisement_json.has("offer_id")) {
                            advertisementobj.setOffer_id(advertisement_json.getString("offer_id"));
                        }

                        advertisementobj.setAdvertisement_img(advertisement_json.getString("advertisement_img"));
                        advertisementobj.setAdvertisement_type(advertisement_json.getString("advertisement_type"));
                        advertisementobj.setAdvertisement_img_fullhd(advertisement_json.getString("advertisement_img_fullhd"));
                        advertisementobj.setIs_valid(advertisement_json.getString("is_valid"));
                        advertisementobj.setValid_upto(advertisement_json.getString("valid_upto"));


                        if (advertisement_json.has("shop_id")) {
                            advertisementobj.setShop_id(advertisement_json.getString("shop_id"));
                        }

                        adv_list.add(advertisementobj);

                    }
                    // The screen width in pixels is passed to the adapter along with the
                    // "category_adv" type string.
                    Display display = getWindowManager().getDefaultDisplay();
                    int width = display.getWidth();
                    adapter = new CustomSwipeAdapter(OffersActivity.this, adv_list, "category_adv", width);
                    // The new adapter replaces the pager's empty state, so the indicator is bound
                    // again and gets a new page listener to keep currentPage in step with swipes.
                    viewPager.setAdapter(adapter);
                    indicator.setViewPager(viewPager);
                    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            currentPage = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same handling as the offers requests, except that a 400 first shows an
                // unauthorized-access toast before invalidToken moves to the login screen.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse.statusCode != 400) {
                        logout();
                    } else {
                        Toast.makeText(OffersActivity.this, "Unauthorized access. Please login to get access", Toast.LENGTH_LONG).show();
                        invalidToken();
                    }

                }
                Log.e("Volley", "Error");
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads subcategory adverts using getcat_id, the raw "category_id" extra, rather than
     * category_id, together with subcategory.getId(). Every key below, including sort_order, is
     * required, so an advert without any one of them aborts the whole list.
     */
    public void getAdvertisement_subcat() {


        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = getString(R.string.live_url) + "subcategoryAdvertisement?location_id=" + relatedColorBean.getLocation_name() + "&category_id=" + getcat_id + "&sub_category_id=" + subcategory.getId() + "&token=" + relatedColorBean.getUser_token();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Parsing json array response
                    JSONArray advertisements = response.getJSONArray("Advertisements");
                    List<advertisement> adv_list;
                    adv_list = new ArrayList<>();
                    // looping through all advertisements
                    for (int i = 0; i < advertisements.length(); i++) {
                        JSONObject advertisement_json = advertisements.getJSONObject(i);
                        advertisement advertisementobj = new advertisement();
                        advertisementobj.setId(advertisement_json.getString("id"));
                        advertisementobj.setLocation_id(advertisement_json.getString("location_id"));
                        advertisementobj.setCategory_id(advertisement_json.getString("category_id"));
                        advertisementobj.setSub_category_id(advertisement_json.getString("sub_category_id"));
                        advertisementobj.setOffer_id(advertisement_json.getString("offer_id"));
                        advertisementobj.setShop_id(advertisement_json.getString("shop_id"));
                        advertisementobj.setAdvertisement_img(advertisement_json.getString("advertisement_img"));
                        advertisementobj.setAdvertisement_type(advertisement_json.getString("advertisement_type"));
                        advertisementobj.setAdvertisement_img_fullhd(advertisement_json.getString("advertisement_img_fullhd"));
                        advertisementobj.setSort_order(advertisement_json.getString("sort_order"));
                        advertisementobj.setIs_valid(advertisement_json.getString("is_valid"));
                        advertisementobj.setValid_upto(advertisement_json.getString("valid_upto"));


                        adv_list.add(advertisementobj);

                    }
                    Display display = getWindowManager().getDefaultDisplay();
                    int width = display.getWidth();
                    // Same pager setup as getAdvertisement, but the adapter is given the
                    // "sub_category_adv" type.
                    adapter = new CustomSwipeAdapter(OffersActivity.this, adv_list, "sub_category_adv", width);
                    viewPager.setAdapter(adapter);
                    indicator.setViewPager(viewPager);
                    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            currentPage = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse.statusCode != 400) {
                        logout();
                    } else {
                        Toast.makeText(OffersActivity.this, "Unauthorized access. Please login to get access", Toast.LENGTH_LONG).show();
                        invalidToken();
                    }

                }
                Log.e("Volley", "Error");
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * setSupportActionBar and setDisplayHomeAsUpEnabled must come first, because the navigation
     * icon that gets tinted white only exists once the up button is enabled. Tapping it finishes
     * this activity instead of navigating to a parent.
     */
    public void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the sort chooser in one of two ways by API level and keeps it in sortDialog (before
     * Lollipop) or listDialog (Lollipop and later). showrequiredoffers dismisses it with the same
     * version test, so the two must stay in step. Each row maps by position onto a server sort_by
     * value.
     */
    private void showdialog() {


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder builder = new AlertDialog.Builder(OffersActivity.this);
            View view = getLayoutInflater().inflate(R.layout.below_sortalert, null);
            builder.setView(view);
            ListView list = view.findViewById(R.id.listview);
            builder.setTitle("Sort By");
            sortDialog = builder.create();
            sortDialog.show();
            // Rows come from sortOptions, so row positions match the position checks in the click
            // listener above.
            ArrayAdapter<String> adapter = new ArrayAdapter(OffersActivity.this, android.R.layout.simple_list_item_1, sortOptions);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (position == 0) {
                        showrequiredoffers("latest");
                    } else if (position == 1) {
                        showrequiredoffers("ending_soon");
                    } else if (position == 2) {
                        showrequiredoffers("likes");
                    } else if (position == 3) {
                        showrequiredoffers("views");
                    } else if (position == 4) {
                        showrequiredoffers("shares");
                    }
                }
            });


        } else {
            // On Lollipop and later a Material dialog with its own close button replaces the
            // AlertDialog title bar.
            listDialog = new Dialog(OffersActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.sortalert, null, false);
            TextView close = view.findViewById(R.id.close);
            fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            // The close string is drawn with the icon font set on the next line, so it appears as
            // a glyph rather than text.
            close.setText(getString(R.string.close_icon));
            close.setTypeface(fontAwesomeFont);
            listDialog.setContentView(view);
            listDialog.setCancelable(true);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listDialog.dismiss();
                }
            });

            ListView list = listDialog.findViewById(R.id.listview);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (position == 0) {
                        showrequiredoffers("latest");
                    } else if (position == 1) {
                        showrequiredoffers("ending_soon");
                    } else if (position == 2) {
                        showrequiredoffers("likes");
                    } else if (position == 3) {
                        showrequiredoffers("views");
                    } else if (position == 4) {
                        showrequiredoffers("shares");
                    }
                }
            });
            ArrayAdapter<String> adapter = new ArrayAdapter(OffersActivity.this, android.R.layout.simple_list_item_1, sortOptions);
            list.setAdapter(adapter);

            listDialog.show();
        }


    }

    /**
     * Sorts on the server: it requests the same offers again with a sort_by value, replaces
     * offerslist, and gives the current grid or list a new adapter without changing which one is
     * visible. The subcategory path adds sub_category; otherwise the location follows the
     * notification rule used by getlocationbasedOffers. It does not start another advert timer or
     * re-add click listeners; the earlier listeners read the new offerslist.
     */
    private void showrequiredoffers(String sort_value) {
        dialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        if ("1".equalsIgnoreCase(isSubcat)) {
            URLstatus = getString(R.string.live_url) + "locationOffers?location=" + relatedColorBean.getLocation_name() + "&category=" + category_id + "&sub_category=" + subcategory.getId() + "&sort_by=" + sort_value + "&token=" + relatedColorBean.getUser_token();

        } else {
            URLstatus = getString(R.string.live_url) + "locationOffers?location=" + (notification.equalsIgnoreCase("2") ? relatedColorBean.getPush_location() : relatedColorBean.getLocation_name()) + "&category=" + category_id + "&sort_by=" + sort_value + "&token=" + relatedColorBean.getUser_token();

        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLstatus, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                try {
                    // Parsing json array response
                    JSONArray offers = response.getJSONArray("offers");

                    offerslist = new ArrayList<>();
                    // looping through all offers
                    for (int i = 0; i < offers.length(); i++) {
                        JSONObject offer_json = offers.getJSONObject(i);
                        myoffers offerlistobj = new myoffers();

                        offerlistobj.setOffer_id(offer_json.getString("offer_id"));
                        offerlistobj.setLocation_id(offer_json.getString("location_id"));
                        offerlistobj.setCategory_id(offer_json.getString("category_id"));
                        offerlistobj.setShop_id(offer_json.getString("shop_id"));
                        offerlistobj.setOffer_img(offer_json.getString("offer_img"));
                        offerlistobj.setItem(offer_json.getString("item"));
                        offerlistobj.setShop_name(offer_json.getString("shop_name"));
                        offerlistobj.setOriginal_price(offer_json.getString("original_price"));
                        offerlistobj.setDiscount_price(offer_json.getString("discount_price"));
                        offerlistobj.setDiscount_percentage(offer_json.getString("discount_percentage"));
                        offerlistobj.setValid_for(offer_json.getString("valid_for"));
                        offerlistobj.setValid_from(offer_json.getString("valid_from"));
                        offerlistobj.setValid_upto(offer_json.getString("valid_upto"));
                        offerlistobj.setOffer_description(offer_json.getString("offer_description"));
                        offerlistobj.setSub_category_id(offer_json.getString("sub_category_id"));
                        offerlistobj.setCreated_at(offer_json.getString("created_at"));
                        offerlistobj.setAddress(offer_json.getString("address"));
                        offerlistobj.setStreet(offer_json.getString("street"));
                        offerlistobj.setOffer_post_days(offer_json.getString("posted_on_days"));
                        offerlistobj.setOffer_post_hours(offer_json.getString("posted_on_hours"));
                        offerlistobj.setOffer_post_mins(offer_json.getString("posted_on_minutes"));
                        offerlistobj.setOffer_exp_days(offer_json.getString("validtill_days"));
                        offerlistobj.setOffer_expt_hours(offer_json.getString("validtill_hours"));
                        offerlistobj.setOffer_exp_mins(offer_json.getString("validtill_minutes"));
                        offerslist.add(offerlistobj);

                    }
                    // The sort dialog is closed only after a successful parse, so it stays open if
                    // the request fails or the JSON is incomplete.
                    if (relatedColorBean.isList_r_grid() == true) {
                        ItemsAdapter itemsAdapter = new ItemsAdapter(offerslist, OffersActivity.this);
                        gridView.setAdapter(itemsAdapter);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                            sortDialog.dismiss();
                        } else {
                            listDialog.dismiss();
                        }

                    } else if (relatedColorBean.isList_r_grid() == false) {
                        ListItemAdapter listItemAdapter = new ListItemAdapter(offerslist, OffersActivity.this, subcat_ad);
                        listView.setAdapter(listItemAdapter);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            sortDialog.dismiss();
                        } else {
                            listDialog.dismiss();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse.statusCode != 400) {
                        logout();
                    } else {
                        invalidToken();
                    }

                }
                Log.e("Volley", "Error");
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Reorders offerslist in place by discount price without rebuilding an adapter.
     * String.compareTo compares characters, so for example "100" sorts before "20".
     */
    public void sortbyprice() {
        Collections.sort(offerslist, new Comparator<myoffers>() {
            @Override
            public int compare(myoffers o1, myoffers o2) {
                return o1.getDiscount_price().compareTo(o2.getDiscount_price());
            }
        });


    }

    /**
     * Sorts offerslist by created_at, newest first, because the comparator compares the second
     * date with the first. A value that does not match yyyy-MM-dd HH:mm:ss makes that pair compare
     * equal (0), so such offers keep no defined place. It then rebuilds the current view and
     * dismisses listDialog.
     */
    public void sortNewest() {
        Collections.sort(offerslist, new Comparator<myoffers>() {
            @Override
            public int compare(myoffers o1, myoffers o2) {
                // A new SimpleDateFormat is made on every comparison, so the comparator keeps no
                // formatter state between calls.
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    Date date11 = myFormat.parse(o1.getCreated_at());
                    Date date22 = myFormat.parse(o2.getCreated_at());
                    return date22.compareTo(date11);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });


        if (relatedColorBean.isList_r_grid() == true) {
            ItemsAdapter itemsAdapter = new ItemsAdapter(offerslist, OffersActivity.this);
            gridView.setAdapter(itemsAdapter);
            listDialog.dismiss();
        } else if (relatedColorBean.isList_r_grid() == false) {
            ListItemAdapter listItemAdapter = new ListItemAdapter(offerslist, OffersActivity.this, subcat_ad);
            listView.setAdapter(listItemAdapter);
            listDialog.dismiss();
        }
    }

    /**
     * Sorts offerslist by valid_upto, earliest expiry first. Dates use the same pattern as
     * sortNewest, and a value that cannot be parsed compares as equal. It then rebuilds the
     * current view and dismisses listDialog.
     */
    public void sortExpiringSoon() {
        Collections.sort(offerslist, new Comparator<myoffers>() {
            @Override
            public int compare(myoffers o1, myoffers o2) {
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    Date date11 = myFormat.parse(o1.getValid_upto());
                    Date date22 = myFormat.parse(o2.getValid_upto());
                    return date11.compareTo(date22);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });


        if (relatedColorBean.isList_r_grid() == true) {
            ItemsAdapter itemsAdapter = new ItemsAdapter(offerslist, OffersActivity.this);
            gridView.setAdapter(itemsAdapter);
            listDialog.dismiss();
        } else if (relatedColorBean.isList_r_grid() == false) {
            ListItemAdapter listItemAdapter = new ListItemAdapter(offerslist, OffersActivity.this, subcat_ad);
            listView.setAdapter(listItemAdapter);

            listDialog.dismiss();
        }
    }

    /**
     * Invalidating the menu makes onCreateOptionsMenu run again, so the grid/list icon follows any
     * change made to the stored flag while this screen was in the background.
     */
    @Override
    protected void onResume() {
        invalidateOptionsMenu();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The ad timer's thread would otherwise keep running and post to this screen's pager.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * Shows a session-expired message; OK calls invalidToken, which already finishes this activity
     * before the finish() that follows.
     */
    public void logout() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialog.setMessage("Your session has been expired. Please login again");
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                invalidToken();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Clears the stored user and shopkeeper flags and the saved shop object, then opens Login with
     * NEW_TASK and CLEAR_TASK so the whole back stack is replaced and Back cannot return to
     * signed-in screens.
     */
    public void invalidToken() {
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");

        Intent intent = new Intent(OffersActivity.this, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a no-connection message as an AlertDialog before Lollipop, or as a Material dialog
     * from the internetconnection layout that only its OK button closes.
     */
    private void nointernet() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(
                        this);


                alertDialog.setMessage("Please check your data/WiFi  connection and try again later");


                alertDialog.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                return;
                            }
                        });


                alertDialog.create().show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A new dialog is built on every call and assigned to the field that the OK listener
            // cancels.
            noInternetDialog = new Dialog(OffersActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            noInternetDialog.setContentView(R.layout.internetconnection);
            noInternetDialog.setCanceledOnTouchOutside(false);
            TextView title = noInternetDialog.findViewById(R.id.title);
            title.setText("D-Hub");
            TextView text = noInternetDialog.findViewById(R.id.text);
            text.setText("Please check your data/WiFi \n connection and try again later");
            Button ok = noInternetDialog.findViewById(R.id.positive_button);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noInternetDialog.cancel();
                }


            });
            noInternetDialog.show();

        }
    }

    /**
     * Reports true only when Android returns an active network whose type is Wi-Fi or mobile; any
     * other type, or no active network, counts as offline. It checks only the network type and
     * does not call isConnected().
     */
    public static class InternetConnection {
        public static boolean checkConnection(Context context) {
            final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }

            return false;
        }

    }

}
