/*
 * Validates a payment form and posts it as one JSON request, then leaves the screen. onCreate
 * finds the views, fills the date with today, loads the mode spinner from a string-array resource
 * and sets the save handler. That handler runs the amount regex and isValidDate before it calls
 * savePayment. savePayment reads every field at send time, shows the progress dialog and queues a
 * Volley POST, and both callbacks dismiss the dialog. On an HTTP error with a body, status 400
 * goes straight to invalidToken, while any other status opens the logout dialog, whose Ok button
 * calls invalidToken to clear the stored session and open Login.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.google.android.material.textfield.TextInputLayout;
import com.jalrivo.dhub.Bean.RelatedColorBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records one payment for the shop in extra "shop_id": amount, mode of payment, remarks,
 * cheque/reference number, bank, branch and date of transfer (yyyy-MM-dd, today by default).
 * On success it shows the server's msg and closes.
 */
public class AddPayment extends AppCompatActivity {
    /**
     * View fields are looked up once in onCreate and are read again by the save handler and
     * savePayment each time Save is tapped.
     */
    Toolbar toolbar;
    /**
     * Copied from the launch intent's extras in onCreate and sent unchanged as the shop_id key of
     * the request body.
     */
    String shop_id;
    EditText amount, remarks, cheque_ref_no, bank, branch, date_of_transfer;
    Spinner mode_of_payment;
    Button save;
    TextInputLayout inputLayoutamount, inputLayoutdate;
    /**
     * Supplies the user token appended to the request URL and holds the session flags that
     * invalidToken resets.
     */
    RelatedColorBean relatedColorBean;
    /**
     * Progress dialog shown while a request is in flight; both Volley callbacks dismiss it, and
     * because it is cancelable the user can also close it without stopping the request.
     */
    Dialog dialog;
    /**
     * requestQueue and URL are replaced on each savePayment call, so neither keeps anything
     * between saves.
     */
    RequestQueue requestQueue;
    String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_payment);

        relatedColorBean = new RelatedColorBean(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add Payment");
        dialog = new Dialog(AddPayment.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        // Clearing the translucent flag and enabling system-bar backgrounds is what lets
        // setStatusBarColor below take effect.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, hence the version check; any failure is only
        // printed and the default bar colour stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.DKGRAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Requires the launch intent to carry extras with a shop_id string.
        shop_id = getIntent().getExtras().getString("shop_id");
        inputLayoutamount = findViewById(R.id.input_layout_amount);
        inputLayoutdate = findViewById(R.id.input_layout_date);
        amount = findViewById(R.id.amount);
        remarks = findViewById(R.id.remarks);
        cheque_ref_no = findViewById(R.id.cheque_ref_no);
        bank = findViewById(R.id.bank);
        branch = findViewById(R.id.branch);
        date_of_transfer = findViewById(R.id.date_of_transfer);
        // Prefills today in the same pattern isValidDate checks, so an untouched form passes date
        // validation; Locale.US keeps the digits ASCII whatever the device locale is.
        date_of_transfer.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        mode_of_payment = findViewById(R.id.mode_of_payment);
        // Mode options come from the payment_modes string array; the chosen string itself is sent,
        // not its position.
        ArrayAdapter<String> modes = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.payment_modes));
        modes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mode_of_payment.setAdapter(modes);
        save = findViewById(R.id.savebtn);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount must be a number above 0 and the date a real yyyy-MM-dd date; the
                // other fields are optional.
                String amountText = amount.getText().toString().trim();
                // For example "250" and "250.5" pass, while "250.555", ".5", "-5" and "1,000" fail
                // the regex; "0" and "0.00" match but parse to 0 and are rejected. parseDouble
                // runs only after the regex matches, so it cannot throw here.
                if (!amountText.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amountText) <= 0) {
                    inputLayoutamount.setError("please enter valid amount");
                    amount.requestFocus();
                    return;
                } else {
                    // Clears any error text left from an earlier failed attempt.
                    inputLayoutamount.setErrorEnabled(false);
                }
                // Checked only once the amount passes, so each tap shows a new error on at most
                // one field.
                if (!isValidDate(date_of_transfer.getText().toString().trim())) {
                    inputLayoutdate.setError("please enter date as yyyy-MM-dd");
                    date_of_transfer.requestFocus();
                    return;
                } else {
                    inputLayoutdate.setErrorEnabled(false);
                }
                savePayment();
            }
        });
        // Runs after toolbar has been found, which initToolBar depends on.
        initToolBar();
    }

    /**
     * setSupportActionBar must come before getSupportActionBar or the latter returns null, and the
     * navigation icon exists only once home-as-up is enabled, so getNavigationIcon relies on the
     * line before it. The white back arrow finishes the screen without saving.
     */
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
     * Non-lenient parsing makes a month of 13 or a day past the month's end throw ParseException
     * instead of rolling over into a later date.
     */
    private static boolean isValidDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            // parse reads only a leading match and accepts unpadded fields, so the length check of
            // 10 rejects text with anything after the date or a one-digit month or day.
            return date.length() == 10 && format.parse(date) != null;
        } catch (ParseException e) {
            return false;
        }
    }

    private void savePayment() {
        // Body values are read and trimmed at send time; the amount goes as the validated string,
        // not as a number.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("shop_id", shop_id);
            postParams.put("amount", amount.getText().toString().trim());
            // The spinner starts on the first array entry, so a mode is sent even if the user
            // never touches it.
            postParams.put("mode_of_payment", mode_of_payment.getSelectedItem().toString());
            postParams.put("remarks", remarks.getText().toString().trim());
            postParams.put("cheque_ref_no", cheque_ref_no.getText().toString().trim());
            postParams.put("bank", bank.getText().toString().trim());
            postParams.put("branch", branch.getText().toString().trim());
            postParams.put("date_of_transfer", date_of_transfer.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before queueing so it covers the whole round trip; each callback dismisses it
        // first.
        dialog.show();
        // A new queue is built for each save.
        requestQueue = Volley.newRequestQueue(AddPayment.this);
        // The token travels as a query parameter; the body carries only the form data.
        URL = getString(R.string.live_url) + "payment/addPayment?token=" + relatedColorBean.getUser_token();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, postParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                // Shows the server's msg, or "Payment added" when the response has no msg key,
                // then finishes back to the caller.
                Toast.makeText(AddPayment.this, response.optString("msg", "Payment added"), Toast.LENGTH_SHORT).show();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                // Without a response body, as on a timeout or lost connection, only a log line is
                // written and the form stays filled, so the user can tap Save again.
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        // Status 400 is handled as a bad session: invalidToken signs out and opens
                        // Login at once, then the toast explains why.
                        case 400:
                            invalidToken();
                            Toast.makeText(AddPayment.this, "Unauthorized access. Please login to get access", Toast.LENGTH_LONG).show();
                            break;
                        // Any other status with a body asks the user to log in again through the
                        // logout dialog.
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
     * The session is cleared only when Ok is pressed; dismissing the dialog another way leaves the
     * user on the form with the session intact.
     */
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddPayment.this);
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
     * Signs out locally by resetting the three role flags and emptying the stored shop object,
     * then starts Login with CLEAR_TASK and NEW_TASK so no earlier screen stays on the back stack;
     * finish also closes this one.
     */
    public void invalidToken() {
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsexecutive_user(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent i = new Intent(AddPayment.this, Login.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }
}
