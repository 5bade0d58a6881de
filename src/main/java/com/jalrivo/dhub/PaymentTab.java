/*
 * Fetches and lists the payments the executive has recorded. onCreateView only inflates the
 * layout, prepares the progress dialog and finds the empty-state text. The request itself starts
 * in onResume, so both the first display and every return to this tab call getdetails. Its
 * response listener rebuilds details and attaches a fresh UserPayment adapter. On an HTTP error, a
 * 400 sends the user to Login at once, while other statuses go through the session-expired dialog
 * first.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jalrivo.dhub.Adapter.UserPayment;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.ShopPayments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the payments the signed-in executive recorded (date, amount, mode, shop), reloaded on every
 * resume.
 */
public class PaymentTab extends Fragment {
    Dialog dialog;
    TextView data;
    String URL;
    List<ShopPayments> details;
    RelatedColorBean relatedColorBean;
    RequestQueue requestQueue;
    /**
     * Kept so getdetails can find the list view when the response arrives.
     */
    View layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.exe_tab_list, container, false);
        relatedColorBean = new RelatedColorBean(getActivity());
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        data = layout.findViewById(R.id.text_data);
        return layout;
    }

    /**
     * Each call creates a new queue and overwrites URL, requestQueue and details.
     */
    private void getdetails() {
        dialog.show();
        requestQueue = Volley.newRequestQueue(getActivity());
        // The executive id and token come from stored login state; the token travels in the query
        // string.
        URL = getString(R.string.live_url) + "payment/executivePayments/" + relatedColorBean.getUser_executive_id() + "?token=" + relatedColorBean.getUser_token();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                try {
                    JSONArray jsonArray = response.getJSONArray("payments");
                    details = new ArrayList<ShopPayments>();
                    // An empty array shows the message, and the adapter is still set below with an
                    // empty list, so rows from an earlier load are replaced.
                    if (jsonArray.length() == 0) {
                        data.setText("No data found!");
                        data.setVisibility(View.VISIBLE);
                    } else {
                        // Hidden again when data arrives, so a message left over from an earlier
                        // empty load disappears.
                        data.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ShopPayments shoppayments = new ShopPayments();
                            // Every key is required. A missing one throws JSONException, which
                            // skips the adapter update and leaves the previous rows in place.
                            shoppayments.setTransaction_id(jsonObject.getString("transaction_id"));
                            shoppayments.setShop_id(jsonObject.getString("shop_id"));
                            shoppayments.setAmount(jsonObject.getString("amount"));
                            shoppayments.setMode_of_payment(jsonObject.getString("mode_of_payment"));
                            shoppayments.setDate_of_transfer(jsonObject.getString("date_of_transfer"));
                            shoppayments.setShop_name(jsonObject.getString("shop_name"));
                            details.add(shoppayments);
                        }
                    }
                    UserPayment adapter = new UserPayment(PaymentTab.this, details, getActivity());
                    ListView listview = layout.findViewById(R.id.listview);
                    listview.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                NetworkResponse response = error.networkResponse;
                // A failure with no HTTP reply only closes the dialog and writes a log line.
                if (response != null && response.data != null) {
                    switch (response.statusCode) {
                        case 400:
                            invalidToken();
                            Toast.makeText(getActivity(), "Unauthorized access. Please login to get access", Toast.LENGTH_LONG).show();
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
        requestQueue.add(request);
    }

    /**
     * Loading on resume makes a payment recorded in AddPayment appear on return.
     */
    @Override
    public void onResume() {
        getdetails();
        super.onResume();
    }

    /**
     * The dialog's only button leads to invalidToken; dismissing it with Back leaves the user on
     * this tab.
     */
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Your session has been expired. Please login again");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                invalidToken();
            }
        });
        builder.show();
    }

    /**
     * Clears the user, executive and shopkeeper flags and the stored shop object. It then opens
     * Login in a new, cleared task, so Back cannot return here.
     */
    public void invalidToken() {
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsexecutive_user(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent intent = new Intent(getActivity(), Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
