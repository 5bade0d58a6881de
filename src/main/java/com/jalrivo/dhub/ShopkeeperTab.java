/*
 * Shows the shopkeepers created by the current executive in a list and refreshes them on every
 * resume through a Volley GET. onCreateView builds the layout, a reusable progress dialog and a
 * floating button that opens AddExecutiveUser. getdetails sends the executive id and token taken
 * from relatedColorBean. Its listener parses the "shopkeepers" array into UserExecutive objects,
 * binds them to a ShopkeeperAdapter and opens ExeShopdetails on a row click. An HTTP error with a
 * body goes either to invalidToken or to the session dialog in logout. The layout, dialog and
 * request queue are fields that the callbacks share, so onCreateView must run before any fetch.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalrivo.dhub.Adapter.ShopkeeperAdapter;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.UserExecutive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are filled in onCreateView and read later by the network callbacks on the main thread;
 * URL is rebuilt on every fetch.
 */
public class ShopkeeperTab extends Fragment {
    FloatingActionButton add;
    Dialog dialog;
    TextView data;
    String URL,location_name,shopname;
    List<UserExecutive> details;
    RelatedColorBean relatedColorBean;
    RequestQueue requestQueue;
    RelativeLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept as a field because the response listener finds the ListView through it long after
        // this method has returned.
        layout=(RelativeLayout)inflater.inflate(R.layout.shopkeepertab,container,false);
        relatedColorBean=new RelatedColorBean(getActivity());
        // One dialog instance serves every fetch. getdetails shows it and both listeners dismiss
        // it. Because it is cancelable, the back key can close it while a request is still
        // pending, and that request's response is still handled.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        data=layout.findViewById(R.id.text_data);
        // Runs only after dialog and relatedColorBean exist, since getdetails shows the one and
        // reads the id and token from the other.
        getdetails();
        add=layout.findViewById(R.id.fab);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AddExecutiveUser.class);
                // Hands the executive id to AddExecutiveUser under "user_id". When this fragment
                // resumes afterwards, onResume fetches the list again.
                i.putExtra("user_id", relatedColorBean.getUser_executive_id());
                startActivity(i);
            }
        });
        return layout;
    }

    /**
     * Fetches the shopkeepers whose created_by is this executive and rebuilds the list. It runs
     * from onCreateView and from every onResume, so first display sends it twice. The request
     * queue is made on the first call and reused by the later ones.
     */
    private void getdetails() {
        dialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

        // The id and token are appended as plain query values; for example, id 7 and token abc
        // give live_url + "listOfShopkeepers?created_by=7&token=abc".
        URL = getString(R.string.live_url) + "listOfShopkeepers?created_by=" +relatedColorBean.getUser_executive_id()+ "&token=" + relatedColorBean.getUser_token();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response can come back after the fragment has been detached, when
                // getActivity() returns null. In that case nothing is touched, and the dialog is
                // not dismissed.
                if (!isAdded()) return;
                dialog.dismiss();
                JSONArray jsonArray = null;
                try {
                    // If "shopkeepers" is missing or not an array, this throws and the catch tells
                    // the user. The list and the text then stay as the previous load left them.
                    jsonArray = response.getJSONArray("shopkeepers");
                    // details gets a new list on every response. The click handler reads the row
                    // from its own adapter, so a dropped response cannot shift the positions.
                    details = new ArrayList<UserExecutive>();

                    // On an empty result the text is set and shown again. The empty list still
                    // goes to a new adapter below, which clears rows from an earlier load.
                    if (jsonArray.length() == 0) {
                        data.setText("No data found!");
                        data.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        data.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            UserExecutive userExecutive = new UserExecutive();
                            // Every key is read with a throwing getter. One entry missing any of
                            // these keys aborts the whole loop, and no adapter is set for that
                            // response; the user is told so below.
                            userExecutive.setId(jsonObject.getString("id"));
                            userExecutive.setFirst_name(jsonObject.getString("first_name"));
                            userExecutive.setLast_name(jsonObject.getString("last_name"));
                            userExecutive.setEmail(jsonObject.getString("email"));
                            userExecutive.setMobile(jsonObject.getString("mobile"));
                            userExecutive.setStatus(jsonObject.getString("status"));
                            userExecutive.setEmail_token(jsonObject.getString("email_token"));
                            userExecutive.setBalance(jsonObject.getString("balance"));
                            userExecutive.setBlocked(jsonObject.getString("blocked"));
                            userExecutive.setIsVerified(jsonObject.getString("isVerified"));
                            userExecutive.setIs_user(jsonObject.getString("is_user"));
                            userExecutive.setOtp_value(jsonObject.getString("otp_value"));
                            userExecutive.setUuid(jsonObject.getString("uuid"));
                            userExecutive.setCreated_by(jsonObject.getString("created_by"));
                            userExecutive.setShop_id(jsonObject.getString("shop_id"));
                            userExecutive.setShop_name(jsonObject.getString("shop_name"));
                            userExecutive.setStreet(jsonObject.getString("street"));
                            userExecutive.setAddress(jsonObject.getString("address"));
                            userExecutive.setLocation(jsonObject.getString("location"));
                            userExecutive.setContact_person(jsonObject.getString("contact_person"));
                            details.add(userExecutive);

                        }
                    }
                    // The adapter receives the fragment, the freshly built list and the activity.
                    // It is set even when the list is empty.
                    final ShopkeeperAdapter adapter = new ShopkeeperAdapter(ShopkeeperTab.this, details, getActivity());
                    final ListView listview = layout.findViewById(R.id.listview);
                    listview.setAdapter(adapter);

                    // position indexes this adapter's rows, the list that it shows.
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            Intent i = new Intent(getActivity(), ExeShopdetails.class);
                            i.putExtra("exeobj", (UserExecutive) adapter.getItem(position));
                            i.putExtra("status", "shoptab");
                            startActivity(i);

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Problem occured. Please try again later!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same detached-fragment guard as the success listener.
                if (!isAdded()) return;
                dialog.dismiss();

                // Volley leaves networkResponse null when no HTTP response arrived, for example on
                // a timeout or with no connection. Then only the log line runs and the user stays
                // on this screen.
                NetworkResponse response = error.networkResponse;
                if(response != null && response.data != null){
                    switch(response.statusCode){
                        // A 400 status counts as a rejected token. invalidToken clears the roles
                        // and opens Login before the toast is shown.
                        case 400:
                            invalidToken();
                            Toast.makeText(getActivity(),"Unauthorized access. Please login to get access",Toast.LENGTH_LONG).show();
                            break;
                        // Any other status that comes with a body brings up the session-expired
                        // dialog instead of leaving at once.
                        default:
                            logout();
                    }
                }
                Log.e("Volley", "Error");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These headers are the complete set sent with the GET. The token goes in the URL,
                // not in a header.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onResume() {
        getdetails();
        super.onResume();
    }
    /**
     * Builds a one-button dialog. Only pressing Ok clears the session and closes the activity. The
     * dialog stays cancelable, so dismissing it with back leaves the user on this screen with the
     * old list.
     */
    public void logout()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Your session has been expired. Please login again");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                invalidToken();
                getActivity().finish();
            }
        });
        builder.show();
    }

    /**
     * Resets the three role flags and the stored shop object, which are the values SplashActivity
     * checks when it chooses the next screen, then opens Login.
     */
    public void invalidToken()
    {

        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsexecutive_user(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent intent=new Intent(getActivity(),Login.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back from Login
        // cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
