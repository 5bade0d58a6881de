/*
 * Shows one shop's details to an executive and lets the user dial the shop, open AddPayment, or
 * load the shop's payment history. The "status" extra decides which bean the shop comes from, and
 * every click handler reads status again to pick the same bean. Pressing payment history shows the
 * list area, and getdetails sends an authenticated GET whose JSON fills a ListView through
 * PaymentAdapter. A failed response that carries a body ends the session: a 400 goes straight to
 * invalidToken, and other codes go through the logout dialog. Both clear the stored role flags and
 * return to Login.
 */
package com.jalrivo.dhub;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.jalrivo.dhub.Adapter.PaymentAdapter;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.SearchShop;
import com.jalrivo.dhub.Bean.ShopPayments;
import com.jalrivo.dhub.Bean.UserExecutive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExeShopdetails extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Only one of these two beans is set in onCreate, chosen by status. The other stays null, so
     * every later read must branch on status the same way.
     */
    UserExecutive shop_details;
    SearchShop search_shop_details;
    TextView shopname, address, contact_person, mobile, contact_icon, mobile_icon, adress_icon, data;
    Typeface fontAwesomeFont;
    RelatedColorBean relatedColorBean;
    Dialog dialog;
    /**
     * Compared with "shoptab" ignoring case, so "ShopTab" also matches. Any other value takes the
     * search branch.
     */
    String status;
    /**
     * Reused for each array element while parsing, so after a load it holds the last payment
     * parsed.
     */
    JSONObject jsobj;
    LinearLayout layout, contactdetails;
    Button payment, payment_history;
    RequestQueue requestQueue;
    String URL;
    /**
     * Replaced by a new list at the start of each parse, before any element is read.
     */
    List<ShopPayments> details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.exeshop_details);

        // color session
        relatedColorBean = new RelatedColorBean(this);
        // toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Shop Details");
        // Progress dialog
        dialog = new Dialog(ExeShopdetails.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.DKGRAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = getIntent();
        // A missing extras bundle throws NullPointerException here. A missing "status" key throws
        // at the next line, before the screen is built.
        status = intent.getExtras().getString("status");
        if (status.equalsIgnoreCase("shoptab")){
            // Assumes the "exeobj" extra is a UserExecutive, otherwise a ClassCastException is
            // thrown. Likewise "exserch" must hold a SearchShop.
            shop_details = (UserExecutive) intent.getExtras().get("exeobj");
        } else {
            search_shop_details = (SearchShop) intent.getExtras().get("exserch");
        }
        // textviews
        shopname =findViewById(R.id.shop_name);
        address =findViewById(R.id.address);
        contact_person =findViewById(R.id.personname);
        mobile =findViewById(R.id.mobile);
        // icons
        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        contact_icon = findViewById(R.id.contact_icon);
        mobile_icon = findViewById(R.id.mobile_icon);
        adress_icon = findViewById(R.id.adress_icon);
        contact_icon.setText(getResources().getString(R.string.person_icon));
        mobile_icon.setText(getResources().getString(R.string.mobile_icon));
        adress_icon.setText(getResources().getString(R.string.adress_icon));
        contact_icon.setTypeface(fontAwesomeFont);
        mobile_icon.setTypeface(fontAwesomeFont);
        adress_icon.setTypeface(fontAwesomeFont);
        adress_icon.setTextColor(getResources().getColor(R.color.adress_icon_color2));
        contact_icon.setTextColor(Color.GRAY);
        mobile_icon.setTextColor(Color.GRAY);
        data = findViewById(R.id.list_data);
        // layout
        layout = findViewById(R.id.payment_list_layout);
        // buttons
        payment = findViewById(R.id.payment);
        payment_history = findViewById(R.id.payment_history);
        contactdetails = findViewById(R.id.contactdetails);
        // Both branches fill the same four views, and only the source bean differs. The address
        // joins street and address with a comma, so "MG Road" and "Kochi" show as "MG Road,Kochi".
        if (status.equalsIgnoreCase("shoptab")) {
            shopname.setText(shop_details.getShop_name().toString());
            address.setText(shop_details.getStreet() + "," + shop_details.getAddress());
            contact_person.setText(shop_details.getContact_person());
            mobile.setText(shop_details.getMobile());
            // ACTION_DIAL opens the dialer with the number filled in, so mobile "9876543210"
            // becomes "tel:9876543210". The user still places the call.
            contactdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + shop_details.getMobile()));
                    startActivity(callIntent);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityCompat.checkSelfPermission(ExeShopdetails.this,
                            Manifest.permission.CALL_PHONE);
                }
            });
        } else {
            shopname.setText(search_shop_details.getShop_name().toString());
            address.setText(search_shop_details.getStreet() + "," + search_shop_details.getAddress());
            contact_person.setText(search_shop_details.getContact_person());
            mobile.setText(search_shop_details.getMobile());
            contactdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + search_shop_details.getMobile()));
                    startActivity(callIntent);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityCompat.checkSelfPermission(ExeShopdetails.this,
                            Manifest.permission.CALL_PHONE);

                }
            });
        }
        // The history area stays hidden until payment history is first pressed, and it stays
        // visible after that.
        layout.setVisibility(View.GONE);
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The two beans name the id differently: getShop_id on UserExecutive, getId on
                // SearchShop.
                String shop_id;
                if (status.equalsIgnoreCase("shoptab")){
                    shop_id = shop_details.getShop_id();
                } else {
                    shop_id = search_shop_details.getId();
                }
                Intent intent = new Intent(ExeShopdetails.this,AddPayment.class);
                // AddPayment reads the id under the "shop_id" key.
                intent.putExtra("shop_id",shop_id);
                startActivity(intent);
            }
        });
        payment_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before the request returns, so an earlier list stays visible while the new
                // one loads.
                layout.setVisibility(View.VISIBLE);
                String shop_id;
                if (status.equalsIgnoreCase("shoptab")){
                    shop_id = shop_details.getShop_id();
                } else {
                    shop_id = search_shop_details.getId();
                }
                getdetails(shop_id);
            }
        });
        // Runs last, after toolbar has been found and titled.
        initToolBar();
    }

    public void initToolBar(){
        // getSupportActionBar returns the toolbar only after this call, which the next line relies
        // on.
        setSupportActionBar(toolbar);

        // add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // The navigation icon exists only once home-as-up is enabled above, so this line must
        // follow it. The icon is tinted to match the white title.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // The back arrow only finishes this activity and returns to whatever started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }

    /**
     * Fetches the payment list for one shop. The URL joins the live_url resource,
     * "payment/shopPayments/", the shop id and the token as a query, so id "12" with token "abc"
     * gives live_url + "payment/shopPayments/12?token=abc".
     */
    private void getdetails(String shop_id) {
        dialog.show();
        // The request queue is made on the first press and reused; each press of payment history
        // sends a fresh request.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(ExeShopdetails.this);
        // The token is read again on every call, so a token stored after login is picked up.
        URL = getString(R.string.live_url)+"payment/shopPayments/" + shop_id +"?token=" + relatedColorBean.getUser_token();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first so the spinner closes even if parsing then fails.
                dialog.dismiss();
                try {
                    // The body must hold a "payments" array. Without it, the catch below tells the
                    // user and leaves the previous list on screen.
                    JSONArray jsonArray = response.getJSONArray("payments");
                    details = new ArrayList<ShopPayments>();
                    // With an empty array the message is shown and the empty list is still bound
                    // below, which clears any earlier history.
                    if (jsonArray.length()==0){
                        data.setText("No data found!");
                        data.setVisibility(View.VISIBLE);
                    } else {
                        // With a non-empty array the message is hidden and one ShopPayments is
                        // built per element, in array order.
                        data.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Every field is read with getString. If one payment lacks any key, a
                            // JSONException is thrown and the whole result is dropped, so no list
                            // is set and the user is told.
                            jsobj = jsonArray.getJSONObject(i);
                            ShopPayments shoppayments = new ShopPayments();
                            shoppayments.setTransaction_id(jsobj.getString("transaction_id"));
                            shoppayments.setShop_id(jsobj.getString("shop_id"));
                            shoppayments.setUser_id(jsobj.getString("user_id"));
                            shoppayments.setAmount(jsobj.getString("amount"));
                            shoppayments.setMode_of_payment(jsobj.getString("mode_of_payment"));
                            shoppayments.setRemarks(jsobj.getString("remarks"));
                            shoppayments.setCheque_ref_no(jsobj.getString("cheque_ref_no"));
                            shoppayments.setBank(jsobj.getString("bank"));
                            shoppayments.setBranch(jsobj.getString("branch"));
                            shoppayments.setDate_of_transfer(jsobj.getString("date_of_transfer"));
                            shoppayments.setShop_name(jsobj.getString("shop_name"));
                            shoppayments.setStreet(jsobj.getString("street"));
                            shoppayments.setAddress(jsobj.getString("address"));
                            shoppayments.setLocation(jsobj.getString("location"));
                            shoppayments.setContact_person(jsobj.getString("contact_person"));
                            shoppayments.setMobile(jsobj.getString("mobile"));
                            shoppayments.setUser_name(jsobj.getString("user_name"));
                            shoppayments.setUser_contact_number(jsobj.getString("user_contact_number"));
                            shoppayments.setCreated_at(jsobj.getString("created_at"));
                            details.add(shoppayments);
                        }
                    }
                    // A new adapter is bound on each successful response, replacing what the list
                    // showed.
                    PaymentAdapter adapter = new PaymentAdapter(ExeShopdetails.this, details, ExeShopdetails.this);
                    ListView listView = findViewById(R.id.listview);
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ExeShopdetails.this, "Problem occured. Please try again later!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                // Only failures with a response body are handled. A timeout or lost connection has
                // no networkResponse and is only logged.
                if (networkResponse != null && networkResponse.data != null){
                    switch (networkResponse.statusCode){
                        // A 400 signs out at once with no prompt. Any other status with a body
                        // shows the logout dialog first.
                        case 400:
                            invalidToken();
                            Toast.makeText(ExeShopdetails.this, "Unauthorized access. Please login to get access", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            logout();

                    }
                }
                Log.e("Volley", "Error");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Volley delivers both listeners on the main thread, so they can touch views directly.
        requestQueue.add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The stored session is cleared only when Ok is pressed. Dismissing the dialog another way
     * leaves the flags as they were and keeps this screen open.
     */
    public void logout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ExeShopdetails.this);
        builder.setMessage("Your session has been expired. Please login again");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                invalidToken();


                finish();
            }
        });
        builder.show();


    }

    /**
     * Resets all three role flags and empties the stored shop object in RelatedColorBean, then
     * opens Login. CLEAR_TASK with NEW_TASK removes the existing activities in the task, so back
     * cannot return to this screen.
     */
    public void invalidToken(){
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsexecutive_user(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent i = new Intent(ExeShopdetails.this, Login.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }


}
