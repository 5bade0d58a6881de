/*
 * Shows the offers that a search query returns, fetched from the server as JSON and laid out as a
 * grid or a list. A search intent reaches handleIntent, which reads the query and the app_data
 * bundle; Searchitem then builds a GET URL whose shape depends on search_status and sends it
 * through one shared Volley queue. The reply fills offerslist, and an adapter is set on whichever
 * view the grid/list flag in relatedColorBean selects. The menu flips that flag through update,
 * and the sort menu opens a dialog whose choice makes showrequiredoffers repeat the same search
 * with a sort_by parameter. Error replies that carry a body send the user back to Login, either at
 * once or through a session-expired dialog.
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
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jalrivo.dhub.Adapter.ItemsAdapter;
import com.jalrivo.dhub.Adapter.ListItemAdapter;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.myoffers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the state of the current search in fields between requests. handleIntent sets the encoded
 * query, the location, category and subcategory ids and search_status, and showrequiredoffers
 * reads them again, so a sort repeats the last search with a sort key added.
 */
public class SearchResultsActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView searchkey;
    GridView gridView;
    ListView listView;
    private Menu menu;
    private MenuItem listIcon;
    ListView list;
    /**
     * Both ids come from the app_data bundle. A missing key leaves the field null, and string
     * concatenation then writes it into the URL as the text null.
     */
    String category_id,subcategory_id;

    //Search Item String
    String search_word;

    //Location_id String
    String location_id;
    /**
     * Set to true when update switches to the grid and to false when it switches to the list.
     */
    Boolean original = true;
    /**
     * Replaced by a new list on every search that returns offers and on every sort reply. The item
     * click listeners read this field when the click happens, so they always index into the newest
     * list.
     */
    List<myoffers> offerslist;
    /**
     * The order of these labels fixes the position-to-key mapping in both branches of showdialog,
     * so reordering them changes which sort key each label sends.
     */
    String[] sortOptions = {"Newest", "Expiring Soon", "Most Liked", "Most Viewed", "Most Shared"};
    /**
     * listDialog is the sort dialog on Lollipop and later, dialog is the progress spinner, and
     * dialog1 is the Lollipop-and-later no-connection dialog.
     */
    Dialog listDialog,dialog,dialog1;
    /**
     * Holds location_based, category_based, subcategory_based or search_based and selects how many
     * filters the request URL carries. Any other value leaves URL as it was.
     */
    String search_status;
    /**
     * Set to "subad" in onCreate and passed to ListItemAdapter by Searchitem, update and the local
     * sorts.
     */
    String shop_ad;
    /**
     * "notnull" while the last search returned offers, "null" after one that returned none. The
     * list and sort menu actions check it.
     */
    String sortstatus="notnull";
    /**
     * Holds the last request URL built by Searchitem or showrequiredoffers. Each call overwrites
     * it, and when search_status matches none of the known values the earlier URL is sent again
     * (null before the first one).
     */
    String URL,URLstatus;
    /**
     * Created on first use and then reused, so requests from searches and sorts share one queue.
     */
    RequestQueue requestQueue;
    /**
     * Sort dialog used below Lollipop; the sort reply dismisses it.
     */
    AlertDialog alertDialog;

    /**
     * Supplies the location, the user token and the grid/list flag, and is cleared by
     * invalidToken.
     */
    RelatedColorBean relatedColorBean;
    /**
     * Loaded from assets each time the Lollipop sort dialog opens and used to draw the close icon.
     */
    Typeface fontAwesomeFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);

        // Created before the connection check because onCreateOptionsMenu reads the grid/list flag
        // on both the online and the offline path.
        relatedColorBean=new RelatedColorBean(SearchResultsActivity.this);
        // With no connection only the warning is shown. The toolbar and views are not set up, no
        // search is made, and the menu actions answer that there are no offers.
        if (!InternetConnection.checkConnection(this)) {
            nointernet();
            sortstatus="null";
        } else {
            // Third argument that ListItemAdapter receives for normal (unsorted) results.
            shop_ad="subad";
            //Tool bar which contains search and list/grid view Items
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            //Toolbar contains Search View
            searchkey= findViewById(R.id.searchkey);

            //Progress dialog shown while loading
            dialog = new Dialog(this);
            // Progress dialog without a title bar on a transparent background, cancelable so the
            // back key can close it. showrequiredoffers shows it and both of its listeners dismiss
            // it; Searchitem never shows it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);

            //StatusBar color
            Window window = SearchResultsActivity.this.getWindow();
            // A window must draw the system bar backgrounds and must not have a translucent status
            // bar for setStatusBarColor to have any effect, so these flags change before the color
            // is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor exists from API 21, which is why the call is guarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.setStatusBarColor(Color.DKGRAY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //view Grid view and List View
            gridView = findViewById(R.id.grid_view);

            listView = findViewById(R.id.list_view);

            //view of list offers

            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);

            // The toolbar is set up before handleIntent so the first search runs with the action
            // bar already in place; searchkey must already be found because handleIntent writes to
            // it.
            initToolBar();
            handleIntent(getIntent());
        }

    }

    /**
     * Runs when a new intent reaches this existing activity, so a new search replaces the shown
     * results. setIntent is not called, so getIntent() still returns the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        handleIntent(intent);
    }
    /**
     * Ignores every intent whose action is not ACTION_SEARCH. For a search it shows the query,
     * stores the encoded form, reads the location from relatedColorBean and the ids and status
     * from the app_data bundle, and then starts the request.
     */
    private void handleIntent(Intent intent)
    {
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            String query = intent.getStringExtra(SearchManager.QUERY);
            //use the query to search your data somehow
            searchkey.setText("search results for "+"\""+query+"\"");

            // URLEncoder turns the query into form encoding so it stays inside the search
            // parameter: "red shoes" becomes "red+shoes" and an ampersand becomes %26 instead of
            // starting a new parameter. UTF-8 is a charset every Java platform must support, so
            // the catch is not reached in practice.
            try
            {
                //Encode the query so it can be used in the URL
                search_word = URLEncoder.encode(query, "utf-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            //String location_id from relatedColorBean
            location_id=new RelatedColorBean(SearchResultsActivity.this).getLocation_name();
            //category_id send in Bundle form to this activity
            category_id = intent.getBundleExtra("app_data").getString("category_id");
            // The bundle key is sub_cat_id although the field and the URL parameter use
            // sub_category.
            subcategory_id = intent.getBundleExtra("app_data").getString("sub_cat_id");
            //Status of Search item from Which category
            search_status=intent.getBundleExtra("app_data").getString("search_status");

            // Every field the URL needs has been set above, so the request can now be built.
            Searchitem();
        }
    }

    /**
     * Builds the request URL for the current search_status and queues a GET request. Each status
     * adds more filters: with location 5 and query tv, location_based gives live_url +
     * "search?location=5&search=tv&token=" + the token, and category_based adds &category= after
     * the location. subcategory_based and search_based build the same URL. The four checks are
     * separate ifs, but the values are distinct, so at most one matches.
     */
    private void Searchitem()
    {
        // One request queue serves every search of this screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        if (search_status.equalsIgnoreCase("location_based"))
        {
             URL = (getString(R.string.live_url) + "search" + "?location="+location_id+"&search="+search_word+"&token="+relatedColorBean.getUser_token());
        }
        if (search_status.equalsIgnoreCase("category_based"))
        {
            URL = (getString(R.string.live_url) + "search" + "?location="+location_id+"&category="+category_id+"&search="+search_word+"&token="+relatedColorBean.getUser_token());
        }
        if (search_status.equalsIgnoreCase("subcategory_based"))
        {
            URL = (getString(R.string.live_url) + "search" + "?location="+location_id+"&category="+category_id+"&sub_category="+subcategory_id+"&search="+search_word+"&token="+relatedColorBean.getUser_token());
        }
        if (search_status.equalsIgnoreCase("search_based"))
        {
            URL = (getString(R.string.live_url) + "search" + "?location="+location_id+"&category="+category_id+"&sub_category="+subcategory_id+"&search="+search_word+"&token="+relatedColorBean.getUser_token());
        }


        // No request body is sent. Volley parses the reply into a JSONObject and calls the
        // listeners on the main thread, which is why they can touch the views directly.
        JsonObjectRequest searchRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try
                        {
                            // getJSONArray throws JSONException when offers is missing or is not
                            // an array; the catch below then leaves the views as they were.
                            JSONArray offers = response.getJSONArray("offers");
                            // On an empty result both views are hidden and offerslist keeps its
                            // previous value (null on the first search). sortstatus records the
                            // empty result until a search returns offers again.
                            if (offers.length() == 0) {
                                //Checking sort option status
                                sortstatus="null";
                                gridView.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                                Toast.makeText(SearchResultsActivity.this, "No result found...", Toast.LENGTH_LONG).show();

                            } else {
                                sortstatus="notnull";
                                offerslist = new ArrayList<>();

                            // Each getString throws JSONException when its key is missing. That
                            // ends the loop with offerslist holding only the entries read so far,
                            // and no adapter is set.
                            for (int i = 0; i < offers.length(); i++) {
                                JSONObject jb = offers.getJSONObject(i);

                                myoffers del = new myoffers();

                                del.setOffer_id(jb.getString("offer_id"));
                                del.setLocation_id(jb.getString("location_id"));
                                del.setCategory_id(jb.getString("category_id"));
                                del.setShop_id(jb.getString("shop_id"));
                                del.setOffer_img(jb.getString("offer_img"));
                                del.setItem(jb.getString("item"));
                                del.setShop_name(jb.getString("shop_name"));
                                del.setOriginal_price(jb.getString("original_price"));
                                del.setDiscount_price(jb.getString("discount_price"));
                                del.setDiscount_percentage(jb.getString("discount_percentage"));
                                del.setValid_for(jb.getString("valid_for"));
                                del.setValid_from(jb.getString("valid_from"));
                                del.setValid_upto(jb.getString("valid_upto"));
                                del.setOffer_description(jb.getString("offer_description"));
                                del.setSub_category_id(jb.getString("sub_category_id"));
                                del.setOffer_post_days(jb.getString("posted_on_days"));
                                del.setOffer_post_hours(jb.getString("posted_on_hours"));
                                del.setOffer_post_mins(jb.getString("posted_on_minutes"));
                                del.setOffer_exp_days(jb.getString("validtill_days"));
                                del.setOffer_expt_hours(jb.getString("validtill_hours"));
                                del.setOffer_exp_mins(jb.getString("validtill_minutes"));

                                offerslist.add(del);

                            }
                            // A true flag means grid. The view not chosen is hidden so that
                            // exactly one of the two shows the offers.
                            if (relatedColorBean.isList_r_grid())
                            {
                                ItemsAdapter gridAdapter = new ItemsAdapter(offerslist, SearchResultsActivity.this);
                                listView.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                                gridView.setAdapter(gridAdapter);
                            } else {
                                ListItemAdapter adapter = new ListItemAdapter(offerslist, SearchResultsActivity.this, shop_ad);
                                gridView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                listView.setAdapter(adapter);
                            }
                            // Listeners are attached to both views whatever the current mode, so
                            // update can switch views later without attaching new ones. Both
                            // adapters are built from offerslist, so a click position indexes the
                            // same offer in the list.
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent in = new Intent(SearchResultsActivity.this, OffersDetails.class);
                                    in.putExtra("offer_id", offerslist.get(position).getOffer_id());
                                    in.putExtra("cat_id", offerslist.get(position).getCategory_id());
                                    in.putExtra("shop_id", offerslist.get(position).getShop_id());
                                    // notifi and submenu_ad are passed with fixed values to the
                                    // details screen.
                                    in.putExtra("notifi", "12");
                                    in.putExtra("submenu_ad", "subad");
                                    startActivity(in);
                                    //finish current activity iif back pressed not reloads previous activity
                                    finish();
                                }
                            });


                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent in = new Intent(SearchResultsActivity.this, OffersDetails.class);
                                    in.putExtra("offer_id", offerslist.get(position).getOffer_id());
                                    in.putExtra("cat_id", offerslist.get(position).getCategory_id());
                                    in.putExtra("shop_id", offerslist.get(position).getShop_id());
                                    in.putExtra("notifi", "12");
                                    in.putExtra("submenu_ad", "subad");
                                    startActivity(in);
                                    finish();
                                    //list item click
                                }
                            });
                        }

            }catch (
            JSONException e)
            {
                e.printStackTrace();
            }
        }
    },
            new Response.ErrorListener()

    {
        @Override
        public void onErrorResponse (VolleyError error){
            // networkResponse is null when no reply arrived at all, such as on a timeout or a lost
            // connection. In that case the error is only logged.
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null)
            {
                int responseCode=networkResponse.statusCode;
                // Status 400 clears the session and opens Login at once. Any other status with a
                // body shows the session-expired dialog instead, which does the same once the user
                // presses Ok.
                if(responseCode==400)
                {
                    invalidToken();
                    Toast.makeText(SearchResultsActivity.this, "Unauthorized access. Please login to get access", Toast.LENGTH_LONG).show();
                }
               //if response code is not 400
                else
                {
                    logout();
                }
            }
            Log.e("Volley", "Error");
        }
    })

    {
        // Every search request sends the same two headers. The user token travels in the query
        // string, not in a header.
        @Override
        public Map<String, String> getHeaders () throws AuthFailureError {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            headers.put("X-Requested-With", "XMLHttpRequest");
            return headers;
        }
    };


        requestQueue.add(searchRequest);
}

    /**
     * Makes the toolbar the action bar, shows the up arrow and colors both the title and the arrow
     * white. getNavigationIcon is read after setDisplayHomeAsUpEnabled because that call is what
     * puts the arrow on the toolbar; read earlier it would return null.
     */
    public void initToolBar()
    {
        setSupportActionBar(toolbar);
        //add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //SetColor to Nvigation menu items
        toolbar.setTitleTextColor(Color.WHITE);
        //Tool bar to back arrow set color
        Drawable upArrow=toolbar.getNavigationIcon();
        // SRC_IN keeps the arrow's shape and replaces its color with white.
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        //click listener used to finich the current activity
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Stores the menu so update can change the icon later. The icon shows the mode you would
     * switch to: in grid mode it shows the list icon, in list mode the grid icon. onResume
     * invalidates the menu, so this runs again whenever the screen returns.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.searchiconlay, menu);
        listIcon = menu.findItem(R.id.list_icon);
        if (relatedColorBean.isList_r_grid())
        {
            listIcon.setIcon(getResources().getDrawable(R.drawable.ic_action_view_list));
        } else {
            listIcon.setIcon(getResources().getDrawable(R.drawable.grid));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            // The offline warning does not stop the toggle, because switching views only re-lays
            // the offers already loaded.
            case R.id.list_icon:
            {
                if (!InternetConnection.checkConnection(SearchResultsActivity.this))
                {
                    nointernet();
                }
                // Toggling is allowed only while the last search returned offers; otherwise a
                // toast is shown instead.
                if (sortstatus.equalsIgnoreCase("notnull"))
                {
                    update();
                }
                else
                {
                    Toast.makeText( getApplicationContext(), "No Offers Found", Toast.LENGTH_LONG ).show();
                }
                return true;
            }
            case R.id.sorticon1:
            {
                // When offline, the warning shows and the sort dialog can still open;
                // showrequiredoffers checks the connection again and sends nothing while offline.
                if (!InternetConnection.checkConnection(SearchResultsActivity.this)) {
                    nointernet();
                }
                //sortIcon item code
                if (sortstatus.equalsIgnoreCase("notnull"))
                {
                showdialog();
                }
                else
                {
                    Toast.makeText( getApplicationContext(), "No Offers Found", Toast.LENGTH_LONG ).show();
                }
                return true;

            }
            // Returning false leaves other items, such as the toolbar's own actions, to the
            // default handling.
            default:
                return false;
        }

    }

    /**
     * Flips the grid/list flag in relatedColorBean, swaps the menu icon and rebuilds the adapter
     * of the view that becomes visible from the current offerslist. For example, in list mode
     * (flag false, grid icon) one call shows the list icon, sets the flag to true, hides the list
     * and shows the grid with a new ItemsAdapter. The else-if tests the flag again, but only the
     * opposite value can reach it.
     */
    private void update()
    {
        listIcon = menu.findItem(R.id.list_icon);
        if (!relatedColorBean.isList_r_grid()) {
            listIcon.setIcon(getResources().getDrawable(R.drawable.ic_action_view_list));
            original = true;
            relatedColorBean.setList_r_grid(true);
            ItemsAdapter gridAdapter = new ItemsAdapter(offerslist, SearchResultsActivity.this);
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(gridAdapter);

        } else if (relatedColorBean.isList_r_grid()) {
            listIcon.setIcon(getResources().getDrawable(R.drawable.grid));
            original = false;
            relatedColorBean.setList_r_grid(false);
            ListItemAdapter adapter = new ListItemAdapter(offerslist, SearchResultsActivity.this, shop_ad);
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);

        }
    }

    //Shows the sort options dialog, depending on the Android version
    private void showdialog ()
    {
        // Below Lollipop an AlertDialog with the below_sortalert layout is used. From Lollipop on,
        // a plain Dialog with a Material theme is used, and that theme only exists from API 21.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.below_sortalert, null);
            builder.setView(view);
            ListView list = view.findViewById(R.id.listview);
            builder.setTitle("Sort By");

            alertDialog = builder.create();
            alertDialog.show();
            // The adapter is set after show(); the list is already inflated and belongs to the
            // dialog's view, so the order does not matter.
            list.setAdapter(new ArrayAdapter(SearchResultsActivity.this, android.R.layout.simple_list_item_1, sortOptions));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The dialog stays open after a choice. The sort reply dismisses it once new
                // offers are shown, and a failed or unparsable reply leaves it open.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Positions follow the order of sortOptions: 0 latest, 1 ending_soon, 2 likes, 3
                    // views, 4 shares. The same mapping appears in both branches.
                    if (position == 0)
                    {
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
            //Show the list of sort options
            listDialog = new Dialog(SearchResultsActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout's own root sizes apply inside the dialog.
            View dialogView = inflater.inflate(R.layout.sortalert, null, false);
            TextView close = dialogView.findViewById(R.id.close);
            fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            // The close text is a string resource rendered with the FontAwesome typeface, so it
            // draws as an icon glyph rather than as text.
            close.setText(getString(R.string.close_icon));
            close.setTypeface(fontAwesomeFont);
            listDialog.setContentView(dialogView);
            listDialog.setCancelable(true);

            //Getting Click on close
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listDialog.dismiss();
                }
            });

            // Looked up through the dialog, which works because setContentView above has already
            // attached dialogView.
            ListView list = listDialog.findViewById(R.id.listview);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        //Sort by value Newest items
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
            ArrayAdapter sortadapt = new ArrayAdapter(SearchResultsActivity.this, android.R.layout.simple_list_item_1, sortOptions);
            list.setAdapter(sortadapt);
            listDialog.show();
        }

    }

    //Sort by value call to server
    private void showrequiredoffers(String sort_val)
    {
        if (!InternetConnection.checkConnection(SearchResultsActivity.this)) {
            nointernet();
        } else {
            dialog.show();

            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

            if (search_status.equalsIgnoreCase("location_based"))
            {
                URL = (getString(R.string.live_url) + "search" + "?location="+location_id+"&search="+search_word+"&sort_by="+sort_val+"&token="+relatedColorBean.getUser_token());
            }
           if (search_status.equalsIgnoreCase("category_based"))
            {
                URL = (getString(R.string.live_url) + "search" + "?location="+location_id+"&category="+category_id+"&search="+search_word+"&sort_by="+sort_val+"&token="+relatedColorBean.getUser_token());
            }
            // search_based sorts with the same URL as subcategory_based, as Searchitem builds it.
            if (search_status.equalsIgnoreCase("subcategory_based") || search_status.equalsIgnoreCase("search_based"))
            {
                URL = (getString(R.string.live_url) + "search" + "?location="+location_id+"&category="+category_id+"&sub_category="+subcategory_id+"&search="+search_word+"&sort_by="+sort_val+"&token="+relatedColorBean.getUser_token());
            }


            JsonObjectRequest searchRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The spinner is dismissed before parsing, so it closes even when the
                            // JSON turns out to be invalid.
                            dialog.dismiss();
                            try
                            {
                                JSONArray offers = response.getJSONArray("offers");

                                // A new list is built, so the click listeners attached in
                                // Searchitem pick up the sorted order on the next click.
                                offerslist = new ArrayList<>();

                                for (int i = 0; i < offers.length(); i++)
                                {
                                    JSONObject jb = offers.getJSONObject(i);

                                    myoffers del = new myoffers();

                                    del.setOffer_id(jb.getString("offer_id"));
                                    del.setLocation_id(jb.getString("location_id"));
                                    del.setCategory_id(jb.getString("category_id"));
                                    del.setShop_id(jb.getString("shop_id"));
                                    del.setOffer_img(jb.getString("offer_img"));
                                    del.setItem(jb.getString("item"));
                                    del.setShop_name(jb.getString("shop_name"));
                                    del.setOriginal_price(jb.getString("original_price"));
                                    del.setDiscount_price(jb.getString("discount_price"));
                                    del.setDiscount_percentage(jb.getString("discount_percentage"));

                                    del.setValid_for(jb.getString("valid_for"));
                                    del.setValid_from(jb.getString("valid_from"));
                                    del.setValid_upto(jb.getString("valid_upto"));

                                    del.setOffer_description(jb.getString("offer_description"));

                                    del.setSub_category_id(jb.getString("sub_category_id"));
                                    // This parse also reads created_at, address and street, so a
                                    // reply missing any of these keys throws and fills no adapter.
                                    // Offers loaded by Searchitem never have these fields set.
                                    del.setCreated_at(jb.getString("created_at"));
                                    del.setAddress(jb.getString("address"));
                                    del.setStreet(jb.getString("street"));
                                    del.setOffer_post_days(jb.getString("posted_on_days"));
                                    del.setOffer_post_hours(jb.getString("posted_on_hours"));
                                    del.setOffer_post_mins(jb.getString("posted_on_minutes"));
                                    del.setOffer_exp_days(jb.getString("validtill_days"));
                                    del.setOffer_expt_hours(jb.getString("validtill_hours"));
                                    del.setOffer_exp_mins(jb.getString("validtill_minutes"));

                                    offerslist.add(del);
                                }
                                // Only the adapter is replaced. View visibility is left as it is,
                                // because update and Searchitem already show the view that matches
                                // the flag.
                                if (relatedColorBean.isList_r_grid())
                                {
                                    ItemsAdapter gridAdapter = new ItemsAdapter(offerslist, SearchResultsActivity.this);
                                    gridView.setAdapter(gridAdapter);

                                    // Dismisses whichever sort dialog showdialog created for this
                                    // API level.
                                    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                                        alertDialog.dismiss();

                                    } else {
                                        listDialog.dismiss();
                                    }
                                } else if (!relatedColorBean.isList_r_grid())
                                {
                                    // The list adapter receives the sort key as its third argument
                                    // here, where Searchitem and update pass shop_ad.
                                    ListItemAdapter adapter = new ListItemAdapter(offerslist, SearchResultsActivity.this, sort_val);
                                    listView.setAdapter(adapter);

                                    //This code will be executed after download is finished successfully.
                                    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                                        alertDialog.dismiss();
                                    } else {
                                        listDialog.dismiss();
                                    }
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            dialog.dismiss();
                            NetworkResponse networkResponse = error.networkResponse;
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                int responseCode=networkResponse.statusCode;
                                // Same handling as in Searchitem, except that no toast is shown
                                // for status 400.
                                if(responseCode!=400)
                                {
                                    logout();
                                }
                                else
                                {
                                    invalidToken();
                                }
                            }
                            Log.e("Volley", "Error");
                        }
                    })
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("X-Requested-With", "XMLHttpRequest");
                    return headers;
                }
            };

            requestQueue.add(searchRequest);
        }
    }
    //Sorting by created date, newest first
    public void sortNewest() {
        //get Created date
        Collections.sort(offerslist, new Comparator<myoffers>()
        {
            @Override
            public int compare(myoffers a, myoffers b)
            {
                // A new formatter is made on each compare; SimpleDateFormat keeps internal state
                // and is not thread-safe, so it is not shared.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date a_val = sdf.parse(a.getCreated_at());

                    Date fdate2 = sdf.parse(b.getCreated_at());
                    return fdate2.compareTo(a_val);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });

        if (relatedColorBean.isList_r_grid())
        {
            ItemsAdapter gridAdapter = new ItemsAdapter(offerslist, SearchResultsActivity.this);
            gridView.setAdapter(gridAdapter);
            // Dismisses listDialog, which exists only once the Lollipop branch of showdialog has
            // run.
            listDialog.dismiss();
        } else if (!relatedColorBean.isList_r_grid()) {
            ListItemAdapter adapter = new ListItemAdapter(offerslist, SearchResultsActivity.this, shop_ad);
            listView.setAdapter(adapter);
            listDialog.dismiss();

        }
    }

    /**
     * Sorts offerslist in place by valid_upto, earliest first (a compared with b), and then
     * rebuilds the adapter of the current mode. Dates that fail to parse compare as equal, so
     * their order is left to the stable merge sort that Collections.sort uses.
     */
    public void sortExpiringSoon()
    {
        //Sort by expiry date, soonest first
        Collections.sort(offerslist, new Comparator<myoffers>() {
            @Override
            public int compare(myoffers a, myoffers b) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date fdate = sdf.parse(a.getValid_upto());
                    Date fdate2 = sdf.parse(b.getValid_upto());
                    return fdate.compareTo(fdate2);


                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });

        if (relatedColorBean.isList_r_grid())
        {
            ItemsAdapter gridAdapter = new ItemsAdapter(offerslist, SearchResultsActivity.this);
            gridView.setAdapter(gridAdapter);
            listDialog.dismiss();
        } else if (!relatedColorBean.isList_r_grid())
        {
            ListItemAdapter adapter = new ListItemAdapter(offerslist, SearchResultsActivity.this, shop_ad);
            listView.setAdapter(adapter);
            listDialog.dismiss();
        }
    }

    @Override
    protected void onResume()
    {
        // Rebuilds the options menu so the list/grid icon matches the flag, which may have changed
        // while this screen was hidden.
        invalidateOptionsMenu();
        super.onResume();
    }
    /**
     * Shows a session-expired message. Pressing Ok clears the session and opens Login through
     * invalidToken. The dialog stays cancelable, so the back key closes it without logging out.
     */
    public void logout() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(SearchResultsActivity.this);
        // Setting Dialog Message
        alertDialog.setMessage("Your session has been expired. Please login again");
        // On pressing Ok button
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                invalidToken();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Clears the user, shopkeeper and shop fields in relatedColorBean and opens Login. NEW_TASK
     * together with CLEAR_TASK removes every activity of the task, so the back key cannot return
     * to this screen or to the ones before it.
     */
    public void invalidToken() {

        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        //Redirecting to Login Page.
        Intent in = new Intent(this, Login.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
        finish();
    }

    /**
     * Shows the same connection warning in one of two forms: an appcompat AlertDialog below
     * Lollipop, or a custom dialog with a Material theme, which needs API 21.
     */
    private void nointernet()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            try {
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(SearchResultsActivity.this);
                alert.setMessage("Please check your data/WiFi  connection and try again later");
                alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                androidx.appcompat.app.AlertDialog alertDialog = alert.create();
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {

            // dialog1 is replaced on each call, so the button listener always cancels the dialog
            // made here.
            dialog1 = new Dialog(SearchResultsActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog1.setContentView(R.layout.internetconnection);
            // to prevent dialog box from getting dismissed on outside touch

            dialog1.setCanceledOnTouchOutside(false);
            TextView text_title = dialog1.findViewById(R.id.title);
            // Title and message are set in code over the shared internetconnection layout.
            text_title.setText("D-Hub");
            TextView text_msg = dialog1.findViewById(R.id.text);
            text_msg.setText("Please check your data/WiFi \n connection and try again later");

            // if button is clicked, close the custom dialog
            Button positive_Button = dialog1.findViewById(R.id.positive_button);
            positive_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.cancel();

                }
            });

            dialog1.show();

        }
    }

    /**
     * Static so that it can be called with any Context, without an instance of this activity.
     */
    public static class InternetConnection
        {

        //Checking Internet connection
            public static boolean checkConnection(Context context) {

                // getActiveNetworkInfo returns null when no network is the default, for example in
                // airplane mode, which leads to false below.
                final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();


                // Only a Wi-Fi or mobile active network counts. Any other type, such as Ethernet,
                // makes this return false.
                if (activeNetwork != null) {

                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {

                        return true;

                    }
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

                        return true;

                    }
                }

                return false;

            }

        }



}
