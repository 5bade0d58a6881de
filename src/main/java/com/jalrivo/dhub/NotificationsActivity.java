/*
 * Shows a pushed notification's title, icon and HTML description, and turns taps on it into
 * navigation inside the app. onCreate reads every notification field from the launching intent's
 * extras and picks a full-screen or regular layout from the "full_page" extra. Tapping the icon or
 * a link in the WebView strips known site prefixes from a URL, records a location code in
 * RelatedColorBean, and opens an offer, shop or main screen chosen by how many path segments
 * remain. Tapping the title opens DisplayNofiContent with the raw URL. The toolbar's up button and
 * the back key share one rule: without the "splash" extra value the activity just finishes,
 * otherwise it rebuilds the home screen for the stored role first.
 */
package com.jalrivo.dhub;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.shop;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends AppCompatActivity {
    TextView noti_title,notification;
    String demo = "123456", notifi_description;
    /**
     * Filled from intent extras in onCreate; notifi_url feeds both the icon and title click
     * handlers, and full_screen selects the layout.
     */
    String notifi_url, notifi_title,notifi_body,
            notifi_pubDate,notifi_icon,notifi_sourcetitle,notifi_author,full_screen;
    /**
     * Created once in onCreate with this activity; the click handlers write push_location and
     * location_name codes into it before navigating away.
     */
    RelatedColorBean relatedColorBean;
    ImageView noti_img;
    WebView description;
    Toolbar toolbar;
    String shop_id, title4, category_id;
    RequestQueue requestQueue;
    /**
     * splashtext decides how up and back behave; location, of_shop and offer_shop_id are written
     * only by the icon click handler.
     */
    String location, splashtext, of_shop,offer_shop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of "1" in any letter case selects notificationfullscreen; any other string
        // selects notifications. setContentView has to run before the findViewById calls below,
        // because those views come from whichever layout was chosen here.
        full_screen = getIntent().getExtras().getString("full_page");
        if(full_screen.equalsIgnoreCase("1")){
            setContentView(R.layout.notificationfullscreen);
        }else{
            setContentView(R.layout.notifications);
        }
        Window window = NotificationsActivity.this.getWindow();
        // Clearing the translucent flag and asking the window to draw system bar backgrounds are
        // both needed for setStatusBarColor to have a visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try{
                window.setStatusBarColor(Color.DKGRAY);
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        relatedColorBean = new RelatedColorBean(this);
        // The toolbar has to be found before initToolBar runs, since that method sets it as the
        // action bar and styles it.
        toolbar = findViewById(R.id.toolbar);
        notifi_url = getIntent().getExtras().getString("url");
        notifi_title = getIntent().getExtras().getString("title");
        notifi_body = getIntent().getExtras().getString("body");
        notifi_description = getIntent().getExtras().getString("description");
        notifi_pubDate = getIntent().getExtras().getString("pubDate");
        notifi_icon = getIntent().getExtras().getString("icon");
        notifi_sourcetitle = getIntent().getExtras().getString("sourcetitle");
        notifi_author = getIntent().getExtras().getString("author");
        // splashtext must be read before the user can press back or up, because both handlers
        // compare it with "splash".
        splashtext = getIntent().getExtras().getString("splash");
        initToolBar();
        noti_title = findViewById(R.id.noti_title);
        noti_img = findViewById(R.id.noti_img);
        description = findViewById(R.id.description);
        // The icon tap runs the same URL routing as the WebView link handler below, but it also
        // stores the parsed parts in this activity's fields.
        noti_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] parts2 = notifi_url.replace("https://offersite.example/","").replace("http://offersite.example/","").replace("http://www.offersite.example/","").replace("https://www.offersite.example/","").replace("http://192.168.1.112:8000/","").split("/");
                // The first segment is mapped to a push location code: guntur 1, vijayawada 2,
                // visakhapatnam 3, nellore 4, rajahmundry 5, kadapa 6, kurnool 7, kakinada 8,
                // tirupati 9, anantapur 10. Anything else falls back to "1", the same code as
                // guntur.
                if(parts2[0].equalsIgnoreCase("guntur")){
                    relatedColorBean.setPush_location("1");
                }else if(parts2[0].equalsIgnoreCase("vijayawada")){
                    relatedColorBean.setPush_location("2");
                }else if(parts2[0].equalsIgnoreCase("visakhapatnam")){
                    relatedColorBean.setPush_location("3");
                }else if(parts2[0].equalsIgnoreCase("nellore")){
                    relatedColorBean.setPush_location("4");
                }else if(parts2[0].equalsIgnoreCase("rajahmundry")){
                    relatedColorBean.setPush_location("5");
                }else if(parts2[0].equalsIgnoreCase("kadapa")){
                    relatedColorBean.setPush_location("6");
                }else if(parts2[0].equalsIgnoreCase("kurnool")){
                    relatedColorBean.setPush_location("7");
                }else if(parts2[0].equalsIgnoreCase("kakinada")){
                    relatedColorBean.setPush_location("8");
                }else if(parts2[0].equalsIgnoreCase("tirupati")){
                    relatedColorBean.setPush_location("9");
                }else if(parts2[0].equalsIgnoreCase("anantapur")){
                    relatedColorBean.setPush_location("10");
                }else{
                    relatedColorBean.setPush_location("1");
                }
                // Three segments mean location/kind/id-slug. The id is the text before the first
                // "-", so "42-big-sale" gives "42". A kind of "offer" in any case opens
                // OffersDetails; every other kind opens MoreOffers.
                if(parts2.length == 3){
                    location = parts2[0];
                    of_shop = parts2[1];
                    String source3 = parts2[2].toString();
                    String[] splitt3 = source3.split("-");
                    String splittedString3 = splitt3[0];
                    offer_shop_id = splittedString3;
                    if(of_shop.equalsIgnoreCase("offer")){
                        Intent act = new Intent(NotificationsActivity.this, OffersDetails.class);
                        act.putExtra("offer_shop", offer_shop_id);
                        act.putExtra("notifi", "2");
                        act.putExtra("submenu_ad","subad");
                        startActivity(act);
                        // Finishing after starting the target keeps back navigation from returning
                        // to this notification.
                        finish();
                    }else{
                        Intent act = new Intent(NotificationsActivity.this, MoreOffers.class);
                        act.putExtra("offer_shop", offer_shop_id);
                        act.putExtra("notifi", "2");
                        startActivity(act);
                        finish();
                    }
                }else if(parts2.length == 2){
                    location = parts2[0];
                    of_shop = parts2[1];
                    String[] splitt = of_shop.split("-");
                    String splittedString4 = splitt[0];
                    offer_shop_id = splittedString4;
                    Intent act = new Intent(NotificationsActivity.this, OffersActivity.class);
                    act.putExtra("offer_shop", offer_shop_id);
                    act.putExtra("notifi", "2");
                    act.putExtra("submenu_ad","subad");
                    startActivity(act);
                    finish();
                }else if(parts2.length == 1){
                    location = parts2[0];
                    if(parts2[0].equalsIgnoreCase("guntur")){
                        relatedColorBean.setLocation_name("1");
                    }else if(parts2[0].equalsIgnoreCase("vijayawada")){
                        relatedColorBean.setLocation_name("2");
                    }else if(parts2[0].equalsIgnoreCase("visakhapatnam")){
                        relatedColorBean.setLocation_name("3");
                    }else if(parts2[0].equalsIgnoreCase("nellore")){
                        relatedColorBean.setLocation_name("4");
                    }else if(parts2[0].equalsIgnoreCase("rajahmundry")){
                        relatedColorBean.setLocation_name("5");
                    }else if(parts2[0].equalsIgnoreCase("kadapa")){
                        relatedColorBean.setLocation_name("6");
                    }else if(parts2[0].equalsIgnoreCase("kurnool")){
                        relatedColorBean.setLocation_name("7");
                    }else if(parts2[0].equalsIgnoreCase("kakinada")){
                        relatedColorBean.setLocation_name("8");
                    }else if(parts2[0].equalsIgnoreCase("tirupati")){
                        relatedColorBean.setLocation_name("9");
                    }else if(parts2[0].equalsIgnoreCase("anantapur")){
                        relatedColorBean.setLocation_name("10");
                    }else{
                        relatedColorBean.setLocation_name("1");
                    }
                    Intent actt = new Intent(NotificationsActivity.this, MainActivity.class);
                    actt.putExtra("layout", "user");
                    startActivity(actt);
                    finish();
                }
            }
        });
        // Picasso loads the icon URL asynchronously and fills noti_img when the download
        // completes.
        Picasso.with(getApplicationContext()).load(notifi_icon).into(noti_img);
        noti_title.setText(notifi_title);
        description.setWebViewClient(new WebViewClient());
        // Only CRLF pairs are removed; a lone "\n" is left in the HTML that is passed to the
        // WebView.
        String replace = notifi_description.replace("\r\n", "");
        // The HTML is loaded with no base URL, so clicked links arrive as full URLs at
        // shouldOverrideUrlLoading below.
        description.loadData(replace, "text/html", "UTF-8");
        // This client replaces the one set above, so link clicks inside the description go through
        // this routing.
        description.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Parsing and the location table match the icon handler, but the parts are held in
                // local variables, so the activity's location, of_shop and offer_shop_id fields
                // are not changed here.
                String[] parts2 = url.replace("https://offersite.example/","").replace("http://offersite.example/","").replace("http://www.offersite.example/","").replace("https://www.offersite.example/","").replace("http://192.168.1.112:8000/","").split("/");
                if(parts2[0].equalsIgnoreCase("guntur")){
                    relatedColorBean.setPush_location("1");
                }else if(parts2[0].equalsIgnoreCase("vijayawada")){
                    relatedColorBean.setPush_location("2");
                }else if(parts2[0].equalsIgnoreCase("visakhapatnam")){
                    relatedColorBean.setPush_location("3");
                }else if(parts2[0].equalsIgnoreCase("nellore")){
                    relatedColorBean.setPush_location("4");
                }else if(parts2[0].equalsIgnoreCase("rajahmundry")){
                    relatedColorBean.setPush_location("5");
                }else if(parts2[0].equalsIgnoreCase("kadapa")){
                    relatedColorBean.setPush_location("6");
                }else if(parts2[0].equalsIgnoreCase("kurnool")){
                    relatedColorBean.setPush_location("7");
                }else if(parts2[0].equalsIgnoreCase("kakinada")){
                    relatedColorBean.setPush_location("8");
                }else if(parts2[0].equalsIgnoreCase("tirupati")){
                    relatedColorBean.setPush_location("9");
                }else if(parts2[0].equalsIgnoreCase("anantapur")){
                    relatedColorBean.setPush_location("10");
                }else{
                    relatedColorBean.setPush_location("1");
                }
                // The segment rules match the icon handler. A URL that fits no branch, such as one
                // with four segments, only updates push_location and is then loaded by the WebView
                // itself.
                if(parts2.length == 3){
                    String of_shop = parts2[1];
                    String source3 = parts2[2].toString();
                    String[] splitt3 = source3.split("-");
                    String splittedString3 = splitt3[0];
                    String offer_shop_id = splittedString3;
                    if(of_shop.equalsIgnoreCase("offer")){
                        Intent act = new Intent(NotificationsActivity.this, OffersDetails.class);
                        act.putExtra("offer_shop", offer_shop_id);
                        act.putExtra("notifi", "2");
                        act.putExtra("submenu_ad","subad");
                        startActivity(act);
                        finish();
                    }else{
                        Intent act = new Intent(NotificationsActivity.this, MoreOffers.class);
                        act.putExtra("offer_shop", offer_shop_id);
                        act.putExtra("notifi", "2");
                        startActivity(act);
                        finish();
                    }
                }else if(parts2.length == 2){
                    // Here parts2[1] is the id-slug. For example, "nellore/9-store" passes
                    // offer_shop "9" to OffersActivity.
                    String source2 = parts2[1];
                    String[] splitt = source2.split("-");
                    String splittedString4 = splitt[0];
                    String offer_shop_id = splittedString4;
                    Intent act = new Intent(NotificationsActivity.this, OffersActivity.class);
                    act.putExtra("offer_shop", offer_shop_id);
                    act.putExtra("notifi", "2");
                    act.putExtra("submenu_ad","subad");
                    startActivity(act);
                    finish();
                }else if(parts2.length == 1){
                    if(parts2[0].equalsIgnoreCase("guntur")){
                        relatedColorBean.setLocation_name("1");
                    }else if(parts2[0].equalsIgnoreCase("vijayawada")){
                        relatedColorBean.setLocation_name("2");
                    }else if(parts2[0].equalsIgnoreCase("visakhapatnam")){
                        relatedColorBean.setLocation_name("3");
                    }else if(parts2[0].equalsIgnoreCase("nellore")){
                        relatedColorBean.setLocation_name("4");
                    }else if(parts2[0].equalsIgnoreCase("rajahmundry")){
                        relatedColorBean.setLocation_name("5");
                    }else if(parts2[0].equalsIgnoreCase("kadapa")){
                        relatedColorBean.setLocation_name("6");
                    }else if(parts2[0].equalsIgnoreCase("kurnool")){
                        relatedColorBean.setLocation_name("7");
                    }else if(parts2[0].equalsIgnoreCase("kakinada")){
                        relatedColorBean.setLocation_name("8");
                    }else if(parts2[0].equalsIgnoreCase("tirupati")){
                        relatedColorBean.setLocation_name("9");
                    }else if(parts2[0].equalsIgnoreCase("anantapur")){
                        relatedColorBean.setLocation_name("10");
                    }else{
                        relatedColorBean.setLocation_name("1");
                    }
                    Intent actt = new Intent(NotificationsActivity.this, MainActivity.class);
                    actt.putExtra("layout", "user");
                    startActivity(actt);
                    finish();
                }
                return false; // should return false so that action is executed
            }

        });
        // Passing true also clears cached files on disk. Clearing history means the WebView has no
        // back stack of its own.
        description.clearCache(true);
        description.clearHistory();
        // JavaScript in the description may run and may open new windows without a user gesture.
        description.getSettings().setJavaScriptEnabled(true);
        description.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The title tap keeps this activity open, so back returns here from the full content
        // screen.
        noti_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // DisplayNofiContent gets the unparsed notification URL under "dis_url".
                    Intent act = new Intent(NotificationsActivity.this, DisplayNofiContent.class);
                    act.putExtra("dis_url", notifi_url);
                    startActivity(act);
            }
        });
    }
    /**
     * Sets the toolbar as the action bar and shows a white up arrow. getNavigationIcon returns an
     * icon only after setDisplayHomeAsUpEnabled(true), so that call must come first. The
     * navigation click applies the same splash-dependent exit logic as onBackPressed.
     */
    public void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the activity was not opened with splash set to "splash", finishing returns
                // to whatever screen is below it in the task.
                if(!splashtext.equalsIgnoreCase("splash")) {
                    finish();
                }else{
                    // A fresh RelatedColorBean hides the field and is used only to read the stored
                    // role flags and ids.
                    RelatedColorBean relatedColorBean = new RelatedColorBean(NotificationsActivity.this);
                    // The executive role is checked first and wins over the user and shopkeeper
                    // flags. NEW_TASK together with CLEAR_TASK removes the current task so that
                    // ExecutiveActivity becomes its root.
                    if(relatedColorBean.isexecutive_user()) {
                        Intent act = new Intent(NotificationsActivity.this, ExecutiveActivity.class);
                        act.putExtra("user_id", relatedColorBean.getUser_executive_id());
                        act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(act);
                    }else {
                        if (relatedColorBean.isuser() || relatedColorBean.isshopkeeper()) {
                            Intent act = new Intent(NotificationsActivity.this, MainActivity.class);
                            if(relatedColorBean.isshopkeeper()) {
                                // The stored shop string must be JSON with a "shop" object holding
                                // id, user_id, shop_name, address, street, an integer location_id,
                                // contact_person and mobile. If any key is missing, the
                                // JSONException skips every shop extra, and MainActivity is still
                                // started without them.
                                String shopobj = relatedColorBean.getGetshopobj();
                                try {
                                    JSONObject saved_shop = new JSONObject(shopobj);
                                    JSONObject shop_json = saved_shop.getJSONObject("shop");
                                    shop shop1 = new shop();
                                    shop1.setId(shop_json.getString("id"));
                                    shop1.setUser_id(shop_json.getString("user_id"));
                                    shop1.setShop_name(shop_json.getString("shop_name"));
                                    shop1.setAddress(shop_json.getString("address"));
                                    shop1.setStreet(shop_json.getString("street"));
                                    shop1.setLocation_id(shop_json.getInt("location_id"));
                                    shop1.setContact_person(shop_json.getString("contact_person"));
                                    shop1.setMobile(shop_json.getString("mobile"));
                                    act.putExtra("shop_name", shop1.getShop_name());
                                    act.putExtra("shopobject",shop1);
                                    // The integer location id is sent as text, so 3 becomes "3".
                                    act.putExtra("loc_name", "" + shop1.getLocation_id());
                                    act.putExtra("shopkeeper",true);
                                    act.putExtra("layout", "shop");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // When both role flags are set, this block runs after the shop block.
                            // It overwrites "layout" with "user" and adds the user id and balance.
                            if(relatedColorBean.isuser()){
                                act.putExtra("status",false);
                                String layout = "";
                                if(relatedColorBean.isuser()){
                                    layout = "user";
                                }else{
                                    layout = "shop";
                                }
                                act.putExtra("layout", layout);
                                act.putExtra("userid",relatedColorBean.getGetuserid());
                                act.putExtra("userbal",relatedColorBean.getUserbalance());
                            }
                            startActivity(act);
                        }else{
                            // With no stored role, the user token is reset to "default" and the
                            // main screen opens in the user layout.
                            Intent act = new Intent(NotificationsActivity.this, MainActivity.class);
                            act.putExtra("layout", "user");
                            relatedColorBean.setUser_token("default");
                            startActivity(act);
                        }
                    }
                    // Every splash branch finishes this activity after starting the home screen.
                    finish();
                }
            }
        });
    }

    /**
     * super.onBackPressed is never called, so back behaves exactly like the toolbar up button: it
     * finishes here or rebuilds the home screen.
     */
    @Override
    public void onBackPressed() {
        if(!splashtext.equalsIgnoreCase("splash")) {
            finish();
        }else{
            // Roles are tried in the same order as the toolbar handler: executive first, then user
            // or shopkeeper, then the guest fallback.
            RelatedColorBean relatedColorBean = new RelatedColorBean(this);
            if(relatedColorBean.isexecutive_user()) {
                Intent act = new Intent(NotificationsActivity.this, ExecutiveActivity.class);
                act.putExtra("user_id", relatedColorBean.getUser_executive_id());
                act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(act);
            }else {
                if (relatedColorBean.isuser() || relatedColorBean.isshopkeeper()) {
                    Intent act = new Intent(NotificationsActivity.this, MainActivity.class);
                    if(relatedColorBean.isshopkeeper()) {
                        // A missing or malformed key in the stored shop JSON drops all shop
                        // extras, but MainActivity still opens.
                        String shopobj = relatedColorBean.getGetshopobj();
                        try {
                            JSONObject saved_shop = new JSONObject(shopobj);
                            JSONObject shop_json = saved_shop.getJSONObject("shop");
                            shop shop1 = new shop();
                            shop1.setId(shop_json.getString("id"));
                            shop1.setUser_id(shop_json.getString("user_id"));
                            shop1.setShop_name(shop_json.getString("shop_name"));
                            shop1.setAddress(shop_json.getString("address"));
                            shop1.setStreet(shop_json.getString("street"));
                            shop1.setLocation_id(shop_json.getInt("location_id"));
                            shop1.setContact_person(shop_json.getString("contact_person"));
                            shop1.setMobile(shop_json.getString("mobile"));
                            act.putExtra("shop_name", shop1.getShop_name());
                            act.putExtra("shopobject",shop1);
                            act.putExtra("loc_name", "" + shop1.getLocation_id());
                            act.putExtra("shopkeeper",true);
                            act.putExtra("layout", "shop");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // For an account that is both shopkeeper and user, the user extras written
                    // here replace the "shop" layout set above.
                    if(relatedColorBean.isuser()){
                        act.putExtra("status",false);
                        String layout = "";
                        if(relatedColorBean.isuser()){
                            layout = "user";
                        }else{
                            layout = "shop";
                        }
                        act.putExtra("layout", layout);
                        act.putExtra("userid",relatedColorBean.getGetuserid());
                        act.putExtra("userbal",relatedColorBean.getUserbalance());
                    }
                    startActivity(act);
                }else{
                    // The guest path resets the stored token to "default" before opening
                    // MainActivity.
                    Intent act = new Intent(NotificationsActivity.this, MainActivity.class);
                    act.putExtra("layout", "user");
                    relatedColorBean.setUser_token("default");
                    startActivity(act);
                }
            }
            // Finishing here means the notification screen is not left under the rebuilt home
            // screen.
            finish();
        }
    }
}
