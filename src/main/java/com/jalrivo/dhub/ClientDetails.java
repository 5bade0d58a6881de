/*
 * Shows one client and what the server holds about it. onCreate reads the ClientModel from the
 * Intent, fills three header TextViews from it, then calls getdetails with the client's id. That
 * single GET returns both the "feedback" and the "payments" arrays, each mapped to beans and
 * handed to its own ListView adapter. A progress Dialog is shown before the request and dismissed
 * by whichever listener runs. A 400 status sends the user straight to Login through invalidToken,
 * any other status with a body asks first through logout, and a failure with no response only
 * logs.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.dhub.Adapter.FeedbackAdapter;
import com.jalrivo.dhub.Adapter.ShopPaymentAdapter;
import com.jalrivo.dhub.Bean.ClientModel;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.ShopPayments;
import com.jalrivo.dhub.Bean.feedbackbean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One client of the executive (extra "clientobj", a ClientModel): the feedback given on the shop
 * and the payments made for it.
 */
public class ClientDetails extends AppCompatActivity {
    Toolbar toolbar;
    ClientModel client;
    TextView shopname, address, mobile, feedback_data, payments_data;
    RelatedColorBean relatedColorBean;
    Dialog dialog;
    RequestQueue requestQueue;
    String URL;
    /**
     * Both lists are built from scratch in the response and passed straight to their adapters.
     */
    List<feedbackbean> feedback;
    List<ShopPayments> payments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_details);

        relatedColorBean = new RelatedColorBean(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Client Details");
        // One progress dialog for the request; it is cancelable, so Back closes it, but the
        // request keeps running and its listener still fills the lists.
        dialog = new Dialog(ClientDetails.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the translucent-status flag is off, hence the two flag calls before it.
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
        // Throws NullPointerException if the activity was started without extras;
        // ExecutiveActivity's clients tab supplies "clientobj" from the row that was tapped.
        client = (ClientModel) getIntent().getExtras().get("clientobj");
        shopname = findViewById(R.id.shop_name);
        address = findViewById(R.id.address);
        mobile = findViewById(R.id.mobile);
        feedback_data = findViewById(R.id.feedback_data);
        payments_data = findViewById(R.id.payments_data);
        shopname.setText(client.getShop_name());
        address.setText(client.getAddress());
        mobile.setText(client.getMobile());
        // The toolbar title was set before initToolBar installs it as the action bar, and the
        // request starts last, after every view it fills has been found.
        initToolBar();
        getdetails(client.getId());
    }

    public void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // getNavigationIcon is non-null only because setDisplayHomeAsUpEnabled ran above; swapping
        // the two calls would throw.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish rather than an up-navigation Intent, so the user lands back on whichever
                // screen opened this one.
                finish();
            }
        });
    }

    private void getdetails(String client_id) {
        dialog.show();
        // A new RequestQueue is created on each call rather than held between calls.
        requestQueue = Volley.newRequestQueue(ClientDetails.this);
        // The id is appended unencoded; for id "17" the URL is live_url +
        // "clientDetails/17?token=" followed by the stored token.
        URL = getString(R.string.live_url) + "clientDetails/" + client_id + "?token=" + relatedColorBean.getUser_token();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                try {
                    // getJSONArray throws when the key is missing, and the catch then skips
                    // everything below, including the payments list.
                    JSONArray jsonArray = response.getJSONArray("feedback");
                    feedback = new ArrayList<feedbackbean>();
                    // An empty array leaves the message visible with "No data found!"; a non-empty
                    // one hides it.
                    if (jsonArray.length() == 0) {
                        feedback_data.setText("No data found!");
                    } else {
                        feedback_data.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsobj = jsonArray.getJSONObject(i);
                            feedbackbean bean = new feedbackbean();
                            // Each getString throws on a missing key, abandoning the rest of the
                            // parse.
                            bean.setFeedback(jsobj.getString("feedback"));
                            bean.setCreated_at(jsobj.getString("created_at"));
                            bean.setFirst_name(jsobj.getString("first_name"));
                            feedback.add(bean);
                        }
                    }
                    ((ListView) findViewById(R.id.feedback_list)).setAdapter(new FeedbackAdapter(ClientDetails.this, feedback, ClientDetails.this));

                    // The same variable is reused for the second array.
                    jsonArray = response.getJSONArray("payments");
                    payments = new ArrayList<ShopPayments>();
                    if (jsonArray.length() == 0) {
                        payments_data.setText("No data found!");
                    } else {
                        payments_data.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsobj = jsonArray.getJSONObject(i);
                            ShopPayments shoppayments = new ShopPayments();
                            shoppayments.setTransaction_id(jsobj.getString("transaction_id"));
                            shoppayments.setAmount(jsobj.getString("amount"));
                            shoppayments.setMode_of_payment(jsobj.getString("mode_of_payment"));
                            shoppayments.setDate_of_transfer(jsobj.getString("date_of_transfer"));
                            payments.add(shoppayments);
                        }
                    }
                    ((ListView) findViewById(R.id.payments_list)).setAdapter(new ShopPaymentAdapter(ClientDetails.this, payments, ClientDetails.this));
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
                    // A 400 is handled at once; every other status that came with response data
                    // goes through the confirmation dialog in logout.
                    switch (networkResponse.statusCode) {
                        case 400:
                            invalidToken();
                            Toast.makeText(ClientDetails.this, "Unauthorized access. Please login to get access", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            logout();
                    }
                }
                // Logged on every error, and it is all that happens when there is no network
                // response, such as on a timeout or with no connection.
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
        requestQueue.add(request);
    }

    public void logout() {
        // Shows the expiry message with a single OK button, whose click runs invalidToken.
        AlertDialog.Builder builder = new AlertDialog.Builder(ClientDetails.this);
        builder.setMessage("Your session has been expired. Please login again");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                invalidToken();
            }
        });
        builder.show();
    }

    public void invalidToken() {
        // Resets the three role flags and empties the stored shop object; the stored token is left
        // as is.
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsexecutive_user(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent i = new Intent(ClientDetails.this, Login.class);
        // CLEAR_TASK with NEW_TASK makes Login the sole activity of a fresh task, so Back cannot
        // return here; finish also ends this one.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }
}
