/*
 * Validates the sign-in form, posts the credentials and turns the reply into stored session state
 * before leaving. The click handler checks the fields, makeLoginRequest sends them, and on success
 * storeSession writes every value before route (or a plain finish) reads them back from
 * RelatedColorBean, so storeSession must run first. Failures never leave this screen: the reason
 * goes both to the login_error text and to a toast. The progress dialog is shown for each request
 * and dismissed in both callbacks.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.shop;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with email or mobile and password. The server's answer is stored in RelatedColorBean
 * (token, role flags, user and shop data); then the screen routes as SplashActivity does. Opened
 * with "guest_login" = "quick_login" it only finishes, so the caller reloads in onResume with the
 * new token. The stored typelayout is left as it was.
 */
public class Login extends AppCompatActivity {
    EditText email, password;
    Button login;
    TextView register, login_error;
    Toolbar toolbar;
    Dialog dialog;
    /**
     * Null when no extra was passed; the success handler compares with the literal first, so a
     * null value simply means normal routing.
     */
    String guest_login;
    /**
     * A new queue is created on each login attempt and kept here.
     */
    RequestQueue requestQueue;
    RelatedColorBean relatedColorBean;
    private TextInputLayout inputLayoutemail, inputLayoutpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        relatedColorBean = new RelatedColorBean(this);

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable, so Back dismisses the spinner; the request itself keeps running and its
        // callbacks still fire.
        dialog.setCancelable(true);

        // Started with no extras after logout, session expiry and guest sign-in.
        guest_login = getIntent().getStringExtra("guest_login");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Login");
        Window window = getWindow();
        // Clearing the translucent flag and asking to draw the system bar background are both
        // needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.DKGRAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Must follow the toolbar lookup, since initToolBar installs that view as the action bar.
        initToolBar();

        inputLayoutemail = findViewById(R.id.input_layout_email);
        inputLayoutpass = findViewById(R.id.input_layout_password);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login_btn);
        register = findViewById(R.id.register_link);
        login_error = findViewById(R.id.login_error);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in screen order and stop at the first failure, so only one field
                // shows an error at a time.
                String user = email.getText().toString().trim();
                if (user.isEmpty()) {
                    inputLayoutemail.setError("please enter email or mobile number");
                    requestFocus(email);
                    return;
                } else if (!isValidEmail(user) && !AddExecutiveUser.isValidPhoneNumber(user)) {
                    inputLayoutemail.setError("enter valid email or mobile number");
                    requestFocus(email);
                    return;
                } else {
                    // Passing checks turn the error off, so a corrected field stops showing its
                    // old message.
                    inputLayoutemail.setErrorEnabled(false);
                }
                // Emptiness is judged on the trimmed text, but the password is sent as typed, so a
                // password of only spaces is rejected while spaces around a real one are kept.
                if (password.getText().toString().trim().isEmpty()) {
                    inputLayoutpass.setError("please enter password");
                    requestFocus(password);
                    return;
                } else {
                    inputLayoutpass.setErrorEnabled(false);
                }
                // Hides the previous server error before a new attempt.
                login_error.setVisibility(View.GONE);
                makeLoginRequest(user, password.getText().toString());
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, NewUserRegister.class);
                intent.putExtra("guest_login", guest_login);
                startActivity(intent);
                // NewUserRegister opens a new Login once the user has registered.
                finish();
            }
        });
    }

    public void initToolBar() {
        setSupportActionBar(toolbar);
        // Tinting follows this call because the up arrow it adds is the navigation icon being
        // tinted.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up just closes Login, returning to whichever screen started it.
                finish();
            }
        });
    }

    private static boolean isValidEmail(String emil) {
        // matches() needs the whole string to fit Patterns.EMAIL_ADDRESS, so an address with extra
        // words after it fails.
        return !TextUtils.isEmpty(emil) && Patterns.EMAIL_ADDRESS.matcher(emil).matches();
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced open only when the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Posts {"email","password"} to live_url + "login" ("email" may hold the mobile number). A
     * wrong pair is answered with 401 and the server's "error" text, shown under the form; no
     * session is stored.
     */
    private void makeLoginRequest(String user, String pass) {
        dialog.show();
        requestQueue = Volley.newRequestQueue(this);
        String url = getString(R.string.live_url) + "login";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", user);
            jsonBody.put("password", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                try {
                    storeSession(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError("Problem occured. Please try again later!");
                    return;
                }
                if ("quick_login".equalsIgnoreCase(guest_login)) {
                    // Back to the screen that asked; it reloads with the new token.
                    finish();
                } else {
                    route();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                // A response with a body means the server answered with an error status; its JSON
                // "error" text is shown, and optString gives an empty message if that key is
                // absent.
                if (networkResponse != null && networkResponse.data != null) {
                    try {
                        showError(new JSONObject(new String(networkResponse.data)).optString("error"));
                    } catch (JSONException e) {
                        showError("Problem occured. Please try again later!");
                    }
                } else {
                    showError("Please check your data/WiFi connection and try again later");
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Marks the call as an AJAX-style JSON request; HomeActivity's category request
                // sends the same two headers.
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(request);
    }

    private void showError(String message) {
        // The message stays under the form until the next valid submit hides it, while the toast
        // shows it briefly as well.
        login_error.setText(message);
        login_error.setVisibility(View.VISIBLE);
        Toast.makeText(Login.this, message, Toast.LENGTH_SHORT).show();
    }

    /** Stores the session the way the other screens read it. A missing key stores nothing. */
    private void storeSession(JSONObject response) throws JSONException {
        String token = response.getString("token");
        JSONObject user = response.getJSONObject("user");
        String shopobj = "";
        // The shop object is read only for shopkeepers and wrapped as {"shop": ...} so route() can
        // parse it back with getJSONObject("shop"); for anyone else the empty string marks that
        // there is no shop.
        if (user.getInt("is_shopkeeper") == 1) {
            shopobj = new JSONObject().put("shop", response.getJSONObject("shop")).toString();
        }
        relatedColorBean.setUser_token(token);
        // Each flag is stored true only when the server sends exactly 1; any other number stores
        // false.
        relatedColorBean.setIsuser(user.getInt("is_user") == 1);
        relatedColorBean.setIsshopkeeper(user.getInt("is_shopkeeper") == 1);
        relatedColorBean.setIsexecutive_user(user.getInt("is_executive") == 1);
        relatedColorBean.setGetuserid(user.getString("id"));
        relatedColorBean.setUser_mail(user.getString("email"));
        relatedColorBean.setUserbalance(user.getString("balance"));
        relatedColorBean.setFirstname(user.getString("first_name"));
        relatedColorBean.setUsermobile(user.getString("mobile"));
        relatedColorBean.setReferral_link(user.getString("referral_link"));
        relatedColorBean.setUser_executive_id(user.getString("executive_id"));
        relatedColorBean.setGetshopobj(shopobj);
        // Shop id and location are written only for shopkeepers; otherwise the values already
        // stored are left in place.
        if (!shopobj.equals("")) {
            JSONObject jsonObject = response.getJSONObject("shop");
            relatedColorBean.setShop_id(jsonObject.getString("id"));
            relatedColorBean.setShoplocationid(jsonObject.getString("location_id"));
        }
    }

    /** Routes by the stored role as SplashActivity's handler does; the executive role wins. */
    private void route() {
        if (relatedColorBean.isexecutive_user()) {
            Intent intent = new Intent(Login.this, ExecutiveActivity.class);
            intent.putExtra("user_id", relatedColorBean.getUser_executive_id());
            // The new cleared task drops Login and anything under it, so Back from
            // ExecutiveActivity does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(Login.this, MainActivity.class);
            // For a shopkeeper the stored shop JSON is rebuilt into a shop bean and passed with
            // its location id as "loc_name"; for example, location_id 7 becomes "7".
            if (relatedColorBean.isshopkeeper()) {
                try {
                    JSONObject response = new JSONObject(relatedColorBean.getGetshopobj());
                    JSONObject jsonObject = response.getJSONObject("shop");
                    shop shop = new shop();
                    shop.setId(jsonObject.getString("id"));
                    shop.setUser_id(jsonObject.getString("user_id"));
                    shop.setShop_name(jsonObject.getString("shop_name"));
                    shop.setAddress(jsonObject.getString("address"));
                    shop.setStreet(jsonObject.getString("street"));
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
            // An account with both flags gets the shop extras and these; the later put replaces
            // "layout", so it ends up "user".
            if (relatedColorBean.isuser()) {
                intent.putExtra("status", false);
                intent.putExtra("layout", "user");
                intent.putExtra("userid", relatedColorBean.getGetuserid());
                intent.putExtra("userbal", relatedColorBean.getUserbalance());
            }
            // Unlike the executive path this intent has no task flags; finish() still removes
            // Login from the back stack.
            startActivity(intent);
            finish();
        }
    }
}
