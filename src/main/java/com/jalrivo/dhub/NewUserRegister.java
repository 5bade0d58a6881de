/*
 * Runs the sign-up screen: onCreate builds the progress dialog, status bar and toolbar, binds the
 * five fields and wires the Register button. A click checks the fields one by one and calls
 * makePostRequest only when all of them pass. makePostRequest shows the dialog, sends one JSON
 * request and dismisses the dialog in whichever Volley listener runs. On success, guest_login
 * (read in onCreate) goes to Login and this screen closes; on error only a toast appears, and the
 * form stays filled so the user can correct it and resubmit.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new user: the form is checked as AddExecutiveUser checks it and posted to
 * live_url + "user" with "is_user" 1. The server's "msg" is shown and Login opens, keeping
 * "guest_login". A taken email or mobile is refused by the server with status 422.
 */
public class NewUserRegister extends AppCompatActivity {
    /**
     * Read twice: once by the click checks and again by makePostRequest to build the request body.
     */
    EditText firstname, lastname, mobile, email, password;
    private Button register;
    Toolbar toolbar;
    /**
     * Progress dialog shown while the request is in flight; both Volley listeners dismiss it.
     */
    Dialog dialog;
    /**
     * Extra from the opening intent, possibly null; it is passed on to Login unchanged after a
     * successful registration.
     */
    String guest_login;
    /**
     * Replaced by a new queue on every makePostRequest call.
     */
    RequestQueue requestQueue;
    RelatedColorBean relatedColorBean;
    private TextInputLayout input_layout_fname, inputLayout_lname, inputLayoutemail, inputLayoutmobile, inputLayoutpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_register);
        relatedColorBean = new RelatedColorBean(this);
        guest_login = getIntent().getStringExtra("guest_login");

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable, so Back hides the spinner without cancelling the request; the listeners
        // still run later and call dismiss again.
        dialog.setCancelable(true);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Register");
        Window window = getWindow();
        // The translucent-status flag must be off and the system-bar-background flag on for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.DKGRAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Needs the toolbar field assigned above, because it attaches that toolbar as the action
        // bar.
        initToolBar();
        input_layout_fname = findViewById(R.id.input_layout_firstname);
        inputLayout_lname = findViewById(R.id.input_layout_lastname);
        inputLayoutemail = findViewById(R.id.input_layout_email);
        inputLayoutpass = findViewById(R.id.input_layout_password);
        inputLayoutmobile = findViewById(R.id.input_layout_mobile);

        firstname = findViewById(R.id.first_name);
        lastname = findViewById(R.id.last_name);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        mobile = findViewById(R.id.mobile);
        register = findViewById(R.id.register_btn);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in screen order and stop at the first failure, so only one field
                // shows an error at a time; passing fields have their earlier error cleared.
                if (firstname.getText().toString().trim().isEmpty()) {
                    input_layout_fname.setError("please enter first name");
                    requestFocus(firstname);
                    return;
                } else {
                    input_layout_fname.setErrorEnabled(false);
                }
                if (lastname.getText().toString().trim().isEmpty()) {
                    inputLayout_lname.setError("please enter last name");
                    requestFocus(lastname);
                    return;
                } else {
                    inputLayout_lname.setErrorEnabled(false);
                }
                if (!validateEmail()) {
                    return;
                }
                if (password.getText().toString().trim().isEmpty()) {
                    inputLayoutpass.setError("please enter password");
                    requestFocus(password);
                    return;
                } else {
                    inputLayoutpass.setErrorEnabled(false);
                }
                if (!AddExecutiveUser.isValidPhoneNumber(mobile.getText().toString())) {
                    inputLayoutmobile.setError("please enter valid mobile number");
                    return;
                } else {
                    inputLayoutmobile.setErrorEnabled(false);
                }
                // Reached only when every check above has passed; no other path sends the request.
                makePostRequest();
            }
        });
    }

    /**
     * Makes the toolbar the action bar with an Up arrow; tapping the arrow only finishes this
     * screen and returns to whatever opened it.
     */
    public void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // getNavigationIcon is non-null here because setDisplayHomeAsUpEnabled has just added the
        // Up icon; the filter tints it white to match the title.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean validateEmail() {
        String email1 = email.getText().toString().trim();
        if (email1.isEmpty() || !isValidEmail(email1)) {
            inputLayoutemail.setError("enter valid email");
            requestFocus(email);
            return false;
        } else {
            inputLayoutemail.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * TextUtils.isEmpty is true for null or empty text, so the pattern only ever runs on a
     * non-empty string.
     */
    private static boolean isValidEmail(String emil) {
        return !TextUtils.isEmpty(emil) && Patterns.EMAIL_ADDRESS.matcher(emil).matches();
    }

    /**
     * Forces the keyboard visible only if the view actually took focus; otherwise the soft input
     * mode is left alone.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Posts the form as a user ("is_user" 1) with this install's uuid and the stored referrer
     * (utm_campaign, saved by MainActivity). No token is sent.
     */
    private void makePostRequest() {
        // Shown before the queue is built so the spinner covers the whole round trip.
        dialog.show();
        requestQueue = Volley.newRequestQueue(this);
        String url = getString(R.string.live_url) + "user";
        JSONObject json_obj = new JSONObject();
        try {
            // Names, password and mobile are sent as typed; only email is trimmed, which matches
            // the value validateEmail accepted.
            json_obj.put("first_name", firstname.getText().toString());
            json_obj.put("last_name", lastname.getText().toString());
            json_obj.put("email", email.getText().toString().trim());
            json_obj.put("password", password.getText().toString());
            json_obj.put("mobile", mobile.getText().toString());
            // uuid and referred_by come from this device's stored values, not from the form.
            json_obj.put("uuid", UniqueDeviceID.getUniqueId(this));
            json_obj.put("referred_by", relatedColorBean.getReferred_by());
            json_obj.put("is_user", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no method argument and a non-null body, Volley's JsonObjectRequest sends a POST.
        JsonObjectRequest request = new JsonObjectRequest(url, json_obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A 2xx reply carrying a JSON object lands here; optString gives an empty toast if
                // the reply has no msg.
                dialog.dismiss();
                Toast.makeText(NewUserRegister.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(NewUserRegister.this, Login.class);
                intent.putExtra("guest_login", guest_login);
                startActivity(intent);
                // Finishing after starting Login keeps Back from returning to the form that was
                // already submitted.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // networkResponse is null when no HTTP reply arrived, as with no connection or a
                // timeout; that case falls to the "Server Eroor" toast.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 422:
                            // The server lists its reasons as a JSON array of texts.
                            String message = "Mobile Number or Email Already Exists!";
                            try {
                                // The body is decoded and its first array element shown, so
                                // ["Email taken"] shows "Email taken". A body that is not an
                                // array, or an empty array, throws here and the default text above
                                // is kept.
                                message = new JSONArray(new String(networkResponse.data)).getString(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(NewUserRegister.this, message, Toast.LENGTH_LONG).show();
                            break;
                        // Any other status that has a body, such as 500, gets a generic retry
                        // message.
                        default:
                            Toast.makeText(NewUserRegister.this, "Problem occured. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(NewUserRegister.this, "Server Eroor", Toast.LENGTH_SHORT).show();
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Both headers are fixed; X-Requested-With: XMLHttpRequest is the usual marker of
                // an AJAX-style call.
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(request);
    }
}
