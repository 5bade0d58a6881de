/*
 * Collects a new executive's details in a form, checks them field by field, and posts them as JSON
 * to the server from a background thread. onCreate reads the creator's id from the launching
 * intent and wires the views. The save button's listener stops at the first failing field, shows
 * an error on its TextInputLayout and moves focus there. Once every field passes, it shows a
 * progress dialog and runs makePostRequest off the UI thread. That method hands its replies and
 * errors back through runOnUiThread, where the dialog is dismissed and a toast is shown; a reply
 * object carrying "msg" also closes the screen.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AddExecutiveUser extends AppCompatActivity {
    /**
     * The save listener reads these EditText views on the UI thread, and makePostRequest reads
     * them again on the worker thread to build the request body.
     */
    EditText firstname, lastname, mobile, email, password, address;
    private Button register;
    Toolbar toolbar;
    /**
     * user_id comes from the launching intent's "user_id" extra and is sent to the server as
     * created_by.
     */
    String pos, user_id;
    TextView title;
    String FIRSTNAME, LASTNAME, EMAIL, MOBILE, PASSWORD, ADDRESS, status;
    Dialog dialog;
    private TextInputLayout input_layout_fname, inputLayout_lname, inputLayoutemail, inputLayoutmobile, inputLayoutadress, inputLayoutpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_executive);

        // One dialog is built here and reused for every save. setCancelable(true) lets the back
        // key hide it, but that does not stop a request already running on the worker thread.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        address = findViewById(R.id.address);

        Intent intent = getIntent();
        pos = intent.getStringExtra("tab_position");
        // The launching intent must carry extras. getExtras() returns null without them, and this
        // line would then throw.
        user_id = intent.getExtras().getString("user_id");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add Executive");
        Window window = getWindow();
        // Clearing the translucent flag and asking to draw the system bar background are both
        // needed for setStatusBarColor to have a visible effect. That call only exists from
        // Lollipop on, hence the version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.DKGRAY);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Must run after the toolbar lookup above, because initToolBar reads the toolbar field.
        initToolBar();
        input_layout_fname = findViewById(R.id.input_layout_firstname);
        inputLayoutpass = findViewById(R.id.input_layout_password);
        inputLayout_lname = findViewById(R.id.input_layout_lastname);
        inputLayoutemail = findViewById(R.id.input_layout_email);
        inputLayoutmobile = findViewById(R.id.input_layout_mobile);
        inputLayoutadress = findViewById(R.id.input_layout_address);

        firstname = findViewById(R.id.first_name);
        lastname = findViewById(R.id.last_name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        address = findViewById(R.id.address);
        register = findViewById(R.id.savebtn);
        title = findViewById(R.id.title);
        firstname.addTextChangedListener(new MyTextWatcher(firstname));
        lastname.addTextChangedListener(new MyTextWatcher(lastname));
        mobile.addTextChangedListener(new MyTextWatcher(mobile));
        email.addTextChangedListener(new MyTextWatcher(email));
        password.addTextChangedListener(new MyTextWatcher(password));
        address.addTextChangedListener(new MyTextWatcher(address));


        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in a fixed order: first name, last name, email, password,
                // mobile, address. The first failure returns, so fields after it keep whatever
                // error state they had before. Each field that passes clears its own error.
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
                // The mobile text is checked untrimmed and focus is not moved. "9876543210"
                // passes, but " 9876543210" has length 11 and fails.
                if (!isValidPhoneNumber(mobile.getText().toString())) {
                    inputLayoutmobile.setError("please enter valid mobile number");
                    return;
                } else {
                    inputLayoutmobile.setErrorEnabled(false);
                }
                // The empty check trims, but the length check does not, so leading spaces count
                // toward the 10 characters. "   12 Main" is 3 + 2 + 1 + 4 = 10 characters and
                // passes.
                if (address.getText().toString().trim().isEmpty() || address.getText().toString().length() < 10) {
                    inputLayoutadress.setError("please enter valid address not less than 10 characters");
                    requestFocus(address);
                    return;
                } else {
                    inputLayoutadress.setErrorEnabled(false);
                }
                // The dialog is shown here on the UI thread. It is dismissed only inside the
                // runOnUiThread blocks of makePostRequest.
                dialog.show();
                new Thread(new Runnable() {
                    public void run() {

                        // a potentially time consuming task

                        makePostRequest();
                    }
                }).start();


            }

        });

    }

    /**
     * setSupportActionBar must come before getSupportActionBar, which otherwise returns no action
     * bar. The navigation icon tinted below exists only once home-as-up is enabled.
     */
    public void initToolBar() {
        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //title
        toolbar.setTitleTextColor(Color.WHITE);
        //back button
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        //back button onclick
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The length must be greater than 9 and less than 11, which means exactly 10 characters, and
     * the first character must be 7, 8 or 9. "8123456789" is accepted, "6123456789" fails on its
     * first character and "812345678" fails on its length of 9.
     */
    public static final boolean isValidPhoneNumber(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            if (target.length() > 9 && target.length() < 11) {
                if (target.toString().startsWith("7") || target.toString().startsWith("8") || target.toString().startsWith("9")) {
                    return true;

                } else {
                    return false;
                }
            } else {
                return false;
            }
        }


    }

    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * The input is trimmed before the empty check and the pattern match. On failure the email
     * error is set and focus is moved, so the caller only has to return.
     */
    private boolean validateEmail() {
        String emailText = email.getText().toString().trim();
        if (emailText.isEmpty() || !isValidEmail(emailText)) {
            inputLayoutemail.setError("enter valid email");
            requestFocus(email);
            return false;
        } else {
            inputLayoutemail.setErrorEnabled(false);
            return true;
        }
    }

    private static boolean isValidEmail(String email) {
        // TextUtils.isEmpty covers both null and "" before Patterns.EMAIL_ADDRESS is asked for a
        // full match.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Runs on the worker thread started by the save listener, so every UI change here goes through
     * runOnUiThread. The endpoint is the live_url string resource followed by "user". is_user is
     * sent as the number 0, not as a string.
     */
    private void makePostRequest() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(getString(R.string.live_url) + "user");
        JSONObject json_obj = new JSONObject();
        try {
            json_obj.put("first_name", firstname.getText().toString());
            json_obj.put("last_name", lastname.getText().toString());
            json_obj.put("email", email.getText().toString());
            json_obj.put("password", password.getText().toString());
            json_obj.put("mobile", mobile.getText().toString());
            json_obj.put("address", address.getText().toString());
            json_obj.put("uuid", UniqueDeviceID.getUniqueId(this));
            json_obj.put("created_by", user_id);
            json_obj.put("is_user", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {

            // The body is the JSON object's text encoded as UTF-8, and the Content-Type header set
            // below declares it as JSON.
            httppost.setEntity(new ByteArrayEntity(json_obj.toString().getBytes("UTF-8")));

        } catch (UnsupportedEncodingException uee) {

            Toast.makeText(this, "Saved failed", Toast.LENGTH_SHORT).show();
            uee.printStackTrace();
        }
        httppost.addHeader("Content-Type", "application/json");

        // Marks the request as an XMLHttpRequest-style call rather than a plain form post.
        httppost.addHeader("X-Requested-With", "XMLHttpRequest");

        try {
            HttpResponse httpresponse = httpclient.execute(httppost);
            Log.d("Http Post Response:", httpresponse.toString());
            final StringBuilder finalResult = new StringBuilder();

            try {
                // The second argument is the reader's buffer size in characters. The lines are
                // appended without separators, which leaves JSON text intact.
                BufferedReader rd = new BufferedReader(new InputStreamReader(httpresponse.getEntity().getContent()), 65728);
                String line;
                while ((line = rd.readLine()) != null) {
                    finalResult.append(line);
                }
                rd.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A read that fails part way is a server error; the partial body is not parsed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(AddExecutiveUser.this, "Server Eroor", Toast.LENGTH_SHORT).show();
                    }
                });
                // Returning skips the parsing below. The finally block still shuts down the
                // connection manager.
                return;
            } catch (java.lang.Exception ex) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(AddExecutiveUser.this, "Server Eroor", Toast.LENGTH_SHORT).show();
                    }
                });

                return;
            }

            // The raw response body is written to standard output before it is parsed.
            System.out.println("finalResult " + finalResult.toString());
            try {

                // A body that does not parse as a JSON object ends in the catch below: a JSON array
                // (the server's list of refusals) is the "already exists" toast, any other body a
                // server error.
                final JSONObject respObject = new JSONObject(finalResult.toString());
                // Only an object with a "msg" key dismisses the dialog, shows that message and
                // finishes the activity. getString runs inside the runnable, so its JSONException
                // is caught there.
                if (respObject.has("msg")) {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                dialog.dismiss();
                                Toast.makeText(AddExecutiveUser.this, respObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });


                }


            } catch (JSONException e) {

                // Computed before the runnable because the lambda needs a final value. A body such
                // as ["email taken"] gives true, and a body such as <html>… gives false.
                final boolean taken = finalResult.toString().trim().startsWith("[");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(AddExecutiveUser.this, taken ? "Mobile Number or Email Already Exists!" : "Server Eroor", Toast.LENGTH_SHORT).show();

                    }
                });
            }


        } catch (ClientProtocolException cpe) {
            // ClientProtocolException extends IOException, so it must be caught before the
            // IOException clause; it is a server error too.
            cpe.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    Toast.makeText(AddExecutiveUser.this, "Server Eroor", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (IOException ioe) {
            // Covers I/O failures while executing the request itself, such as a failed connection;
            // failures while reading the body are handled in the inner catch.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    Toast.makeText(AddExecutiveUser.this, "Server Eroor", Toast.LENGTH_SHORT).show();

                }
            });
        } finally {
            // Runs on every path out of the outer try, including the early returns after a failed
            // read, and releases the client's connections.
            httpclient.getConnectionManager().shutdown();
        }


    }

}
