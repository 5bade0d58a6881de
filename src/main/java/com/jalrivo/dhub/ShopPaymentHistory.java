/*
 * Lists the payments recorded for the signed-in shop. onCreateView builds a progress dialog, reads
 * its arguments and calls getpayments, which GETs the shop's payments with the stored token, turns
 * each JSON entry into a ShopPayments bean and gives the list to ShopPaymentHistoryAdapter. An
 * empty list shows a no-data text instead of rows. A failed request that carries a status code
 * ends at Login through invalidToken, either at once or after logout's session-expired dialog.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.dhub.Adapter.ShopPaymentHistoryAdapter;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.ShopPayments;
import com.jalrivo.dhub.Bean.shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payments that executives recorded for the signed-in shopkeeper's shop, from the server
 * (payment/shopPayments/{shop id}), newest first as the server sends them.
 */
public class ShopPaymentHistory extends Fragment {
    String location_name, shopname;
    shop shopobject;
    String URL;
    RelatedColorBean relatedColorBean;
    RequestQueue requestQueue;
    /**
     * Shown while the request runs; being cancelable, Back hides it without stopping the request,
     * whose callbacks still dismiss it and fill the list.
     */
    private Dialog dialog;
    ListView listView;
    TextView nodata;
    /**
     * Replaced with a new list on each response, so entries never build up across requests.
     */
    List<ShopPayments> details;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LinearLayout, or this cast throws.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.shop_payment_history, container, false);
        relatedColorBean = new RelatedColorBean(getActivity());
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        // A transparent window background leaves only the custom layout visible, without the usual
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);

        // The fragment must be created with arguments; with none, bundle is null and the reads
        // below throw.
        Bundle bundle = this.getArguments();
        location_name = bundle.getString("location_name");
        shopname = bundle.getString("shopname");
        // May be null: MainActivity passes on whatever "shopobject" extra it was started with.
        shopobject = (shop) bundle.getSerializable("shopobject");

        listView = view.findViewById(R.id.payments_list);
        nodata = view.findViewById(R.id.payments_nodata);
        // listView and nodata are found first because the response callback writes to them.
        getpayments();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Payment History");
    }

    private void getpayments() {
        dialog.show();
        // A new queue is made on each call.
        requestQueue = Volley.newRequestQueue(getActivity());
        // Shop id and token come from prefs; with shop id 12 the URL is live_url +
        // "payment/shopPayments/12?token=" + the stored token.
        URL = getString(R.string.live_url) + "payment/shopPayments/" + relatedColorBean.getShop_id() + "?token=" + relatedColorBean.getUser_token();
        JsonObjectRequest paymentsRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so the dialog closes even when parsing fails.
                dialog.dismiss();
                try {
                    // Every entry must carry all six keys: a missing one makes getString throw,
                    // the catch only prints the trace, and no adapter is set, so the list stays as
                    // it was.
                    JSONArray jsonArray = response.getJSONArray("payments");
                    details = new ArrayList<ShopPayments>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsobj = jsonArray.getJSONObject(i);
                        ShopPayments shoppayments = new ShopPayments();
                        shoppayments.setTransaction_id(jsobj.getString("transaction_id"));
                        shoppayments.setShop_id(jsobj.getString("shop_id"));
                        shoppayments.setAmount(jsobj.getString("amount"));
                        shoppayments.setMode_of_payment(jsobj.getString("mode_of_payment"));
                        shoppayments.setRemarks(jsobj.getString("remarks"));
                        shoppayments.setDate_of_transfer(jsobj.getString("date_of_transfer"));
                        details.add(shoppayments);
                    }
                    // An empty array still sets an adapter, with no rows, and shows the no-data
                    // text instead.
                    if (details.isEmpty()) {
                        nodata.setText("No data found!");
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                    }
                    ShopPaymentHistoryAdapter adapter = new ShopPaymentHistoryAdapter(ShopPaymentHistory.this, details, getActivity());
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                // Failures with no response, such as a timeout or no connection, only log.
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        // 400 goes straight to Login; any other status code asks first through
                        // logout's dialog.
                        case 400:
                            invalidToken();
                            break;
                        default:
                            logout();
                    }
                }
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
        requestQueue.add(paymentsRequest);
    }

    public void logout() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setMessage("Your session has been expired. Please login again");
        // Only Ok clears the session; AlertDialog is cancelable by default, so Back closes it and
        // leaves the session as it is.
        builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                invalidToken();
            }
        });
        builderSingle.show();
    }

    public void invalidToken() {
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent i = new Intent(getActivity(), Login.class);
        // NEW_TASK with CLEAR_TASK empties the task, so Back from Login cannot return to signed-in
        // screens.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        getActivity().finish();
    }
}
