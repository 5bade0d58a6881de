/*
 * Runs the executive's home screen as a tab bar over two containers: tab_frame for fragments and
 * list_layout for a ListView this activity fills itself. Selecting a tab calls showTab, which
 * records the index in position and either swaps in a fresh fragment or hides the frame and calls
 * getdetails. getdetails picks the URL and JSON key from position and drops answers for a tab no
 * longer shown; row clicks read the lists it builds. onResume reloads a list tab on return, and
 * the menu offers search and a logout that also informs the server.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.jalrivo.dhub.Adapter.ClientAdapter;
import com.jalrivo.dhub.Adapter.SearchProspectsAdapter;
import com.jalrivo.dhub.Adapter.UserExepaymentAdapter;
import com.jalrivo.dhub.Bean.ClientModel;
import com.jalrivo.dhub.Bean.ProspectsModel;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.shopexepayments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The executive's home. The first three tabs hold the ShopkeeperTab, UsersTab and PaymentTab
 * fragments; the other three are lists kept by this activity: clients (a row opens ClientDetails),
 * prospects (a row opens ProspectsDetails) and collections. The toolbar has search and logout.
 */
public class ExecutiveActivity extends AppCompatActivity {
    Toolbar toolbar;
    TabLayout tabs;
    FrameLayout tab_frame;
    LinearLayout list_layout;
    /**
     * listview and data are shared by the three list tabs; each load clears them first.
     */
    ListView listview;
    TextView data;
    Dialog dialog;
    RelatedColorBean relatedColorBean;
    RequestQueue requestQueue;
    /**
     * user_id comes from the launching Intent's "user_id" extra and filters all three list URLs.
     */
    String URL, user_id;
    /**
     * Index of the selected tab, 0 until another is chosen; getdetails, its callbacks and onResume
     * all read it.
     */
    int position;
    /**
     * Each is rebuilt by an answer for its own tab; the row click listener indexes into clients or
     * prospects by row position.
     */
    List<ClientModel> clients;
    List<ProspectsModel> prospects;
    List<shopexepayments> collections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.executive_activity);

        relatedColorBean = new RelatedColorBean(this);
        user_id = getIntent().getStringExtra("user_id");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Executive");
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar becomes the action bar here, so the menu from onCreateOptionsMenu shows on
        // it.
        setSupportActionBar(toolbar);

        dialog = new Dialog(ExecutiveActivity.this);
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

        tab_frame = findViewById(R.id.tab_frame);
        list_layout = findViewById(R.id.list_layout);
        listview = findViewById(R.id.exe_list);
        data = findViewById(R.id.exe_list_data);
        tabs = findViewById(R.id.tabs);
        // Tab titles and count come from the string array; showTab and getdetails take indexes 0-2
        // as fragments, 3 as clients, 4 as prospects, and any index above 4 as collections.
        for (String title : getResources().getStringArray(R.array.executive_tabs)) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // Only a change of selection acts; tapping the tab already selected reaches the empty
        // onTabReselected, so it neither reloads the list nor recreates the fragment.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is added after the tabs, so the automatic selection of the first added tab
        // fires no callback; this call shows tab 0 explicitly.
        showTab(0);
    }

    /**
     * Tabs 0-2 put their fragment in tab_frame; tabs 3-5 hide it and load this activity's list.
     */
    private void showTab(int pos) {
        position = pos;
        // Looked up before any change, so the list branch knows which fragment to remove.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.tab_frame);
        if (pos < 3) {
            // A new fragment instance on every selection, so a fragment tab starts fresh each time
            // it is revisited.
            Fragment fragment = pos == 0 ? new ShopkeeperTab() : pos == 1 ? new UsersTab() : new PaymentTab();
            list_layout.setVisibility(View.GONE);
            tab_frame.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(R.id.tab_frame, fragment).commit();
        } else {
            // Removing it leaves no fragment attached behind the list; current is null only when
            // no fragment has been added yet.
            if (current != null) {
                getSupportFragmentManager().beginTransaction().remove(current).commit();
            }
            tab_frame.setVisibility(View.GONE);
            list_layout.setVisibility(View.VISIBLE);
            getdetails();
        }
    }

    /**
     * Loads the list of the selected tab: clients, prospects or collections of this executive.
     */
    private void getdetails() {
        // Captured at request time, because by the time the answer arrives position may point to
        // another tab.
        final int tab = position;
        // Clears the previous tab's rows and message so they do not show under the new tab while
        // it loads.
        listview.setAdapter(null);
        data.setText("");
        data.setVisibility(View.VISIBLE);
        dialog.show();
        requestQueue = Volley.newRequestQueue(ExecutiveActivity.this);
        // With user_id "12", tab 3 requests live_url + "clients?created_by=12&token=" plus the
        // token, tab 4 the same with "prospects", and tab 5 "payment/collections/12?token=" plus
        // the token.
        if (tab == 3) {
            URL = getString(R.string.live_url) + "clients?created_by=" + user_id + "&token=" + relatedColorBean.getUser_token();
        } else if (tab == 4) {
            URL = getString(R.string.live_url) + "prospects?created_by=" + user_id + "&token=" + relatedColorBean.getUser_token();
        } else {
            URL = getString(R.string.live_url) + "payment/collections/" + user_id + "?token=" + relatedColorBean.getUser_token();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before the check below, so the spinner also closes when the answer is
                // thrown away.
                dialog.dismiss();
                // An answer for a tab that is no longer selected is dropped.
                if (tab != position) {
                    // For example, clients requested on tab 3 arrive after the user moved to tab
                    // 4: tab is 3, position is 4, and the rows are not shown.
                    return;
                }
                try {
                    // The key is chosen the same way as the URL, so each tab reads its own array.
                    JSONArray jsonArray = response.getJSONArray(tab == 3 ? "clients" : tab == 4 ? "prospects" : "collections");
                    // An empty array shows the message, otherwise it is hidden; the adapter below
                    // is set in both cases.
                    if (jsonArray.length() == 0) {
                        data.setText("No data found!");
                    } else {
                        data.setVisibility(View.GONE);
                    }
                    // Each branch builds its list and an adapter over it; all three adapters are
                    // assigned to BaseAdapter, so one variable holds whichever was made.
                    BaseAdapter adapter;
                    if (tab == 3) {
                        clients = new ArrayList<ClientModel>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ClientModel client = new ClientModel();
                            // Each getString throws on a missing key and abandons the whole list.
                            client.setId(jsonObject.getString("id"));
                            client.setShop_name(jsonObject.getString("shop_name"));
                            client.setAddress(jsonObject.getString("address"));
                            client.setMobile(jsonObject.getString("mobile"));
                            client.setAlt_mobile(jsonObject.getString("alt_mobile"));
                            clients.add(client);
                        }
                        adapter = new ClientAdapter(ExecutiveActivity.this, clients, ExecutiveActivity.this);
                    } else if (tab == 4) {
                        prospects = new ArrayList<ProspectsModel>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ProspectsModel prospect = new ProspectsModel();
                            prospect.setId(jsonObject.getString("id"));
                            prospect.setShop_name(jsonObject.getString("shop_name"));
                            prospect.setAddress(jsonObject.getString("address"));
                            prospect.setMobile(jsonObject.getString("mobile"));
                            prospects.add(prospect);
                        }
                        adapter = new SearchProspectsAdapter(ExecutiveActivity.this, prospects, ExecutiveActivity.this);
                    } else {
                        collections = new ArrayList<shopexepayments>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            shopexepayments payment = new shopexepayments();
                            payment.setAmount(jsonObject.getString("amount"));
                            payment.setMode_of_payment(jsonObject.getString("mode_of_payment"));
                            payment.setShop_name(jsonObject.getString("shop_name"));
                            payment.setDate_of_transfer(jsonObject.getString("date_of_transfer"));
                            collections.add(payment);
                        }
                        adapter = new UserExepaymentAdapter(ExecutiveActivity.this, collections, ExecutiveActivity.this);
                    }
                    listview.setAdapter(adapter);
                    // Rows react only on tabs 3 and 4; a tap on a collections row does nothing.
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                            if (tab == 3) {
                                Intent i = new Intent(ExecutiveActivity.this, ClientDetails.class);
                                // clients was built by this same answer, so the row position
                                // matches the adapter's.
                                i.putExtra("clientobj", clients.get(pos));
                                startActivity(i);
                            } else if (tab == 4) {
                                Intent i = new Intent(ExecutiveActivity.this, ProspectsDetails.class);
                                i.putExtra("prospectobj", prospects.get(pos));
                                startActivity(i);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // On a parse error the ListView stays as getdetails cleared it, with no
                    // adapter.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // Only errors that carried response data get here: 400 leads straight to
                    // Login, any other status to the expiry dialog.
                    switch (networkResponse.statusCode) {
                        case 400:
                            invalidToken();
                            Toast.makeText(ExecutiveActivity.this, "Unauthorized access. Please login to get access", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            logout();
                    }
                }
                // Without a network response, as on a timeout or with no connection, this log is
                // the only effect.
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is in the URL; these headers go with every attempt.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.executive_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.exe_search) {
            // Search opens on top of this activity, and onResume reloads a list tab when it
            // closes.
            startActivity(new Intent(ExecutiveActivity.this, ExeSearchActivity.class));
            return true;
        } else if (item.getItemId() == R.id.exe_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want to logout?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // LogoffToken runs before the token is cleared below, because it reads the
                    // stored token to build its URL; a token equal to "default", ignoring case, is
                    // not sent.
                    if (!relatedColorBean.getUser_token().equalsIgnoreCase("default")) {
                        LogoffToken();
                    }
                    // Local state is cleared at once without waiting for the server, since
                    // LogoffToken only queues its request.
                    relatedColorBean.setTypelayout("");
                    relatedColorBean.setIsexecutive_user(false);
                    relatedColorBean.setGetshopobj("");
                    relatedColorBean.setUser_token("");
                    // Unlike invalidToken, Login is opened without clearing the task; finish
                    // removes only this activity.
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                    finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // "No" just closes the dialog and keeps the session.
                    dialog.cancel();
                }
            });
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The list tabs reload on return, so a payment recorded meanwhile shows in collections.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // position above 2 means a list tab is showing; skipping while the dialog is up avoids a
        // second request on top of one still loading. On first start position is 0, so the
        // onResume after onCreate sends nothing.
        if (position > 2 && !dialog.isShowing()) {
            getdetails();
        }
    }

    private void LogoffToken() {
        // The body holds one field, push_notification_token, set to a single space.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("push_notification_token", " ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestQueue = Volley.newRequestQueue(this);
        String url = getString(R.string.live_url) + "userlogout?token=" + relatedColorBean.getUser_token();
        // With a non-null body and no method given, Volley's JsonObjectRequest sends a POST.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged.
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

    public void logout() {
        // One OK button, which runs invalidToken.
        AlertDialog.Builder builder = new AlertDialog.Builder(ExecutiveActivity.this);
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
     * Clears the role flags and the stored shop object, then opens Login as the only activity.
     */
    public void invalidToken() {
        // The token and the typelayout value are left as they are, unlike in the menu logout.
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsexecutive_user(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent i = new Intent(ExecutiveActivity.this, Login.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }
}
