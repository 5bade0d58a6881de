/*
 * Shows the signed-in shopkeeper's offers in a list. onCreateView reads the fragment arguments,
 * sets up the progress dialog and row clicks, then calls getoffers, which GETs shopOffers for the
 * stored shop id and token. The response listener fills offerslist and attaches a MyoffersAdapter
 * over that same list, so a clicked row's position indexes offerslist directly. When an error
 * comes with an HTTP status, invalidToken sends the user to Login: at once for 400, or after the
 * session-expired dialog for any other status.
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
import android.widget.AdapterView;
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
import com.jalrivo.dhub.Adapter.MyoffersAdapter;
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
 * The shopkeeper's home: every offer of the signed-in shopkeeper's shop, whatever its state
 * (waiting, approved, rejected, blocked), from the server. A row opens OffersDetails.
 */
public class OffersList extends Fragment {
    /**
     * Read from the fragment arguments in onCreateView.
     */
    String location_name, shopname;
    String URL;
    RelatedColorBean relatedColorBean;
    RequestQueue requestQueue;
    private Dialog dialog;
    ListView listView;
    TextView nodata;
    /**
     * Null until the first successful response. Rows exist only after that point, so the click
     * handler never reads it while it is null.
     */
    List<myoffers> offerslist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.shop_offers, container, false);
        relatedColorBean = new RelatedColorBean(getActivity());
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);

        // getArguments must be non-null: the fragment has to be created with a bundle, or the
        // getString calls below throw.
        Bundle bundle = this.getArguments();
        location_name = bundle.getString("location_name");
        shopname = bundle.getString("shopname");

        listView = view.findViewById(R.id.myoffers_list);
        nodata = view.findViewById(R.id.myoffers_nodata);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), OffersDetails.class);
                // position matches offerslist because the adapter was built from this same list.
                intent.putExtra("offer_id", offerslist.get(position).getOffer_id());
                intent.putExtra("cat_id", offerslist.get(position).getCategory_id());
                intent.putExtra("shop_id", offerslist.get(position).getShop_id());
                // notifi and submenu_ad are fixed values, passed along as they stand.
                intent.putExtra("notifi", "12");
                intent.putExtra("submenu_ad", "subad");
                startActivity(intent);
            }
        });

        // Loaded once each time the view is created; coming back from OffersDetails does not
        // trigger another request.
        getoffers();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("My Offers");
    }

    private void getoffers() {
        dialog.show();
        requestQueue = Volley.newRequestQueue(getActivity());
        // Shop id and token come from stored login state; the token travels in the query string,
        // not in a header.
        URL = getString(R.string.live_url) + "shopOffers/" + relatedColorBean.getShop_id() + "?token=" + relatedColorBean.getUser_token();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                try {
                    // getJSONArray throws if "offers" is missing, and each getString throws if its
                    // key is absent. So one malformed offer aborts the whole parse: no adapter is
                    // set and the list stays empty.
                    JSONArray jsonArray = response.getJSONArray("offers");
                    offerslist = new ArrayList<myoffers>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        myoffers offer = new myoffers();
                        offer.setOffer_id(jsonobject.getString("offer_id"));
                        offer.setLocation_id(jsonobject.getString("location_id"));
                        offer.setCategory_id(jsonobject.getString("category_id"));
                        offer.setSub_category_id(jsonobject.getString("sub_category_id"));
                        offer.setShop_id(jsonobject.getString("shop_id"));
                        offer.setShop_name(jsonobject.getString("shop_name"));
                        offer.setOffer_img(jsonobject.getString("offer_img"));
                        offer.setItem(jsonobject.getString("item"));
                        offer.setOriginal_price(jsonobject.getString("original_price"));
                        offer.setDiscount_price(jsonobject.getString("discount_price"));
                        offer.setDiscount_percentage(jsonobject.getString("discount_percentage"));
                        offer.setValid_from(jsonobject.getString("valid_from"));
                        offer.setValid_upto(jsonobject.getString("valid_upto"));
                        offer.setStatus(jsonobject.getString("status"));
                        offer.setIs_active(jsonobject.getString("is_active"));
                        offer.setReject_reason(jsonobject.getString("reject_reason"));
                        offerslist.add(offer);
                    }
                    // An empty array shows the message; the adapter below is still attached, just
                    // with no rows.
                    if (offerslist.isEmpty()) {
                        nodata.setText("No offers found!");
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                    }
                    MyoffersAdapter adapter = new MyoffersAdapter(OffersList.this, offerslist, getActivity());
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
                // With no HTTP reply (no connection or a timeout), neither branch runs: the dialog
                // closes and only a log line is written.
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        // A 400 is treated as a bad token and logs the user out at once; any other
                        // status shows the session-expired dialog first.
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
        requestQueue.add(objectRequest);
    }

    /**
     * Only the Ok button logs out. The dialog keeps AlertDialog's default cancelability, so Back
     * dismisses it and leaves the user on this screen.
     */
    public void logout() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setMessage("Your session has been expired. Please login again");
        builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                invalidToken();
            }
        });
        builderSingle.show();
    }

    /**
     * Clears the user and shopkeeper flags and the stored shop object. It then opens Login in a
     * fresh task, so Back cannot return to screens that relied on the old token.
     */
    public void invalidToken() {
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent i = new Intent(getActivity(), Login.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        getActivity().finish();
    }
}
