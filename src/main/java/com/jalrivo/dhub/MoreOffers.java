/*
 * Shows one shop's active offers in a grid, with the shop's name, image, address, contact person
 * and phone numbers in a collapsing header. onCreate reads the shop id from the launching intent,
 * builds a progress dialog, sets up the toolbar and calls getshopwiseoffers. That method's Volley
 * response fills a myoffers list, writes the header views and click handlers, and binds the grid,
 * whose items open OffersDetails. The stored user token, read through relatedColorBean, decides
 * throughout whether contact data is shown or replaced by a login prompt. onResume fetches again
 * when a user who opened the screen without logging in has since logged in.
 */
package com.jalrivo.dhub;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;
import com.jalrivo.dhub.Adapter.MoreOffersAdapter;
import com.jalrivo.dhub.Bean.Category;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.myoffers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared between onCreate, the asynchronous response listener and the
 * click handlers it installs, so most state here is written once a response arrives and read later
 * by user taps.
 */
public class MoreOffers extends AppCompatActivity {


    /**
     * Created lazily on the first fetch and reused when onResume triggers another fetch, so repeat
     * loads do not build a new queue.
     */
    RequestQueue  requestQueue;
    /**
     * dialog is the progress spinner shown around each offers request; dialog1 is rebuilt by
     * nointernet each time the offline notice is needed.
     */
    Dialog dialog,dialog1;

    Category category;

    myoffers offer;
    Toolbar toolbar;
    Typeface fontAwesomeFont;
    RelatedColorBean relatedColorBean;

    TextView shopname, addres, mobile,share,mobile_opt,personname;
    LinearLayout contactdetails,address_lay,contact_person_name_lay;
    ImageView shopimage;
    /**
     * shop_id goes straight into the request URL; notiication selects which intent extra supplies
     * it.
     */
    String cat_id,shop_id,notiication;
    /**
     * Snapshot of the user token taken in onCreate; onResume compares it with the currently stored
     * token to detect a login that happened while this screen was in the background.
     */
    private String token = "";
    /**
     * Coordinates of the shop taken from the parsed offers; they are written only when the user is
     * logged in and are read later by the address click handler to build a route.
     */
    String  lati,logi;

    /**
     * Order matters: the layout must be set before any findViewById, the progress dialog must
     * exist before getshopwiseoffers shows it, and the toolbar field must be found before
     * initToolBar uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.latest_moreoffers_activity);


        relatedColorBean = new RelatedColorBean(this);


        // Kept for onResume; the request itself reads the token again from relatedColorBean, so a
        // later reload always sends the current one.
        token = relatedColorBean.getUser_token();

        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");


        // The window background is made transparent so only the custom progress layout is visible,
        // and the dialog is cancelable so the back key can dismiss it while a request is pending.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        // The launching intent must carry a "notifi" string extra, since the branch below depends
        // on its value.
        notiication=getIntent().getExtras().getString("notifi");

        // A value of "2" means only a shop id is passed under "offer_shop"; any other value means
        // the caller passed the full myoffers and Category objects plus a separate "shop_id"
        // string.
        if (notiication.equalsIgnoreCase("2"))
        {
            shop_id=getIntent().getExtras().getString("offer_shop");

        }else {
            offer = (myoffers) getIntent().getExtras().get("shop");
            category = (Category) getIntent().getExtras().get("cate");
            shop_id = getIntent().getExtras().getString("shop_id");

        }



        toolbar = findViewById(R.id.toolbar);
        // The toolbar title is blanked here because the collapsing layout's title is what appears,
        // and initToolBar shows or hides that depending on scroll position.
        toolbar.setTitle("");

        shopname = findViewById(R.id.shopname);
        addres = findViewById(R.id.address);
        mobile = findViewById(R.id.mobile);
        mobile_opt=findViewById(R.id.mobile_opt);
        contactdetails = findViewById(R.id.contactdetails);

        personname = findViewById(R.id.personname);

        TextView contact_icon = findViewById(R.id.contact_icon);
        TextView mobile_icon = findViewById(R.id.mobile_icon);
        TextView adress_icon = findViewById(R.id.adress_icon);

        shopimage = findViewById(R.id.imageView3);

        // The icon glyphs come from string resources and only render as icons once the icon font
        // below is applied to the same views.
        contact_icon.setText(getResources().getString(R.string.person_icon));
        mobile_icon.setText(getResources().getString(R.string.mobile_icon));
        adress_icon.setText(getResources().getString(R.string.adress_icon));


        contact_icon.setTypeface(fontAwesomeFont);
        mobile_icon.setTypeface(fontAwesomeFont);
        adress_icon.setTypeface(fontAwesomeFont);

        adress_icon.setTextColor(getResources().getColor(R.color.adress_icon_color2));
        contact_icon.setTextColor(Color.GRAY);
        mobile_icon.setTextColor(Color.GRAY);

        // Translucency is cleared and system bar backgrounds are enabled so that the status bar
        // colour set next actually shows; setStatusBarColor exists only from Lollipop, hence the
        // version check.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.DKGRAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


      initToolBar();
      getshopwiseoffers();
    }

    /**
     * Shows the progress dialog, creates the screen's request queue on the first call, and requests
     * the shop's active offers (is_active=1). Both the success and error listeners dismiss the dialog.
     */
    private void getshopwiseoffers() {
        dialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(MoreOffers.this);

        // The URL joins the live_url resource, the endpoint, the shop id, the active-only filter
        // and the current token; for example shop_id "15" gives a query of
        // shop=15&is_active=1&token= followed by the stored token.
        String url = getString (R.string.live_url ) + "shopwiseOffers?shop="+shop_id+"&is_active=1&token="+relatedColorBean.getUser_token();



        // A GET with a null body; the JSON object the server returns is passed to the listener
        // below.
        JsonObjectRequest offersdetails = new JsonObjectRequest(Request.Method.GET, url,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        // The spinner is dismissed before parsing so that a JSONException later in
                        // this method cannot leave it on screen.
                        dialog.dismiss();
                        try {

                            // The response must contain an "offers" array; if it is missing,
                            // getJSONArray throws, the catch below only logs it, and the grid is
                            // never bound.
                            JSONArray jsonArray = jsonObj.getJSONArray("offers");

                            // Declared final so the grid's item click listener can read offers by
                            // position after this method returns.
                            final List<myoffers> offerslist = new ArrayList<myoffers>();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Each field read with getString (without a has check) is
                                // required; one missing key throws and aborts parsing of all
                                // remaining offers.
                                myoffers myoffers = new myoffers();

                                myoffers.setOffer_id(jsonObject.getString("offer_id"));
                                myoffers.setLocation_id(jsonObject.getString("location_id"));
                                myoffers.setCategory_id(jsonObject.getString("category_id"));
                                myoffers.setSub_category_id(jsonObject.getString("sub_category_id"));
                                myoffers.setShop_id(jsonObject.getString("shop_id"));
                                myoffers.setOffer_img(jsonObject.getString("offer_img"));
                                myoffers.setItem(jsonObject.getString("item"));
                                myoffers.setShop_name(jsonObject.getString("shop_name"));
                                myoffers.setOriginal_price(jsonObject.getString("original_price"));
                                myoffers.setDiscount_price(jsonObject.getString("discount_price"));
                                myoffers.setDiscount_percentage(jsonObject.getString("discount_percentage"));
                                myoffers.setValid_for(jsonObject.getString("valid_for"));
                                myoffers.setValid_from(jsonObject.getString("valid_from"));
                                myoffers.setValid_upto(jsonObject.getString("valid_upto"));
                                myoffers.setOffer_description(jsonObject.getString("offer_description"));
                                myoffers.setIs_active(jsonObject.getString("is_active"));

                                // Coordinates are read only for logged-in users. Since lati and
                                // logi are overwritten on each pass, they end up holding the last
                                // offer's values.
                                if (!relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                    myoffers.setLoc_lati(jsonObject.getString("latitude") );
                                    myoffers.setLoc_longi(jsonObject.getString("longitude"));


                                    lati = jsonObject.getString("latitude");
                                    logi = jsonObject.getString("longitude");

                                }

                                // These contact fields are optional: a missing key becomes an
                                // empty string, so the later empty-string checks cover both
                                // missing and blank values.
                                if (jsonObject.has("street"))
                                {
                                    myoffers.setStreet(jsonObject.getString("street"));
                                }
                                else
                                {
                                    myoffers.setStreet("");
                                }
                                if (jsonObject.has("address"))
                                {
                                    myoffers.setAddress(jsonObject.getString("address"));
                                }
                                else
                                {
                                    myoffers.setAddress("");

                                }
                                if (jsonObject.has("contact_person"))
                                {
                                    myoffers.setContact_person(jsonObject.getString("contact_person"));
                                }
                                else
                                {
                                    myoffers.setContact_person("");
                                }
                                if (jsonObject.has("mobile"))
                                {
                                    myoffers.setMobile(jsonObject.getString("mobile"));
                                }
                                else
                                {
                                    myoffers.setMobile("");

                                }if (jsonObject.has("alternative_mobile"))
                            {
                                myoffers.setAlt_mobile(jsonObject.getString("alternative_mobile"));
                            }
                            else
                            {
                                myoffers.setAlt_mobile("");

                            }

                                myoffers.setShop_image1(jsonObject.getString("shop_image1"));
                                myoffers.setIs_valid(jsonObject.getString("is_valid"));

                                offerslist.add(myoffers);

                                // The header views are written inside the loop, so each offer
                                // overwrites the previous one and the screen ends up showing the
                                // last offer's shop data; the name is title-cased, for example
                                // "GREEN mart" becomes "Green Mart".
                                shopname.setText(toTitleCase(jsonObject.getString("shop_name")));

                                // Users without a login see an underlined "click to view" prompt.
                                // Logged-in users see the number with underline removed, or
                                // asterisks when the value is empty or the text "null", which is
                                // what getString returns for a JSON null.
                                if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                    mobile.setText("click to view");
                                    mobile_opt.setText("click to view");
                                    mobile.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                                    mobile_opt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                                } else {
                                    if (!myoffers.getMobile().equalsIgnoreCase("null") && !myoffers.getMobile().equalsIgnoreCase("")) {
                                        mobile.setText(myoffers.getMobile());
                                        mobile.setPaintFlags(0);
                                    } else {
                                        mobile.setText("**********");
                                    }

                                    // Same rule as the main number, applied to the alternative
                                    // number.
                                    if (!myoffers.getAlt_mobile().equalsIgnoreCase("null") && !myoffers.getAlt_mobile().equalsIgnoreCase("")) {
                                        mobile_opt.setText(myoffers.getAlt_mobile());
                                        mobile_opt.setPaintFlags(0);
                                    } else {
                                        mobile_opt.setText("**********");
                                    }
                                }


                                if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                    addres.setText("click to view");
                                    addres.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                                } else {
                                    // Street and address are trimmed and joined with a comma; for
                                    // example street "" and address "Main Rd" produce ", Main Rd".
                                    addres.setText(myoffers.getStreet().trim() + ", " + myoffers.getAddress().trim());
                                    addres.setPaintFlags(0);
                                }

                                // Same masking rule as the phone numbers: a login prompt for users
                                // without a login, asterisks for an empty or "null" name.
                                if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                    personname.setText("click to view");
                                    personname.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                                } else {
                                    if (!myoffers.getContact_person().equalsIgnoreCase("null") && !myoffers.getContact_person().equalsIgnoreCase("")) {
                                        personname.setText(myoffers.getContact_person());
                                        personname.setPaintFlags(0);
                                    } else {
                                        personname.setText("**********");
                                    }
                                }

                                // These views and the click listeners below are looked up and
                                // reassigned on every pass, so the listeners that remain capture
                                // the last offer's myoffers object.
                                address_lay=findViewById(R.id.linear);
                                contact_person_name_lay=findViewById(R.id.contact_person);

                                // Users without a login get the login popup; otherwise a route
                                // from the user's stored position to the shop is opened when
                                // coordinates are available.
                                address_lay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                            loginview_popup();

                                        } else
                                        {
                                            if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(MoreOffers.this);
                                                builder.setMessage("Unauthorized access. Please login to get access.")
                                                        .setCancelable(true)
                                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {

                                                                Intent in = new Intent(MoreOffers.this, Login.class);
                                                                in.putExtra("guest_login", "quick_login");
                                                                startActivity(in);

                                                            }

                                                        });
                                                AlertDialog alert = builder.create();
                                                alert.show();

                                            }else
                                            {
                                                // A route is offered only when both coordinates are
                                                // neither the text "null" nor empty; otherwise the
                                                // user just gets a toast.
                                                if (lati.equalsIgnoreCase("null") || logi.equalsIgnoreCase("null") )
                                                {

                                                    Toast.makeText(MoreOffers.this,"Route map is currently unavailable",Toast.LENGTH_LONG).show();
                                                }
                                                else if (lati.equalsIgnoreCase("") || logi.equalsIgnoreCase("") )
                                                {

                                                    Toast.makeText(MoreOffers.this,"Route map is currently unavailable",Toast.LENGTH_LONG).show();
                                                }
                                                else {

                                                    // Builds a directions request from
                                                    // relatedColorBean's latitude and longitude to the
                                                    // shop's lati and logi, and sets an explicit class
                                                    // name so the intent is handled by the Maps app's
                                                    // activity rather than offered to other apps.
                                                    Intent intent =
                                                            new Intent(android.content.Intent.ACTION_VIEW,
                                                                    Uri.parse("http://maps.google.com/maps?saddr="+relatedColorBean.getLatitude()+","+relatedColorBean.getLongitude()+"&daddr="+lati+","+logi+""));
                                                    intent.setClassName("com.google.android.apps.maps",
                                                            "com.google.android.maps.MapsActivity");
                                                    startActivity(intent);
                                                }
                                            }

                                        }




                                    }
                                });
                                // The contact name is not actionable for logged-in users; tapping
                                // it only prompts users without a login.
                                personname.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                            loginview_popup();

                                        }
                                    }
                                });

                                // For logged-in users with a real number, ACTION_DIAL opens the
                                // dialer with the number filled in, and the user still has to
                                // place the call.
                                mobile.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                            loginview_popup();

                                        } else {

                                            if (!myoffers.getMobile().equalsIgnoreCase("null") && !myoffers.getMobile().equalsIgnoreCase("")) {
                                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                                callIntent.setData(Uri.parse("tel:" + myoffers.getMobile()));
                                                startActivity(callIntent);
                                                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                ActivityCompat.checkSelfPermission(MoreOffers.this, Manifest.permission.CALL_PHONE);
                                            }
                                        }


                                    }
                                });

                                // Same behaviour as the main number, using the alternative number.
                                mobile_opt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                                            loginview_popup();

                                        } else {

                                            if (!myoffers.getAlt_mobile().equalsIgnoreCase("null") && !myoffers.getAlt_mobile().equalsIgnoreCase("")) {
                                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                                callIntent.setData(Uri.parse("tel:" + myoffers.getAlt_mobile()));
                                                startActivity(callIntent);
                                                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                ActivityCompat.checkSelfPermission(MoreOffers.this, Manifest.permission.CALL_PHONE);
                                            }
                                        }


                                    }
                                });
                                // The shop image URL is live_url_string plus "storage/shops/" plus
                                // the file name; an empty or "null" name shows the bundled
                                // placeholder instead.
                                if (!jsonObject.getString("shop_image1").equalsIgnoreCase("") && !jsonObject.getString("shop_image1").equalsIgnoreCase("null")) {
                                    Picasso.with(MoreOffers.this)
                                            .load(getResources().getString(R.string.live_url_string) + "storage/shops/" + myoffers.getShop_image1())
                                            .into(shopimage);
                                } else {
                                    shopimage.setImageResource(R.mipmap.shop_images700);
                                }

                            }

                            // The adapter is built once, after the loop, from the complete list,
                            // so the grid shows every parsed offer even though the header reflects
                            // only the last.
                            MoreOffersAdapter offersAdapter = new MoreOffersAdapter(MoreOffers.this, offerslist,MoreOffers.this);

                            GridView gridView = findViewById(R.id.list_view);
                            gridView.setAdapter(offersAdapter);
                            // A tap first checks connectivity and shows the offline notice if
                            // needed, then opens OffersDetails with the tapped offer's ids and
                            // fixed "submenu_ad" and "notifi" values, and finishes this screen so
                            // Back does not return here.
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    if (!InternetConnection.checkConnection(MoreOffers.this)) {
                                        nointernet();
                                    }

                                    Intent in = new Intent(MoreOffers.this, OffersDetails.class);

                                    in.putExtra("offer_id", offerslist.get(position).getOffer_id());
                                    in.putExtra("cat_id", offerslist.get(position).getCategory_id());
                                    in.putExtra("shop_id", offerslist.get(position).getShop_id());
                                    in.putExtra("submenu_ad", "subad");
                                    in.putExtra("notifi", "12");
                                    startActivity(in);
                                    finish();
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        {
                            // Dismissed first so that every error path leaves no spinner behind.
                            dialog.dismiss();

                            // Volley leaves networkResponse null when no HTTP response arrived,
                            // for example on a timeout, and in that case the error is only logged.
                            final NetworkResponse response = error.networkResponse;
                            if (response != null && response.data != null) {
                                // Status 400 clears the session at once and jumps to Login with a
                                // toast; any other status that came with a body shows the expiry
                                // dialog, which clears the session only when Ok is pressed.
                                switch (response.statusCode) {
                                    case 400:
                                        invalidToken();

                                        Toast.makeText(MoreOffers.this, "Unauthorized access. Please login to get access", Toast.LENGTH_LONG).show();

                                        break;
                                    default:
                                        logout();
                                        break;
                                }
                            }
                            Log.e("Volley", "Error");
                        }
                    }
                }

        ) {

            // Every fetch sends these two headers; the token itself travels in the query string,
            // not in a header.
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };

        // Volley delivers both listeners on the main thread, which is why they can touch views
        // directly.
        requestQueue.add(offersdetails);



    }



    /**
     * Reloads only when the screen was opened without a login (snapshot "default") and the stored
     * token has since changed, for example after the user logs in from loginview_popup and
     * returns; on the first resume after onCreate the two tokens match, so no duplicate request is
     * sent.
     */
    @Override
    protected void onResume() {

        if (token.equalsIgnoreCase("default"))
        {

            if (!token.equalsIgnoreCase(relatedColorBean.getUser_token()))
            {

                getshopwiseoffers();

            }

        }
        super.onResume();
    }


    /**
     * Returns null for null and keeps every whitespace character. The first non-whitespace
     * character after whitespace, or at the start, is title-cased and every other letter is
     * lower-cased, so "hELLO  wORLD" becomes "Hello  World" and "" stays "".
     */
    public static String toTitleCase(String str) {

        if(str == null) {
            return null;
        }

        // Starting in whitespace mode makes the very first non-space character count as a word
        // start.
        boolean space = true;
        StringBuilder builder = new StringBuilder(str);
        final int len = builder.length();

        for(int i = 0; i < len; ++i) {
            char c = builder.charAt(i);
            if(space) {
                if(!Character.isWhitespace(c)) {
                    // Convert to title case and switch out of whitespace mode.
                    builder.setCharAt(i, Character.toTitleCase(c));
                    space = false;
                }
            } else if(Character.isWhitespace(c)) {
                space = true;
            } else {
                builder.setCharAt(i, Character.toLowerCase(c));
            }
        }

        return builder.toString();
    }

    /**
     * Ok opens Login with the quick-login extra without finishing this activity, so when the user
     * comes back onResume can detect the new token and reload.
     */
    public void loginview_popup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MoreOffers.this);
        builder.setMessage("Please login to view this info.")
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent in = new Intent(MoreOffers.this, Login.class);
                        in.putExtra("guest_login", "quick_login");
                        startActivity(in);

                    }

                });
        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * The toolbar must already be found. The navigation icon exists only after
     * setDisplayHomeAsUpEnabled, which is why that call comes before getNavigationIcon.
     */
    public void initToolBar() {


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(Color.WHITE);




        final Drawable upArrow = toolbar.getNavigationIcon();
        // SRC_IN keeps the arrow's shape and replaces its colour with white.
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);//toolbar arrow color
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();

            }
        });
        // The collapsing title starts blank and only becomes "More Offers" once the app bar is
        // fully collapsed.
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        final AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the title is currently shown, so it is reset only once per
            // expand; scrollRange is cached from the first callback because the layout is measured
            // by then.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Fully collapsed when the offset cancels the range exactly; for example a range
                // of 300 and an offset of -300 sum to 0 and show the title, while -250 sums to 50
                // and hides it again if it was shown.
                if (scrollRange + verticalOffset == 0) {
                    //This is the place, where toolbar is collapsed.
                    collapsingToolbar.setTitle("More Offers");
                    isShow = true;
                } else if (isShow) {
                    //This is the place, where toolbar is expanded

                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }
    /**
     * Used for non-400 errors: the session is cleared and this screen closed only after the user
     * acknowledges the message.
     */
    public void logout()
    {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Your session has been expired. Please login again");
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        invalidToken();
                        finish();

                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Clears the stored user and shopkeeper flags and the saved shop object, then opens Login with
     * CLEAR_TASK and NEW_TASK so every activity in the task is removed and Back cannot return to a
     * logged-in screen.
     */
    public void invalidToken()
    {
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");

        Intent in = new Intent(MoreOffers.this, Login.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        finish();

    }
    /**
     * Below Lollipop a plain AlertDialog is used; from Lollipop on, a custom layout in a Material
     * dialog theme is shown that cannot be dismissed by touching outside it, only by its button.
     */
    private void nointernet() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(MoreOffers.this);
                alertDialogBuilder.setMessage("Please check your data/WiFi  connection and try again later");
                alertDialogBuilder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        });
                androidx.appcompat.app.AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1 = new Dialog(MoreOffers.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog1.setContentView(R.layout.internetconnection);
            dialog1.setCanceledOnTouchOutside(false);
            TextView title = dialog1.findViewById(R.id.title);
            title.setText("D-Hub");
            TextView text = dialog1.findViewById(R.id.text);
            text.setText("Please check your data/WiFi \n connection and try again later");
            Button dialogButton = dialog1.findViewById(R.id.positive_button);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.cancel();
                }
            });
            dialog1.show();
        }

    }
    /**
     * Reports true only when an active network exists and its type is Wi-Fi or mobile; no active
     * network, or any other type such as Ethernet, gives false. It checks only that a network is
     * attached, not that the server can be reached.
     */
    public static class InternetConnection {

    /* CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT */
        public static boolean checkConnection(Context context) {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (conMgr.getActiveNetworkInfo() != null) {
                if (conMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (conMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                } else {
                    return false;
                }
            } else
                return false;
        }
    }

}
