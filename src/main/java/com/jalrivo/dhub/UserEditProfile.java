/*
 * Loads and saves the signed-in user's profile. onCreateView sets up a progress dialog, reads the
 * user id, binds the four fields and the update button, and calls getdetails to fill the form; the
 * button's handler validates the fields and only then calls updateProfile. updateProfile adds its
 * request to the queue that getdetails creates, so getdetails must have run first, which
 * onCreateView ensures. A 400 from either request goes straight to invalidToken; other status
 * codes, apart from 422 on save, first pass through logout's dialog.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import com.google.android.material.textfield.TextInputLayout;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalrivo.dhub.Bean.RelatedColorBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile (arg "userid"): loads first name, last name, email and mobile from
 * the server and saves them back. The form is checked as AddExecutiveUser checks it. A saved email
 * becomes the stored User_mail, which the drawer shows.
 */
public class UserEditProfile extends Fragment {
    /**
     * Supplied by the "userid" argument; it is the path segment of both the load and the save URL.
     */
    String userid;
    EditText firstname, lastname, email, mobile;
    Button update;
    Dialog dialog;
    RequestQueue requestQueue;
    RelatedColorBean relatedColorBean;
    private TextInputLayout input_layout_fname, inputLayout_lname, inputLayoutemail, inputLayoutmobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_edit_profile, container, false);
        // Needed for onPrepareOptionsMenu to run and hide the search item.
        setHasOptionsMenu(true);
        getActivity().setTitle("Edit Profile");
        relatedColorBean = new RelatedColorBean(getActivity());
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Cancelable, so Back can hide the dialog while a request still runs; the callbacks
        // dismiss it either way.
        dialog.setCancelable(true);

        // The fragment must be created with arguments holding "userid"; with no arguments this
        // line throws.
        userid = getArguments().getString("userid");

        input_layout_fname = view.findViewById(R.id.input_layout_firstname);
        inputLayout_lname = view.findViewById(R.id.input_layout_lastname);
        inputLayoutemail = view.findViewById(R.id.input_layout_email);
        inputLayoutmobile = view.findViewById(R.id.input_layout_mobile);
        firstname = view.findViewById(R.id.first_name);
        lastname = view.findViewById(R.id.last_name);
        email = view.findViewById(R.id.email);
        mobile = view.findViewById(R.id.mobile);
        update = view.findViewById(R.id.update_btn);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in screen order and stop at the first failure.
                if (firstname.getText().toString().trim().isEmpty()) {
                    input_layout_fname.setError("please enter first name");
                    requestFocus(firstname);
                    return;
                } else {
                    // setErrorEnabled(false) clears an earlier error message once the field
                    // passes, so a corrected field stops showing its old error.
                    input_layout_fname.setErrorEnabled(false);
                }
                if (lastname.getText().toString().trim().isEmpty()) {
                    inputLayout_lname.setError("please enter last name");
                    requestFocus(lastname);
                    return;
                } else {
                    inputLayout_lname.setErrorEnabled(false);
                }
                // The trimmed value is what gets checked, sent and stored as User_mail.
                String email1 = email.getText().toString().trim();
                if (email1.isEmpty() || !isValidEmail(email1)) {
                    inputLayoutemail.setError("enter valid email");
                    requestFocus(email);
                    return;
                } else {
                    inputLayoutemail.setErrorEnabled(false);
                }
                // The mobile is checked, sent and stored untrimmed, so the server gets exactly the
                // text that passed AddExecutiveUser's rule.
                if (!AddExecutiveUser.isValidPhoneNumber(mobile.getText().toString())) {
                    inputLayoutmobile.setError("please enter valid mobile number");
                    return;
                } else {
                    inputLayoutmobile.setErrorEnabled(false);
                }
                // Reached only when all four checks pass.
                updateProfile();
            }
        });

        getdetails();
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem's result is used directly, so the host's menu must contain a search item.
        menu.findItem(R.id.search).setVisible(false);
    }

    private static boolean isValidEmail(String emil) {
        // TextUtils.isEmpty catches null and "" before the matcher runs.
        return !TextUtils.isEmpty(emil) && Patterns.EMAIL_ADDRESS.matcher(emil).matches();
    }

    private void requestFocus(View view) {
        // The keyboard is forced open only when the view really took focus; the mode is set on the
        // activity's window, so it stays for later screens in that activity.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /** GET live_url + "user/" + userid; the form is filled from the "user" object. */
    private void getdetails() {
        dialog.show();
        // This queue is the one updateProfile adds its request to, which is why the load must come
        // first.
        requestQueue = Volley.newRequestQueue(getActivity());
        // With userid 7 the URL is live_url + "user/7?token=" + the stored token.
        String url = getString(R.string.live_url) + "user/" + userid + "?token=" + relatedColorBean.getUser_token();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                try {
                    // Fields are filled in order and getString throws on a missing key, so a reply
                    // without "email" fills both names and leaves email and mobile as they were.
                    JSONObject user = response.getJSONObject("user");
                    firstname.setText(user.getString("first_name"));
                    lastname.setText(user.getString("last_name"));
                    email.setText(user.getString("email"));
                    mobile.setText(user.getString("mobile"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                // Failures without a response, such as a timeout or no connection, only log.
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        // 400 goes straight to Login; other status codes show logout's dialog
                        // first.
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
     * POST live_url + "updateUser/" + userid. On success the stored name, mail and mobile follow
     * and the drawer is redrawn; a taken email or mobile (422) shows the server's "msg".
     */
    private void updateProfile() {
        dialog.show();
        String url = getString(R.string.live_url) + "updateUser/" + userid + "?token=" + relatedColorBean.getUser_token();
        JSONObject jsonBody = new JSONObject();
        try {
            // Values match what the checks saw: names and email trimmed, mobile as typed.
            jsonBody.put("first_name", firstname.getText().toString().trim());
            jsonBody.put("last_name", lastname.getText().toString().trim());
            jsonBody.put("email", email.getText().toString().trim());
            jsonBody.put("mobile", mobile.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With a non-null body and no method given, Volley's JsonObjectRequest sends POST.
        JsonObjectRequest request = new JsonObjectRequest(url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                // Prefs follow the form, not the reply; the last name is sent but not stored
                // locally.
                relatedColorBean.setFirstname(firstname.getText().toString().trim());
                relatedColorBean.setUser_mail(email.getText().toString().trim());
                relatedColorBean.setUsermobile(mobile.getText().toString());
                // The drawer is redrawn only when MainActivity hosts this fragment; under another
                // host only prefs change.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).updatemenu(relatedColorBean.getUser_token());
                }
                // The toast text is the reply's "msg", empty when the reply has none.
                TastyToast.makeText(getActivity(), response.optString("msg"), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 400:
                            invalidToken();
                            break;
                        // 422 carries a JSON body whose "msg" explains the clash; a body that does
                        // not parse gives the generic message.
                        case 422:
                            try {
                                Toast.makeText(getActivity(), new JSONObject(new String(networkResponse.data)).optString("msg"), Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                Toast.makeText(getActivity(), "Problem occured. Please try again later!", Toast.LENGTH_LONG).show();
                            }
                            break;
                        default:
                            // Any other status code, 401 or 500 alike, shows the session-expired
                            // dialog.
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

    /** Shows the session-expired message; Ok clears the session and opens Login. */
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Your session has been expired. Please login again");
        // Dismissing the dialog without Ok, such as with Back since AlertDialog is cancelable by
        // default, leaves the session untouched.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                invalidToken();
            }
        });
        builder.show();
    }

    /** Clears the user and shopkeeper flags and the stored shop, then opens Login in a new task. */
    public void invalidToken() {
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent i = new Intent(getActivity(), Login.class);
        // NEW_TASK with CLEAR_TASK empties the task, so Back from Login cannot reach signed-in
        // screens; finish then ends the host as well.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        getActivity().finish();
    }
}
