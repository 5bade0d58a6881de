/*
 * Lets the executive search shops by a typed word. Both the Search button and the keyboard's
 * search action go through search, which trims the text and rejects a blank one before getdetails
 * sends a GET with the word URL-encoded. The "shops" array of the answer becomes SearchShop beans
 * kept in details, and the ListView's adapter and click listener are set afresh on every answer. A
 * progress Dialog covers each request; a 400 status goes straight to Login, and any other status
 * with a body asks first.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.jalrivo.dhub.Adapter.SerachshopAdapter;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.SearchShop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the shops by a word (name, street, address, contact person or mobile). A row opens
 * ExeShopdetails on its search path: "status" "search" and the SearchShop under "exserch".
 */
public class ExeSearchActivity extends AppCompatActivity {
    Toolbar toolbar;
    EditText search_text;
    Button search_btn;
    TextView data;
    RelatedColorBean relatedColorBean;
    Dialog dialog;
    RequestQueue requestQueue;
    String URL;
    /**
     * Replaced by each successful response; the click listener reads this field, so a tap indexes
     * the latest list, the same one the current adapter shows.
     */
    List<SearchShop> details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exe_search);

        relatedColorBean = new RelatedColorBean(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Search Shops");
        dialog = new Dialog(ExeSearchActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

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
        // Message line for an empty result; it is hidden once rows arrive.
        data = findViewById(R.id.text_data);
        search_text = findViewById(R.id.search_text);
        search_btn = findViewById(R.id.search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        // Only the keyboard's search action is consumed here; returning false for any other action
        // leaves it to the default handling.
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        initToolBar();
    }

    public void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * A blank word is not sent; the field shows an error instead.
     */
    private void search() {
        // Trimming makes "  tea  " search for "tea", and makes a field of only spaces count as
        // empty.
        String word = search_text.getText().toString().trim();
        if (word.isEmpty()) {
            search_text.setError("please enter a word to search");
            return;
        }
        getdetails(word);
    }

    private void getdetails(String word) {
        dialog.show();
        // A new RequestQueue is made for each search.
        requestQueue = Volley.newRequestQueue(ExeSearchActivity.this);
        // Uri.encode keeps the word inside one query value: "tea & co" is sent as
        // "tea%20%26%20co", so the "&" cannot start a new parameter.
        URL = getString(R.string.live_url) + "searchShop?search=" + Uri.encode(word) + "&token=" + relatedColorBean.getUser_token();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                try {
                    JSONArray jsonArray = response.getJSONArray("shops");
                    details = new ArrayList<SearchShop>();
                    // VISIBLE is set again because an earlier search with results hid the message
                    // with GONE.
                    if (jsonArray.length() == 0) {
                        data.setText("No data found!");
                        data.setVisibility(View.VISIBLE);
                    } else {
                        data.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsobj = jsonArray.getJSONObject(i);
                            SearchShop shop = new SearchShop();
                            // Every getString throws if its key is missing, which abandons the
                            // whole list.
                            shop.setId(jsobj.getString("id"));
                            shop.setShop_name(jsobj.getString("shop_name"));
                            shop.setStreet(jsobj.getString("street"));
                            shop.setAddress(jsobj.getString("address"));
                            shop.setContact_person(jsobj.getString("contact_person"));
                            shop.setMobile(jsobj.getString("mobile"));
                            details.add(shop);
                        }
                    }
                    ListView listview = findViewById(R.id.listview);
                    // Set even for an empty array, which clears the rows of the previous search.
                    listview.setAdapter(new SerachshopAdapter(ExeSearchActivity.this, details, ExeSearchActivity.this));
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent i = new Intent(ExeSearchActivity.this, ExeShopdetails.class);
                            // Passed as an Intent extra, so the bean travels in serialized form.
                            i.putExtra("exserch", details.get(position));
                            i.putExtra("status", "search");
                            startActivity(i);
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
                // Only errors with response data reach the switch: 400 goes straight to Login, any
                // other status asks first through logout.
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 400:
                            invalidToken();
                            Toast.makeText(ExeSearchActivity.this, "Unauthorized access. Please login to get access", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            logout();
                    }
                }
                // With no network response, as on a timeout or with no connection, this log line
                // is the only effect.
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
        // A single OK button leads to invalidToken.
        AlertDialog.Builder builder = new AlertDialog.Builder(ExeSearchActivity.this);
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
        // Only the role flags and the shop object are reset; the stored token is not cleared here.
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsexecutive_user(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent i = new Intent(ExeSearchActivity.this, Login.class);
        // Login becomes the only activity of a new task, so Back cannot return to the search.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }
}
