/*
 * Acts as the launch screen: it initializes Fresco and Firebase, checks connectivity, and then
 * routes the user. With a connection, a launch intent carrying a "url" extra is forwarded, with
 * its other extras, to NotificationsActivity. Otherwise handleNavigation styles the splash and
 * starts a thread that waits and then posts to messagehandler. messagehandler picks
 * ExecutiveActivity or MainActivity from the role flags read through RelatedColorBean. Without a
 * connection, at either check, a dialog appears whose button finishes the activity. show reads a
 * JSON asset of colour values into RelatedColorBean, and InternetConnection supplies the
 * connectivity test used at both points.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.shop;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dialog keeps the no-connection dialog reachable from its button listener, which cancels it;
 * splash holds the delay thread.
 */
public class SplashActivity extends AppCompatActivity {
    Dialog dialog;
    String loc;
    private final int TIME_OUT = 2000;
    private Thread splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsplash);

        //Initialize Fresco Library
        Fresco.initialize(this);
        // Both libraries are initialized before any branch, so they are ready even on the
        // no-connection path.
        FirebaseApp.initializeApp(this);

        // Connectivity is checked here and again in handleNavigation. Both checks must pass before
        // the delay starts.
        if (InternetConnection.checkConnection(SplashActivity.this)) {
            // A plain launcher start carries no extras and takes the default route.
            if (getIntent().getExtras() != null) {
                String url = getIntent().getExtras().getString("url");
                String title = getIntent().getExtras().getString("title");
                String body = getIntent().getExtras().getString("body");
                String description = getIntent().getExtras().getString("description");
                String pubDate = getIntent().getExtras().getString("pubDate");
                String icon = getIntent().getExtras().getString("icon");
                String sourcetitle = getIntent().getExtras().getString("sourcetitle");
                String author = getIntent().getExtras().getString("author");
                String full_page = getIntent().getExtras().getString("full_page");

                // Only "url" chooses the notification route. Every other key is copied whether or
                // not it is present, since Bundle.getString returns null for a missing key.
                if (url != null) {

                    Intent notificationIntent = new Intent(SplashActivity.this, NotificationsActivity.class);
                    notificationIntent.putExtra("url", url);
                    notificationIntent.putExtra("title", title);
                    notificationIntent.putExtra("body", body);
                    notificationIntent.putExtra("description", description);
                    notificationIntent.putExtra("pubDate", pubDate);
                    notificationIntent.putExtra("icon", icon);
                    notificationIntent.putExtra("sourcetitle", sourcetitle);
                    notificationIntent.putExtra("author", author);
                    notificationIntent.putExtra("full_page", full_page);
                    notificationIntent.putExtra("splash", "splash");
                    startActivity(notificationIntent);
                    // Finishing here keeps back from the notification screen from returning to the
                    // splash.
                    finish();

                } else {
                    handleNavigation();
                }
            } else {
                handleNavigation();
            }
        } else {
            // The Theme_Material dialog style exists only from API 21, so older devices get a
            // plain AlertDialog with the same message.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this);
                    alertDialog.setMessage("Please check your data/WiFi  connection and try again later");
                    alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                } catch (Exception e) {

                    e.printStackTrace();
                }

            } else {
                dialog = new Dialog(SplashActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                dialog.setContentView(R.layout.internetconnection);
                // Touching outside the dialog does not close it. The back key still cancels it
                // without calling finish, which leaves the bare splash on screen.
                dialog.setCanceledOnTouchOutside(false);
                TextView title = dialog.findViewById(R.id.title);
                title.setText("D-Hub");
                TextView text = dialog.findViewById(R.id.text);
                text.setText("Please check your data/WiFi \n connection and try again later");
                Button positiveButton = dialog.findViewById(R.id.positive_button);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        finish();
                    }
                });
                dialog.show();

            }
        }
    }


    /**
     * Styles the splash text and status bar, then starts the timed handoff to messagehandler, or
     * shows the no-connection dialog if the second check fails.
     */
    private void handleNavigation() {
        TextView splashText = findViewById(R.id.splashtext);
        TextView splashTxt = findViewById(R.id.splashtxt);
        TextView disText = findViewById(R.id.dis_text);
        TextView hubText = findViewById(R.id.hub_text);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Light.ttf");
        disText.setTypeface(typeFace);
        hubText.setTypeface(typeFace);
        splashText.setText("@2017 studio.example");
        splashTxt.setText("All rights reserved");
        Window window = getWindow();
        // Clearing translucent status and requesting system-bar backgrounds is required for
        // setStatusBarColor below to have any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.DKGRAY);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (InternetConnection.checkConnection(SplashActivity.this)) {
            // Keep the splash visible briefly, then let the handler route to the next screen
            splash = new Thread() {

                @Override
                public void run() {
                    try {
                        // Sleeping on a background thread keeps the UI responsive. An interrupt is
                        // swallowed and only shortens the wait before the message is sent.
                        Thread.sleep(3000L);
                    } catch (Exception e) {
                    }
                    // The handler was created on the main thread while the activity was
                    // constructed, so handleMessage runs there and can start activities.
                    messagehandler.sendEmptyMessage(0);
                }

            };
            splash.start();
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this);
                    alertDialog.setMessage("Please check your data/WiFi  connection and try again later");
                    alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                } catch (Exception e) {

                    e.printStackTrace();
                }

            } else {
                dialog = new Dialog(SplashActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                dialog.setContentView(R.layout.internetconnection);
                dialog.setCanceledOnTouchOutside(false);
                TextView title = dialog.findViewById(R.id.title);
                title.setText("D-Hub");
                TextView text = dialog.findViewById(R.id.text);
                text.setText("Please check your data/WiFi \n connection and try again later");
                Button positiveButton = dialog.findViewById(R.id.positive_button);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        finish();
                    }
                });
                dialog.show();
            }

        }
    }

    /**
     * Created with the no-argument Handler constructor during field initialization, so it is bound
     * to the main thread's looper.
     */
    private Handler messagehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Left during the delay: no screen is opened after the user has gone.
            if (isFinishing()) {
                return;
            }
            RelatedColorBean rlb = new RelatedColorBean(SplashActivity.this);
            // The executive flag is tested first, so it wins over the user and shopkeeper flags
            // when several are set.
            if (rlb.isexecutive_user()) {
                Intent intent = new Intent(SplashActivity.this, ExecutiveActivity.class);
                intent.putExtra("user_id", rlb.getUser_executive_id());
                // Clearing the task means back from the next screen cannot return to the splash.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {

                // Users and shopkeepers both go to MainActivity; only the extras differ.
                if (rlb.isuser() || rlb.isshopkeeper()) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    if (rlb.isshopkeeper()) {
                        try {
                            // The stored string must hold an object with a "shop" object inside
                            // it. If it cannot be parsed or any key is missing, the trace is
                            // printed and MainActivity still starts, without the shop extras.
                            JSONObject response = new JSONObject(rlb.getGetshopobj());
                            JSONObject jsonObject = response.getJSONObject("shop");
                            shop shop = new shop();
                            shop.setId(jsonObject.getString("id"));
                            shop.setUser_id(jsonObject.getString("user_id"));
                            shop.setShop_name(jsonObject.getString("shop_name"));
                            shop.setAddress(jsonObject.getString("address"));
                            shop.setStreet(jsonObject.getString("street"));
                            // location_id is read as an int and passed on as text, so 12 is sent
                            // as "12" under "loc_name".
                            shop.setLocation_id(jsonObject.getInt("location_id"));
                            shop.setContact_person(jsonObject.getString("contact_person"));
                            shop.setMobile(jsonObject.getString("mobile"));
                            intent.putExtra("shop_name", shop.getShop_name());
                            intent.putExtra("shopobject", shop);
                            intent.putExtra("loc_name", shop.getLocation_id() + "");
                            intent.putExtra("shopkeeper", true);
                            intent.putExtra("layout", "shop");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // When both flags are set, this block runs after the shopkeeper block and
                    // overwrites "layout": "shop" becomes "user".
                    if (rlb.isuser()) {
                        intent.putExtra("status", false);
                        intent.putExtra("layout", rlb.isuser() ? "user" : "shop");
                        intent.putExtra("userid", rlb.getGetuserid());
                        intent.putExtra("userbal", rlb.getUserbalance());
                    }

                    startActivity(intent);
                    finish();
                } else {
                    // No role flag is set, so the user enters as a guest, with the token set to
                    // "default" before MainActivity starts.
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("layout", "user");
                    rlb.setUser_token("default");
                    startActivity(intent);
                    finish();
                }
            }

        }
    };

    /**
     * Reads the config.txt asset line by line into a single string without separators, which does
     * not matter for JSON, then copies each colour key into RelatedColorBean.
     */
    public void show() {
        BufferedReader reader = null;
        StringBuffer result = new StringBuffer();
        try {


            // If open or readLine throws, the trace is printed and parsing goes ahead with
            // whatever text was read before the failure.
            reader = new BufferedReader(new InputStreamReader(getAssets().open("config.txt")));


            String mLine = "";
            while ((mLine = reader.readLine()) != null) {

                result.append(mLine);

            }
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            // reader is null when open failed, so there is nothing to close in that case.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String jsonprocess = result.toString();
        JSONObject object;
        try {
            object = new JSONObject(jsonprocess);
            RelatedColorBean relatedColorBean = new RelatedColorBean(this);
            // The keys are read in this order. The first missing key jumps to the catch, so the
            // setters before it keep their new values and the rest keep their old ones.
            relatedColorBean.setButtonPrimaryColor(object.getString("ButtonPrimaryColor"));
            relatedColorBean.setButtonSecondaryColor(object.getString("ButtonSecondaryColor"));
            relatedColorBean.setButtonOtherColor(object.getString("ButtonOtherColor"));
            relatedColorBean.setToolbarBgColor(object.getString("ToolbarBgColor"));
            relatedColorBean.setStatusBarColor(object.getString("StatusBarColor"));
            relatedColorBean.setTextPrimaryColor(object.getString("TextPrimaryColor"));
            relatedColorBean.setTextSecondaryColor(object.getString("TextSecondaryColor"));
            relatedColorBean.setBgPrimaryColor(object.getString("BgPrimaryColor"));
            relatedColorBean.setBgsecondaryColor(object.getString("BgsecondaryColor"));
            relatedColorBean.setFonticonPrimaryColor(object.getString("fonticonPrimaryColor"));
            relatedColorBean.setFonticonSecondaryColor(object.getString("fonticonSecondaryColor"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Static helper that the activity calls before the delay and again before routing.
     */
    public static class InternetConnection {

        public static boolean checkConnection(Context context) {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            // getActiveNetworkInfo returns null when there is no default network, which falls
            // through to false.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) { // Connected with WIFI
                    return true;
                }
                // Only WiFi and mobile networks count as a connection; any other active network
                // type returns false.
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }
            return false;
        }
    }
}
