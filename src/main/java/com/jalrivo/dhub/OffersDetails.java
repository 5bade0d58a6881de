/*
 * Shows one offer's details screen for the offer id taken from the launching intent. onCreate
 * styles the icon fonts and starts two Volley GETs on one lazily created queue, one for the
 * details and one for the comments. The details reply fills the views and stores title, desc,
 * terms, lati, logi, likecount and the category, subcategory and shop ids in fields, which the
 * later like, share, terms, map and navigation actions read. A user token of "default" is handled
 * as a guest: contact data is masked and most actions open the login popup. Failed details or like
 * requests that carry a response body lead to invalidToken or logout.
 */
package com.jalrivo.dhub;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ceylonlabs.imageviewpopup.ImagePopup;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;
import com.jalrivo.dhub.Adapter.CommentsAdapter;
import com.jalrivo.dhub.Adapter.CustomSwipeAdapter;
import com.jalrivo.dhub.Bean.Category;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.commentsbean;
import com.jalrivo.dhub.Bean.myoffers;
import com.jalrivo.dhub.Bean.subCategory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersDetails extends AppCompatActivity{
    /**
     * Whether the current user likes the offer. The hasLiked key of the details reply sets it, and
     * each successful postLikes flips it. postLikes reads it to choose what to send: 0 when true,
     * 1 when false.
     */
    private boolean is_liked = false;
    Button moreoffer;
    Dialog popupDialog;
    Dialog dialog;
    ImagePopup imagePopup;
    /**
     * Comes from the intent only when notifi is not "2", and is replaced by shop_id from the
     * details reply. The More offers button passes it on to MoreOffers.
     */
    String shop_id;
    /**
     * Offer latitude as text, set only for non-guest tokens by the details reply. The direction
     * and address handlers read it together with logi to build the route.
     */
    String lati;
    List<commentsbean> comment_list;
    List<myoffers> details;
    ImageView direction;
    TextView share;
    TextView discountper, itemname, discountprice, dispercentage, valid, valid_from, org_price, offer_descript;
    TextView comments, likes, reviews,share_icon;
    TextView shopname, cirlelay;
    TextView personname, mobile, addres;
    TextView adress_icon,comment_icon,likes_icon,views_icon;
    LinearLayout contactdetails;
    EditText commentsend;
    Button send;
    ImageView image;
    CustomSwipeAdapter adapter;
    private static final int NUM_PAGES = 5;
    ViewPager viewPager;
    TextView contact_icon, mobile_icon, mobile_opt, rupee_icon;
    LinearLayout discountlay;
    LinearLayout address_lay;
    /**
     * title and desc feed the share text, terms feeds inputPopup, and getsubad is handed back to
     * OffersActivity on back or up navigation.
     */
    String title, catId,  notiication, getsubad,terms,desc;
    /**
     * Offer id used in every request URL and in the share text. With notifi "2" it comes from the
     * offer_shop extra, otherwise from offer_id.
     */
    String offer_Id;
    String  quick_login;
    String imgpos;
    /**
     * Offer longitude as text. It pairs with lati and follows the same rule, set only for
     * non-guest tokens.
     */
    String logi;
    Typeface fontAwesomeFont;
    Toolbar toolbar;
    RequestQueue requestQueue;
    TextView termsconditions,conditions;
    RelativeLayout comment_layout;
    LinearLayout likes_lay,views_lay,share_lay,pricelay,contact_person_name_lay;
    LinearLayout comment_link;
    Button test;
    int currentPage = 0;
    Timer timer;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000;
    private String isSubcat;
    String subcat_id="";
    private subCategory subcategory;
    /**
     * Like count as text. The empty string means the details have not arrived yet, and postLikes
     * uses that as its guard. The details reply first stores hasLiked here, then the likes value
     * of each offer replaces it. postLikes then keeps it in step with the number shown.
     */
    String likecount="";
    public boolean is_response = false;
    /**
     * Token read once at create time. onResume compares it with the currently stored token to
     * notice a login that started from this screen.
     */
    private String token="";
    /**
     * Supplies the user token, the user id and the device coordinates read by the requests and the
     * map intents. invalidToken clears its user flags.
     */
    RelatedColorBean relatedColorBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrolling_offerdetails);
        relatedColorBean = new RelatedColorBean(this);
        // Snapshot kept for onResume. Later checks in this class call getUser_token again and do
        // not use this copy.
        token = relatedColorBean.getUser_token();


        imagePopup = new ImagePopup(this);

        // Progress dialog that getoffer_details shows and that either of its callbacks dismisses.
        // Because it is cancelable, back closes the dialog without cancelling the request.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");


        Intent intent = getIntent();
        // The intent must carry extras that include notifi, because equalsIgnoreCase is called on
        // the value directly. With notifi "2", catId and shop_id stay null until the details reply
        // sets them.
        notiication = intent.getExtras().getString("notifi");
        getsubad = intent.getExtras().getString("submenu_ad");
        if(notiication.equalsIgnoreCase("2")){
            offer_Id = intent.getExtras().getString("offer_shop");
        }
        else{
            catId = intent.getExtras().getString("cat_id");
            offer_Id = intent.getExtras().getString("offer_id");
            shop_id = intent.getExtras().getString("shop_id");


        }




        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");


        contact_icon = findViewById(R.id.contact_icon);
        mobile_icon = findViewById(R.id.mobile_icon);
        adress_icon = findViewById(R.id.adress_icon);
        direction = findViewById(R.id.direction);

        rupee_icon = findViewById(R.id.money_icon);
        rupee_icon.setTypeface(fontAwesomeFont);
        rupee_icon.setTextColor(Color.WHITE);

        reviews = findViewById(R.id.reviews);
        likes = findViewById(R.id.likes);
        share = findViewById(R.id.share);

        TextView like_text = findViewById(R.id.like_text);
        TextView like_icon_text = findViewById(R.id.like_icon_text);
        TextView share_txt = findViewById(R.id.share_text);
        TextView views_text = findViewById(R.id.views_text);
        TextView share_icon_text = findViewById(R.id.share_icon_text);
        offer_descript = findViewById(R.id.offer_descript);

        // The SourceSansPro asset is loaded once and applied to the five label views. The
        // fontawesome typeface loaded above is used for the icon glyph views instead.
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.ttf");
        like_text.setTypeface(font1);
        like_icon_text.setTypeface(font1);
        share_txt.setTypeface(font1);
        views_text.setTypeface(font1);
        share_icon_text.setTypeface(font1);




        likes_icon = findViewById(R.id.likes_icon);
        share_icon = findViewById(R.id.share_icon);
        likes_lay = findViewById(R.id.likes_layout);
        views_lay = findViewById(R.id.views_layout);
        share_lay = findViewById(R.id.share_layout);


        // Starts the details request before the click handlers below are attached. A tap on likes
        // before the reply arrives is ignored, because likecount is still empty.
        getoffer_details();
        // Tapping the likes row toggles the like through postLikes. That method returns at once
        // while likecount is still empty, that is, until the details have loaded.
        likes_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postLikes();

            }
        });

        views_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Opens the system share sheet with the offer link and the title and desc fields, which
        // stay null until the details load. It then reports the share with a GET to
        // offer/share/{id}. When the reply contains shareCount, that value replaces the share
        // count text, without the "*" prefix that the details reply adds.
        share_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://offers-portal.example/share?id="+offer_Id+ "\nTitle Name:"+title+ "\nDescription:"+desc);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "offer_info");
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, ""));

                // Each request path creates the shared queue on first use, because any of them may
                // be the first to run.
                if (requestQueue == null) requestQueue = Volley.newRequestQueue(OffersDetails.this);
                String url = getString(R.string.live_url) + "offer/share/" + offer_Id + "?token=" + relatedColorBean.getUser_token() + "";
                JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                if(response.has("shareCount")){
                                    try {
                                        share.setText(response.getString("shareCount"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }


                                Log.d("Response", response.toString());
                            }

                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Shows the server's error text when the body has one, otherwise a
                                // generic message; see errorText.
                                Toast.makeText(OffersDetails.this, errorText(volleyError), Toast.LENGTH_SHORT).show();
                            }
                        }) {

                    /**
                     * Passing some request headers
                     */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Only these two headers are sent. The token travels in the query string
                        // of the URL.
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json");
                        headers.put("X-Requested-With", "XMLHttpRequest");
                        return headers;
                    }
                };
                requestQueue.add(request_json);

            }
        });

        // The like icon starts as a grey outline. The hasLiked value in the details reply may
        // switch it to the filled icon.
        likes_icon.setTypeface(fontAwesomeFont);
        share_icon.setTypeface(fontAwesomeFont);

        likes_icon.setText(getResources().getString( R.string.like_icon));
        likes_icon.setTextColor(Color.GRAY);
        share_icon.setTextColor(Color.GRAY);

        contact_icon.setText(getResources().getString(R.string.person_icon));
        mobile_icon.setText(getResources().getString(R.string.mobile_icon));
        adress_icon.setText(getResources().getString(R.string.adress_icon));

        contact_icon.setTypeface(fontAwesomeFont);
        mobile_icon.setTypeface(fontAwesomeFont);
        adress_icon.setTypeface(fontAwesomeFont);
        adress_icon.setTextColor(getResources().getColor(R.color.adress_icon_color2));

        contact_icon.setTextColor(Color.GRAY);
        mobile_icon.setTextColor(Color.GRAY);


        conditions = findViewById(R.id.conditions);
        conditions.setText("Terms & Conditions");
        // OR-ing the flag keeps the current paint flags and adds the underline.
        conditions.setPaintFlags(conditions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        conditions.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             inputPopup();
              }
         });

        // setStatusBarColor only takes effect when the window is not translucent and is allowed to
        // draw the system bar backgrounds, so both flag changes come before it.
        Window window = this.getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor was added in API 21, so earlier versions keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.DKGRAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        pricelay=findViewById(R.id.footer1);
         discountlay=findViewById(R.id.dis);

        moreoffer = findViewById(R.id.moreoffers_btn);
        // Connectivity is checked first and the guest token second. Only a signed-in user with an
        // active network reaches MoreOffers. The shop_id and catId it receives are the latest
        // ones, from the details reply if that has arrived, otherwise from the intent.
        moreoffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (InternetConnection.checkConnection(OffersDetails.this)) {

                    if(relatedColorBean.getUser_token().equalsIgnoreCase("default")){

                        loginview_popup();
                    }

                    else {
                        Intent i = new Intent(OffersDetails.this, MoreOffers.class);
                        i.putExtra("shop_id", shop_id);
                        i.putExtra("status", false);
                        i.putExtra("category_id", catId);
                        i.putExtra("notifi", "12");
                        startActivity(i);

                    }


                } else {
                    nointernet();
                }
            }
        });

        // The offer's comments are listed under the details; signed-in users add one with send.
        comments = findViewById(R.id.comments);
        comment_link = findViewById(R.id.comment_link);
        commentsend = findViewById(R.id.commentsend);
        send = findViewById(R.id.send);
        // Guests get the login popup. Signed-in users post the current text of commentsbox through
        // postComment.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                    loginview_popup();
                } else {
                    postComment();
                }
            }
        });
        // The comments request runs alongside the details request. The two replies may arrive in
        // either order, because each updates different views.
        getComments();
        initToolBar();


    }

    /**
     * Lists the offer's comments (GET offer/comment/{id}) through CommentsAdapter, one row each,
     * under the "Comments (n)" heading.
     */
    public void getComments() {
        // Shares the queue with the other requests and creates it if this is the first one.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = getString(R.string.live_url) + "offer/comment/" + offer_Id + "?token=" + relatedColorBean.getUser_token();
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If the comments key is missing, getJSONArray throws. The catch below
                            // then leaves the previous rows and heading as they were.
                            JSONArray data = response.getJSONArray("comments");
                            // A new list is built on each call, so a reload after posting replaces
                            // the comments instead of adding to them.
                            comment_list = new ArrayList<commentsbean>();
                            for (int i = 0; i < data.length(); i++) {
                                commentsbean comment = new commentsbean();
                                comment.setFirst_name(data.getJSONObject(i).getString("first_name"));
                                comment.setComment(data.getJSONObject(i).getString("comment"));
                                comment_list.add(comment);
                            }
                            CommentsAdapter commentsAdapter = new CommentsAdapter(OffersDetails.this, comment_list, OffersDetails.this);
                            // Old rows are removed before new ones are added, so repeated calls do
                            // not stack duplicates. Every row is inflated right away into the
                            // LinearLayout, with no view recycling.
                            comment_link.removeAllViews();
                            for (int i = 0; i < commentsAdapter.getCount(); i++) {
                                comment_link.addView(commentsAdapter.getView(i, null, comment_link));
                            }
                            // For example, three comments give the heading "Comments (3)".
                            comments.setText("Comments (" + comment_list.size() + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The details request handles an expired session; this one only logs.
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
        requestQueue.add(request_json);
    }
    /**
     * Shows the offer's terms in one of two dialog styles, chosen by API level. Below Lollipop it
     * uses an AppCompat AlertDialog. From Lollipop on it uses a Material-themed Dialog built from
     * terms_condition_popup. Both show the same fallback text when terms is missing.
     */
    public void inputPopup() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Missing terms arrive as "" or as the text "null". Both show the fallback message, as
            // does null, before the details have loaded or when they failed.
            if(terms == null || terms.equalsIgnoreCase("") || terms.equalsIgnoreCase("null")){
                builder.setMessage("no terms and conditions!");

            }
            else {
                builder.setMessage(terms);

            }
            // Because the dialog is not cancelable, it closes only through the OK button.
            builder.setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog pop_up_Dialog = builder.create();
            pop_up_Dialog.setTitle("Terms & Conditions");
            pop_up_Dialog.show();


        } else {
            // The popupDialog field is shared with nointernet, and each call replaces the dialog
            // it holds. The close and OK handlers below therefore act on whichever dialog was
            // created last.
            popupDialog = new Dialog(OffersDetails.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            popupDialog.setContentView(R.layout.terms_condition_popup);

            TextView title = popupDialog.findViewById(R.id.title);
            title.setText("Terms & Conditions");

            final TextView close = popupDialog.findViewById(R.id.close);
            // The icon typeface is loaded again here before it is applied to the close glyph.
            fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            close.setText(getString(R.string.close_icon));
            close.setTypeface(fontAwesomeFont);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupDialog.dismiss();

                }
            });


            Button btn = popupDialog.findViewById(R.id.positive_button);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // cancel also dismisses the dialog. No cancel listener is set, so its effect
                    // is the same as the dismiss used on the close glyph.
                    popupDialog.cancel();
                }
            });

            TextView terms_and_cond = popupDialog.findViewById(R.id.term_conditions);

            // Uses the same missing-terms test as the pre-Lollipop branch above.
            if(terms == null || terms.equalsIgnoreCase("") || terms.equalsIgnoreCase("null")){
                terms_and_cond.setText("no terms and conditions!");

            }
            else {
                terms_and_cond.setText(terms);

            }

            popupDialog.show();

        }
    }




    /**
     * Fetches offerDetails for offer_Id and shows the progress dialog until either callback
     * dismisses it. The success path reads hasLiked, then goes through the offers array. It copies
     * each offer into a myoffers bean and writes it straight into the views and fields, so with
     * several offers the values of the last one remain. onCreate calls it, and onResume calls it
     * again after a guest has logged in.
     */
    private void getoffer_details() {

        dialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = getString(R.string.live_url) + "offerDetails?offer_id=" + offer_Id + "&token=" + relatedColorBean.getUser_token() + "";
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before parsing, so a JSON failure below does not
                        // leave it showing.
                        dialog.dismiss();
                        try {

                            // "0" means not liked, and any other value counts as liked. If the key
                            // is absent, is_liked and the icon keep their current state.
                            if(response.has("hasLiked")){
                                likecount = response.getString("hasLiked");

                                if(likecount.equalsIgnoreCase("0")){
                                    is_liked = false;
                                    likes_icon.setText(getResources().getString( R.string.like_icon));
                                    likes_icon.setTextColor(Color.GRAY);
                                }
                                else {
                                    is_liked = true;
                                    likes_icon.setText(getResources().getString( R.string.like_fill_icon));
                                    likes_icon.setTextColor(getResources().getColor(R.color.mobile_icon_color));
                                }
                            }

                            // A missing offers array throws, and the catch at the end skips every
                            // view update.
                            JSONArray data = response.getJSONArray("offers");


                            //parse the JSON response of other objects

                            List<myoffers> offers_list = new ArrayList<myoffers>();


                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);

                                myoffers getoffers = new myoffers();

                                // Each getString in this block throws JSONException when its key
                                // is missing. That ends the loop for this offer and for all later
                                // ones. The contact keys further down are checked with has()
                                // first.
                                getoffers.setOffer_id(object.getString("offer_id"));
                                getoffers.setLocation_id(object.getString("location_id"));
                                getoffers.setCategory_id(object.getString("category_id"));
                                getoffers.setSub_category_id(object.getString("sub_category_id"));
                                getoffers.setShop_id(object.getString("shop_id"));
                                getoffers.setOffer_img(object.getString("offer_img"));
                                getoffers.setItem(object.getString("item"));
                                getoffers.setShop_name(object.getString("shop_name"));
                                getoffers.setOriginal_price(object.getString("original_price"));
                                getoffers.setDiscount_price(object.getString("discount_price"));
                                getoffers.setDiscount_percentage(object.getString("discount_percentage"));
                                getoffers.setValid_for(object.getString("valid_for"));
                                getoffers.setValid_from(object.getString("valid_from"));
                                getoffers.setValid_upto(object.getString("valid_upto"));
                                getoffers.setOffer_description(object.getString("offer_description"));

                                title = object.getString("item");
                                desc=object.getString("offer_description");
                                // "null" or an empty description becomes "..." in the share text
                                // only. The description view at the end of the loop shows the raw
                                // value.
                                if(desc.equalsIgnoreCase("null")||desc.equalsIgnoreCase("")){
                                    desc="...";
                                }

                                // Coordinates are kept only for signed-in tokens. The direction
                                // and address handlers send guests to login before they read lati
                                // and logi.
                                if (!relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                    getoffers.setLoc_lati(object.getString("latitude"));
                                    getoffers.setLoc_longi(object.getString("longitude"));
                                    lati=object.getString("latitude");
                                    logi=object.getString("longitude");


                                }

                                getoffers.setTerms_conditions(object.getString("terms_conditions"));
                                terms= object.getString("terms_conditions");
                                likecount = object.getString("likes");
                                getoffers.setIs_active(object.getString("is_active"));
                                getoffers.setViews(object.getString("views"));
                                getoffers.setLikes(object.getString("likes"));
                                getoffers.setShares(object.getString("shares"));
                                getoffers.setComments(object.getString("comments"));



                                // Each optional contact key defaults to "", so the later trim and
                                // equalsIgnoreCase calls always get a string. On Android,
                                // getString turns a JSON null into the text "null", which is why
                                // later checks test for both "null" and "".
                                if (object.has("street")) {

                                    getoffers.setStreet(object.getString("street"));
                                } else {
                                    getoffers.setStreet("");
                                }

                                if (object.has("address")) {

                                    getoffers.setAddress(object.getString("address"));
                                } else {
                                    getoffers.setAddress("");
                                }

                                if (object.has("contact_person")) {

                                    getoffers.setContact_person(object.getString("contact_person"));
                                } else {
                                    getoffers.setContact_person("");
                                }

                                if (object.has("mobile")) {

                                    getoffers.setMobile(object.getString("mobile"));
                                } else {
                                    getoffers.setMobile("");
                                }

                                if (object.has("alternative_mobile")) {

                                    getoffers.setAlt_mobile(object.getString("alternative_mobile"));
                                } else {
                                    getoffers.setAlt_mobile("");
                                }

                                getoffers.setShop_image1(object.getString("shop_image1"));
                                getoffers.setIs_valid(object.getString("is_valid"));

                                //adding  object to List

                                offers_list.add(getoffers);


                                // These values overwrite the ids from the intent. Back navigation,
                                // up navigation and More offers therefore use the server's
                                // category, subcategory and shop.
                                subcat_id = getoffers.getSub_category_id();
                                catId = getoffers.getCategory_id();
                                shop_id = getoffers.getShop_id();


                                     shopname = findViewById(R.id.shopname);
                                     org_price = findViewById(R.id.orginal_price);
                                     valid = findViewById(R.id.valid);
                                     valid_from = findViewById(R.id.valid1);
                                     addres = findViewById(R.id.address);
                                     discountper = findViewById(R.id.discount);
                                     itemname = findViewById(R.id.itemname);
                                     contactdetails = findViewById(R.id.contactdetails);
                                     discountprice = findViewById(R.id.disountprice);
                                     image = findViewById(R.id.img);
                                     mobile = findViewById(R.id.mobile);
                                     mobile_opt = findViewById(R.id.mobile_opt);
                                     personname = findViewById(R.id.personname);
                                     offer_descript = findViewById(R.id.offer_descript);
                                     offer_descript.setTextColor(Color.GRAY);

                                discountprice.setTextColor(Color.WHITE);


                                // toTitleCase formats the shop name, for example "CITY  mart"
                                // becomes "City  Mart".
                                shopname.setText(toTitleCase(object.getString("shop_name")));

                                shopname.setTextColor(Color.BLACK);

                                org_price.setText(object.getString("original_price"));

                                discountper.setText(object.getString("discount_percentage"));

                                itemname.setText(toTitleCase(object.getString("item")));

                                discountprice.setText(object.getString("discount_price"));


                                // Guests see an underlined "click to view" for both phone numbers.
                                // Assigning the flag replaces all paint flags rather than adding
                                // to them. For signed-in users a missing number shows ten
                                // asterisks, and a present number clears the flags with
                                // setPaintFlags(0).
                                if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {

                                    mobile.setText("click to view");
                                    mobile.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                                    mobile_opt.setText("click to view");
                                    mobile_opt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                                } else {

                                    if (getoffers.getMobile().equalsIgnoreCase("null") || getoffers.getMobile().equalsIgnoreCase("")) {
                                        mobile.setText("**********");
                                    } else {
                                        mobile.setText(getoffers.getMobile());
                                        mobile.setPaintFlags(0);

                                    }


                                    if (getoffers.getAlt_mobile().equalsIgnoreCase("null") || getoffers.getAlt_mobile().equalsIgnoreCase("")) {
                                        mobile_opt.setText("**********");
                                    } else {
                                        mobile_opt.setText(getoffers.getAlt_mobile());
                                        mobile_opt.setPaintFlags(0);
                                    }
                                }

                                if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {

                                    addres.setText("click to view");
                                    addres.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                                } else {
                                    // Joins the trimmed street and address with a comma. For
                                    // example, " Main St " and "North Area" give "Main St, North
                                    // Area", and two empty parts give ", ".
                                    addres.setText(getoffers.getStreet().trim() + ", " + getoffers.getAddress().trim());
                                    addres.setPaintFlags(0);
                                }

                                if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {

                                    personname.setText("click to view");
                                    personname.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                                } else {

                                    // A contact person that is "null" or empty shows asterisks.
                                    // Only the shown name clears the underline.
                                    if (getoffers.getContact_person().equalsIgnoreCase("null") || getoffers.getContact_person().equalsIgnoreCase("")) {
                                    personname.setText("**********");
                                } else {
                                    personname.setText(getoffers.getContact_person());
                                        personname.setPaintFlags(0);
                                }
                                }
                                // A guest gets an alert whose Ok button opens Login with
                                // guest_login set to quick_login. Otherwise, a latitude or
                                // longitude that is "null" or empty shows a toast. Valid
                                // coordinates open a maps directions URL, with the device location
                                // from relatedColorBean as the start and the offer's lati and logi
                                // as the destination. setClassName ties the intent to the Google
                                // Maps activity only.
                                direction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {

                                            android.app.AlertDialog.Builder alt_bld = new android.app.AlertDialog.Builder(OffersDetails.this);
                                            alt_bld.setMessage("Please login to view this info.").setCancelable(
                                                    true).setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog, int id) {
                                                            Intent intent = new Intent(OffersDetails.this, Login.class);
                                                            intent.putExtra("guest_login", "quick_login");
                                                            startActivity(intent);
                                                        }
                                                    });
                                            android.app.AlertDialog alert = alt_bld.create();
                                            alert.show();

                                        }

                                        else {
                                            if(lati.equalsIgnoreCase("null") || logi.equalsIgnoreCase("null")){
                                                Toast.makeText(OffersDetails.this, "Route map is currently unavailable", Toast.LENGTH_LONG).show();
                                            }
                                            else {
                                                if(lati.equalsIgnoreCase("") || logi.equalsIgnoreCase("")){
                                                    Toast.makeText(OffersDetails.this, "Route map is currently unavailable", Toast.LENGTH_LONG).show();
                                                }
                                                else {
                                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                            Uri.parse("http://maps.google.com/maps?saddr=" + relatedColorBean.getLatitude() + "," + relatedColorBean.getLongitude() + "&daddr=" + lati + "," + logi));
                                                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                                    startActivity(intent);

                                                }
                                            }

                                        }

                                    }
                                });



                                    address_lay = findViewById(R.id.linear);
                                    contact_person_name_lay= findViewById(R.id.contact_person);


                                // A guest gets the login popup. A signed-in user gets the same
                                // route handling as the direction icon: a toast for missing
                                // coordinates, otherwise the maps intent.
                                address_lay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {


                                            if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                                loginview_popup();
                                            }

                                            else {
                                                if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {

                                                    android.app.AlertDialog.Builder alt_bld = new android.app.AlertDialog.Builder(OffersDetails.this);
                                                    alt_bld.setMessage("Unauthorized access. Please login to get access.").setCancelable(
                                                            true).setPositiveButton("Ok",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        DialogInterface dialog, int id) {
                                                                    Intent intent = new Intent(OffersDetails.this, Login.class);
                                                                    intent.putExtra("guest_login", "quick_login");
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                    android.app.AlertDialog alert = alt_bld.create();
                                                    alert.show();

                                                }

                                                else {
                                                    if(lati.equalsIgnoreCase("null") || logi.equalsIgnoreCase("null")){
                                                        Toast.makeText(OffersDetails.this, "Route map is currently unavailable", Toast.LENGTH_LONG).show();
                                                    }
                                                    else {
                                                        if(lati.equalsIgnoreCase("") || logi.equalsIgnoreCase("")){
                                                            Toast.makeText(OffersDetails.this, "Route map is currently unavailable", Toast.LENGTH_LONG).show();
                                                        }
                                                        else {
                                                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                                    Uri.parse("http://maps.google.com/maps?saddr=" + relatedColorBean.getLatitude() + "," + relatedColorBean.getLongitude() + "&daddr=" + lati + "," + logi));
                                                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                                            startActivity(intent);

                                                        }
                                                    }
                                                }






                                            }

                                        }
                                    });
                                    // Only guests get a response here, the login popup. For
                                    // signed-in users the name is already visible.
                                    contact_person_name_lay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                                loginview_popup();
                                            }

                                        }
                                    });



                                // The counts come from this offer's fields. Likes and shares carry
                                // a "*" prefix. For example, likes "5" shows as "*5", and a later
                                // postLikes rewrites the count as "6" without the prefix.
                                reviews.setText(object.getString("views"));
                                likes.setText("*"+object.getString("likes"));
                                share.setText("*"+object.getString("shares"));
                                offer_descript.setText("Description: "+object.getString("offer_description"));
                                // A guest gets the login popup. ACTION_DIAL opens the dialer with
                                // the number filled in and does not place the call. An empty
                                // number or the text "null" does nothing.
                                mobile.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {




                                        if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                            loginview_popup();
                                        }
                                else {
                                            if (getoffers.getMobile().equalsIgnoreCase("null") || getoffers.getMobile().equalsIgnoreCase("")) {

                                            } else {

                                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                                intent.setData(Uri.parse("tel:" + getoffers.getMobile()));
                                                startActivity(intent);

                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                ActivityCompat.checkSelfPermission(OffersDetails.this, Manifest.permission.CALL_PHONE);


                                            }


                                        }

                                    }
                                });
                                // Works like the main number, but uses alternative_mobile.
                                mobile_opt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                            loginview_popup();
                                        }

else {
                                            if (getoffers.getAlt_mobile().equalsIgnoreCase("null") || getoffers.getAlt_mobile().equalsIgnoreCase(""))
                                                  {


                                            } else {


                                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                                intent.setData(Uri.parse("tel:" + getoffers.getAlt_mobile()));
                                                startActivity(intent);

                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                ActivityCompat.checkSelfPermission(OffersDetails.this, Manifest.permission.CALL_PHONE);


                                            }


                                        }

                                    }
                                });

                                     // An empty image name shows the bundled placeholder. Any
                                     // other name is loaded by Picasso from live_url_string
                                     // followed by storage/offers/ and the file name.
                                     if (getoffers.getOffer_img().equalsIgnoreCase("")) {
                                          image.setImageResource(R.mipmap.image_700);
                                     } else {
                                         Picasso.with(OffersDetails.this.getApplicationContext())
                                                .load(getResources().getString(R.string.live_url_string)+"storage/offers/" + getoffers.getOffer_img())
                                                 .into(image);

                                }

                                     imgpos=getoffers.getOffer_img();

                                // Each offer builds its own ImagePopup here, separate from the
                                // field created in onCreate.
                                final ImagePopup imagePopup = new ImagePopup(OffersDetails.this);
// Initialize ImagePopup
                                imagePopup.setBackgroundColor(Color.TRANSPARENT);
                                imagePopup.setHideCloseIcon(false);
                                imagePopup.setImageOnClickClose(true);  // Allow clicking the image to close the popup
// Create the popup from a Picasso target at URL :
                                imagePopup.initiatePopupWithPicasso(getResources().getString(R.string.live_url_string)+"storage/offers/" + getoffers.getOffer_img());
                                // Tapping the image opens FullScreenImageActivity with only the
                                // file name, not the full URL. An empty name or the text "null"
                                // shows a toast instead.
                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if(getoffers.getOffer_img().equalsIgnoreCase("")||getoffers.getOffer_img().equalsIgnoreCase("null")){
                                            Toast.makeText(OffersDetails.this, "Offer image is unavilable", Toast.LENGTH_LONG).show();
                                        }
                                        else {

                                            Intent intent = new Intent(OffersDetails.this, FullScreenImageActivity.class);
                                            intent.putExtra("image", getoffers.getOffer_img());
                                            startActivity(intent);
                                        }

                                        }
                                });



                                // Both dates are expected as year-month-day text and are shown as
                                // day, abbreviated month name and year, in the default locale. A
                                // value that does not parse shows as an empty string.
                                String expiredate = object.getString("valid_upto");
                                //Change the expired date in the string format
                                String date = formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", expiredate);
                                valid.setText(date);

                                String fromdate = object.getString("valid_from");
                                //Change the start date in the string format
                                String date1= formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", fromdate);
                                valid_from.setText(date1);


                                // The two checks run in order, so when both apply the second one
                                // wins. "0", "null" and "" all count as missing. For example,
                                // original "0" with discount "20" hides the price row and keeps
                                // the discount. If both are "0", the price row is shown again and
                                // the discount is hidden.
                                if(object.getString("original_price").equalsIgnoreCase("0")||object.getString("original_price").equalsIgnoreCase("null")||object.getString("original_price").equalsIgnoreCase(""))
                                {
                                    pricelay.setVisibility(View.GONE);
                                    rupee_icon.setVisibility(View.GONE);

                                    discountper.setVisibility(View.VISIBLE);
                                    discountper.setVisibility(View.VISIBLE);
                                }
                                if(object.getString("discount_percentage").equalsIgnoreCase("0")||object.getString("discount_percentage").equalsIgnoreCase("null")||object.getString("discount_percentage").equalsIgnoreCase(""))

                                {
                                    pricelay.setVisibility(View.VISIBLE);
                                    rupee_icon.setVisibility(View.VISIBLE);

                                    discountper.setVisibility(View.GONE);
                                    discountper.setVisibility(View.GONE);
                                }

                            }

                            // OR-ing keeps the existing flags and adds strike-through. It runs
                            // once, after the loop, and only once an offer has looked the view up.
                            if (org_price != null) org_price.setPaintFlags(org_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


                        } catch (JSONException e) {
                            e.printStackTrace();

                        }


                    }
                }
                        , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The progress dialog is dismissed first. When there is a response body,
                        // status 400 calls invalidToken, which clears the user flags and opens
                        // Login as a new task, and also shows a toast. Any other status opens
                        // logout's session-expired alert. Without a network response, for example
                        // on a timeout or with no connection, only the log line runs.
                        dialog.dismiss();
                        NetworkResponse networkResponse = volleyError.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            switch (networkResponse.statusCode) {
                                case 400:
                                    invalidToken();
                                    Toast.makeText(OffersDetails.this, "Unauthorized access. Please login to get access", Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    logout();
                                    break;
                            }

                        }

                            Log.e("Volley", "Error"); }

                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };

        requestQueue.add(request_json);

    }

    /**
     * Offers Login or NewUserRegister, both opened with guest_login set to quick_login, and closes
     * the popup before navigating. Below Lollipop the taps are taken on the login_lay and reg_lay
     * layouts of the inflated view. From Lollipop on they are taken on the buttons.
     */
    public void loginview_popup() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(OffersDetails.this);
            LayoutInflater factory = getLayoutInflater();
            View mView = factory.inflate(R.layout.below_version_quicklogin, null);

            alertDialogBuilder.setView(mView);

            Button button_login = mView.findViewById(R.id.login);
            Button button_register = mView.findViewById(R.id.register);
            RelativeLayout login = mView.findViewById(R.id.login_lay);
            RelativeLayout register = mView.findViewById(R.id.reg_lay);

            alertDialogBuilder.setTitle("Please login to view this content");
            final android.app.AlertDialog alert = alertDialogBuilder.create();
            alert.show();
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alert.dismiss();
                    Intent intent = new Intent(OffersDetails.this, Login.class);
                    intent.putExtra("guest_login", "quick_login");
                    startActivity(intent);

                }

            });
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alert.dismiss();
                    Intent intent = new Intent(OffersDetails.this, NewUserRegister.class);
                    intent.putExtra("guest_login", "quick_login");
                    startActivity(intent);

                }

            });



        } else {
            // This final local dialog shadows the progress-dialog field. The click handlers close
            // only this popup.
            final Dialog dialog = new Dialog
                    (this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog.setContentView(R.layout.quicklogin);

            Button button_login = dialog.findViewById(R.id.login);
            Button button_register = dialog.findViewById(R.id.register);

            button_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    Intent intent = new Intent(OffersDetails.this, Login.class);
                    intent.putExtra("guest_login", "quick_login");
                    startActivity(intent);


                }
            });
            button_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    Intent intent = new Intent(OffersDetails.this, NewUserRegister.class);
                    intent.putExtra("guest_login", "quick_login");
                    startActivity(intent);
                }
            });

            dialog.show();



    }
    }
    /**
     * Sends offer_id and like (1 to like, 0 to unlike) as a JSON body. Because the body is not
     * null, Volley sends a POST, with the token in the query. The count and icon change only after
     * success. For example, likecount "5" with is_liked false sends 1 and shows 6 with a filled
     * icon. A second tap sends 0 and shows 5 again.
     */
    public void postLikes() {
        // The like count and state are known only once the details have loaded.
        if (likecount.equalsIgnoreCase("")) return;

        JSONObject jsonBody = new JSONObject();

        try{

            jsonBody.put("offer_id",offer_Id);
            jsonBody.put("like",(is_liked)?0:1);

        }

        catch(JSONException e){
            e.printStackTrace();
        }

        final String url = getString(R.string.live_url)+"offer/like?token="+relatedColorBean.getUser_token()+"";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest request = new JsonObjectRequest(url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        if(is_liked){
                        // likecount must hold digits here, or parseInt throws. When unliking, the
                        // decrement stops at zero, so a count of "0" stays 0.
                        int like_count =  Integer.parseInt(likecount);
                            if (like_count > 0) {
                                like_count--;
                            }
                            likecount = "" + like_count;
                            likes.setText(""+likecount);
                            likes_icon.setText(getResources().getString( R.string.like_icon));
                            likes_icon.setTextColor(Color.GRAY);
                            is_liked = false;

                        }

                        else{

                            int lcount = Integer.parseInt(likecount)+1;
                            likes.setText(""+lcount);
                            likecount = ""+lcount;
                            likes_icon.setText(getResources().getString( R.string.like_fill_icon));
                            likes_icon.setTextColor(getResources().getColor(R.color.mobile_icon_color));
                            is_liked = true;
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {

                    // Status 400 calls invalidToken and any other status calls logout. The toast
                    // below still shows in every case, including when there is no network
                    // response.
                    switch (networkResponse.statusCode) {
                        case 400:
                            invalidToken();
                            break;
                        default:
                            logout();
                            break;
                    }

                }
                Toast.makeText(OffersDetails.this, errorText(volleyError), Toast.LENGTH_SHORT).show();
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
        requestQueue.add(request);
    }



    /** The server's "error" from a failed answer's body when it has one, else the usual message. */
    private String errorText(VolleyError volleyError) {
        NetworkResponse networkResponse = volleyError.networkResponse;
        if (networkResponse != null && networkResponse.data != null) {
            try {
                // For example, the body {"error":"x"} gives "x". The bytes are decoded with the
                // platform default charset.
                return new JSONObject(new String(networkResponse.data)).getString("error");
            } catch (JSONException e) {
                // Not JSON, or no "error" in it.
            }
        }
        return "Problem occured. Please try again later!";
    }

    /**
     * Posts user_id and the comment text as a JSON body, sent as a POST, to offer/comment/{id}.
     * Unlike the other requests, the URL carries no token. On success the raw response JSON is
     * shown in a toast.
     */
    public void postComment() {

        JSONObject jsonBody = new JSONObject();

        try{

            jsonBody.put("user_id",relatedColorBean.getGetuserid());
            jsonBody.put("comment",commentsend.getText().toString());

        }

        catch(JSONException e){
            e.printStackTrace();
        }

        final String url = getString(R.string.live_url)+ "offer/comment/"+ offer_Id;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest request = new JsonObjectRequest(url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Toast.makeText(OffersDetails.this, response.toString(), Toast.LENGTH_SHORT).show();
                        // The box is cleared and the list reloaded with the new comment.
                        commentsend.setText("");
                        getComments();
                        onResume();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(OffersDetails.this, errorText(volleyError), Toast.LENGTH_SHORT).show();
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
        requestQueue.add(request);
    }

    /**
     * Must run after the toolbar is found in onCreate. getNavigationIcon only returns the up arrow
     * once setDisplayHomeAsUpEnabled(true) has set it, and that icon is then tinted white.
     */
    public void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        (toolbar.getNavigationIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                            // Up navigation builds the same OffersActivity intent as
                            // onBackPressed, using the current catId, subcat_id and getsubad, then
                            // finishes this screen.
                            Intent i = new Intent(OffersDetails.this,
                                    OffersActivity.class);
                            Category category = new Category();
                            category.setId(catId);
                            i.putExtra("cate", category);
                            i.putExtra("display_offers", "0");
                            i.putExtra("notifi", "12");
                            i.putExtra("submenu_ad", getsubad);
                            i.putExtra("category_id", catId);

                            // For these three category ids, display_offers changes to "1" and a
                            // subCategory holding subcat_id and catId is added.
                            if ("4".equalsIgnoreCase(catId) || "14".equalsIgnoreCase(catId) || "15".equalsIgnoreCase(catId)) {
                                i.putExtra("display_offers", "1");
                                subCategory subcateobj = new subCategory();
                                subcateobj.setId(subcat_id);
                                subcateobj.setCategory_id(catId);
                                i.putExtra("subcate", subcateobj);
                            }
                            i.putExtra("status", false);
                            startActivity(i);
                            finish();




            }
        });

        final CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.toolbar_layout);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.setExpanded(true);

// hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // scrollRange is read on the first callback, when the layout has a measured size, and
            // is then cached. isShow makes sure the title is cleared only once per collapse,
            // instead of on every offset change.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The sum is zero only when the bar is fully collapsed. For example, a range of
                // 300 and an offset of -300 give 0, and the title "Offer Details" appears.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("Offer Details");
                   isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle("");
                    isShow = false;
                }
            }
        });



    }

    /**
     * Title-cases each whitespace-separated word: the first non-space character goes through
     * toTitleCase and the rest are lowercased. Whitespace is kept as it is. For example, "hELLO
     * wORLD" becomes "Hello  World". Null returns null and "" returns "".
     */
    public static String toTitleCase(String s) {
        if (s == null) return null;

        boolean nextTitleCase = true;

        StringBuilder sb = new StringBuilder(s);
        int len = sb.length();

        for (int i = 0; i < len; i++) {
            char c = sb.charAt(i);

            if (nextTitleCase) {
                if (!Character.isWhitespace(c)) {
                    c = Character.toTitleCase(c);
                    nextTitleCase = false;
                }
            } else {
                if (Character.isWhitespace(c)) {
                    nextTitleCase = true;
                } else {
                    c = Character.toLowerCase(c);
                }
            }
            sb.setCharAt(i, c);
        }

        return sb.toString();
    }

    /**
     * Reformats a date string from inputFormat to outputFormat, using the default locale for both.
     * A ParseException is printed and "" is returned. inputDate must not be null, because that
     * exception is not caught here.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputDate;

    }

    /**
     * Starts OffersActivity with the same extras as the toolbar's up button, then finishes this
     * screen before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(OffersDetails.this,
                OffersActivity.class);
        Category category = new Category();
        category.setId(catId);
        i.putExtra("cate", category);
        i.putExtra("display_offers", "0");
        i.putExtra("notifi", "12");
        i.putExtra("submenu_ad", getsubad);
        i.putExtra("category_id", catId);

        if ("4".equalsIgnoreCase(catId) || "14".equalsIgnoreCase(catId) || "15".equalsIgnoreCase(catId)) {
            i.putExtra("display_offers", "1");
            subCategory subcateobj = new subCategory();
            subcateobj.setId(subcat_id);
            subcateobj.setCategory_id(catId);
            i.putExtra("subcate", subcateobj);
        }
        i.putExtra("status", false);
        startActivity(i);
        finish();
        super.onBackPressed();
    }

    /**
     * Reloads the details only when the screen was opened as a guest and the stored token has
     * changed since then, that is, after a login started from the popup. The masked contact data
     * then fills in. The token field keeps its create-time value, so each later resume reloads
     * again.
     */
    @Override
    protected void onResume() {


        if (token.equalsIgnoreCase("default")) {

            if (!token.equalsIgnoreCase(relatedColorBean.getUser_token())) {
                getoffer_details();
            }
        }
        super.onResume();
    }

    /**
     * Returns true only for an active WiFi or mobile network. Any other network type, or no active
     * network, returns false.
     */
    public static class InternetConnection {
        public static boolean checkConnection(Context context) {
            final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null) { // connected to the internet
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    // connected to wifi
                    return true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // connected to the mobile provider's data plan
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Shows a session-expired alert. Its Ok button runs invalidToken, which opens Login as a new
     * task, and then finishes. The alert is not set as non-cancelable, so dismissing it with back
     * leaves the user on this screen.
     */
    public void logout() {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(OffersDetails.this);
        alt_bld.setMessage("Your session has been expired. Please login again");
        alt_bld.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        invalidToken();
                        finish();
                    }
                });
        alt_bld.show();
    }
    /**
     * Clears the user and shopkeeper flags and the stored shop object, then starts Login. NEW_TASK
     * together with CLEAR_TASK removes every activity in the task, so back from Login does not
     * return here.
     */
    public void invalidToken() {
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent intent = new Intent(OffersDetails.this, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    /**
     * Shows the no-connection message in one of two styles, chosen by API level, like inputPopup.
     * From Lollipop on, the dialog reuses the popupDialog field. A tap outside does not close it,
     * only the positive button does.
     */
    private void nointernet() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Please check your data/WiFi  connection and try again later");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            popupDialog = new Dialog(OffersDetails.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            popupDialog.setContentView(R.layout.internetconnection);
            popupDialog.setCanceledOnTouchOutside(false);
            TextView title = popupDialog.findViewById(R.id.title);
            TextView text = popupDialog.findViewById(R.id.text);
            title.setText("D-Hub");
            text.setText("Please check your data/WiFi \n connection and try again later");

            Button btn = popupDialog.findViewById(R.id.positive_button);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    popupDialog.cancel();

                }
            });


            popupDialog.show();



        }
    }

}
