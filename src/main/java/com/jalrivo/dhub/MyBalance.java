/*
 * Shows the signed-in user's name, mobile number and balance, with a radio group that swaps the
 * content area between a server-fetched transaction list and an inline recharge form.
 * getUserTransactions shows a progress dialog, sends a token-bearing GET through Volley, and each
 * callback dismisses that dialog before acting. The API-level test that picks dialog or dialog1 is
 * repeated at every step, so the dialog that is created, shown and dismissed is always the same
 * one. A successful reply is parsed into Transactions for TransactionAdapter; an HTTP error reply
 * leads to invalidToken, either directly on status 400 or after the logout prompt.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.jalrivo.dhub.Adapter.TransactionAdapter;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.Transactions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBalance extends Fragment {

    Typeface fontAwesomeFont;
    List<Transactions> translist;
    ListView listView;
    Button recharge;
    TextView rupee_icon,balance,mobile_num,user_name;
    /**
     * Balance string from the last successful reply; it reaches the screen only when that reply
     * also has at least one transaction.
     */
    String user_balance;
    RequestQueue requestQueue;
    RelatedColorBean relatedColorBean;
    LinearLayout linearLayout;
    RadioButton recharge_radio,transaction_radio;
    /**
     * Progress dialog used on API 21 and above; dialog1 serves older versions, so on a given
     * device only one of the two is ever created.
     */
    Dialog dialog;
    private RadioGroup radioGroup1;
    ProgressDialog dialog1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The cast requires the root of the mybalance layout to be a LinearLayout.
        LinearLayout view = (LinearLayout)inflater.inflate(R.layout.mybalance,container,false);
        // Needed so onPrepareOptionsMenu runs and can hide the search item.
        setHasOptionsMenu(true);


        rupee_icon = view.findViewById(R.id.rupee_icon);
        balance = view.findViewById(R.id.current_bal);
        mobile_num = view.findViewById(R.id.mobile_num);
        user_name = view.findViewById(R.id.name);
        listView = view.findViewById(R.id.listview);
        recharge = view.findViewById(R.id.recharge_btn);
        transaction_radio = view.findViewById(R.id.transcation_radio);
        recharge_radio = view.findViewById(R.id.recharge_radio);
        radioGroup1 = view.findViewById(R.id.radioGroup1);
        linearLayout = view.findViewById(R.id.linear);

        // rupee_icon displays a glyph from this bundled icon font rather than plain text.
        fontAwesomeFont= Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        rupee_icon.setTypeface(fontAwesomeFont);
        // Supplies the mobile number, first name and token read below, and holds the flags that
        // invalidToken clears.
        relatedColorBean = new RelatedColorBean(getContext());


        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_recharge = new Intent(getContext(),RechargeActivity.class);
                getActivity().startActivity(intent_recharge);
            }
        });

        mobile_num.setText(relatedColorBean.getUsermobile());
        user_name.setText(relatedColorBean.getFirstname());
        // First fetch; later fetches come only from checking the transactions radio again.
        getUserTransactions();


        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.transcation_radio:

                        // Each time this radio is checked, the list takes the recharge form's place
                        // again and the data is fetched again with a new dialog and request.
                        linearLayout.removeAllViews();
                        // removeAllViews detached listView, which is what lets it be added back,
                        // because adding a view that still has a parent throws.
                        linearLayout.addView(listView);
                        getUserTransactions();
                        break;
                    case R.id.recharge_radio:
                        linearLayout.removeAllViews();
                        // A fresh form is inflated on every check, so anything entered in an
                        // earlier form is lost. With a null parent the root's XML layout
                        // parameters are dropped and addView supplies defaults.
                        View view1 = getLayoutInflater().inflate(R.layout.recharge_activity,null);
                        linearLayout.addView(view1);

                        TextView mobile_number_recharge = view1.findViewById(R.id.mobile_number);
                        mobile_number_recharge.setText(relatedColorBean.getUsermobile());

                        Spinner operator_spinner = view1.findViewById(R.id.operator_spinner);
                        Spinner circle_spinner = view1.findViewById(R.id.circle_spinner);

                        // Operator and circle choices are fixed in code: six operators and three
                        // circles, shown in this order.
                        List<String> list = new ArrayList<>();
                        list.add("Airtel");
                        list.add("Vodafone");
                        list.add("Idea");
                        list.add("BSNL");
                        list.add("Tata DOCOMO");
                        list.add("Telenor");

                        List<String> list1 = new ArrayList<>();
                        list1.add("AndhraPradesh");
                        list1.add("Assam");
                        list1.add("Chennai");

                        // simple_spinner_item renders the closed spinner, while the drop-down
                        // resource set next styles the open list.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,list);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        operator_spinner.setAdapter(arrayAdapter);

                        ArrayAdapter arrayAdapter1 = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,list1);
                        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        circle_spinner.setAdapter(arrayAdapter1);


                        break;
                }
            }
        });

        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("My Balance");
    }
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // findItem returns null when the menu has no search item, so this relies on the host
        // activity's menu always including it.
        MenuItem menuItem = menu.findItem(R.id.search);
        menuItem.setVisible(false);
    }
    /**
     * Builds a fresh progress dialog, shows it and queues one GET for the balance and transaction
     * history; results arrive later in the listeners below, not as a return value.
     */
    public void getUserTransactions(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {
                // A failure while building the custom dialog is only printed, and the show and
                // dismiss calls below are guarded the same way.
                dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Back can close the dialog while the request keeps running; the later dismiss on
                // a dialog that is no longer showing does nothing.
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1 = new ProgressDialog(getContext());
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }

        // One request queue serves every call of this screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The base address comes from the live_url string resource, and the token travels in the
        // query string.
        String url = getString(R.string.live_url)+"user/transactions?token="+ relatedColorBean.getUser_token();
        // Shown before the request is queued, so it is already up when either callback dismisses
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            dialog1.show();
        }
        // Volley runs both listeners on the main thread, which lets them update views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                // The user has left this screen: there is nothing to show the answer on.
                if (!isAdded()) {
                    return;
                }
                try {

                    // A missing key makes getString or getJSONArray throw, which jumps to the
                    // catch and leaves the screen as it was.
                    user_balance = response.getString("balance");

                    JSONArray transactions = response.getJSONArray("transactions");
                    List<Transactions> list = new ArrayList<Transactions>();
                    // Every entry must carry all six keys; one missing key aborts the loop and
                    // nothing is shown, not even entries already parsed.
                    for(int i = 0; i<transactions.length(); i++){
                        JSONObject obj = transactions.getJSONObject(i);
                        Transactions transaction  = new Transactions();
                        transaction.setTransaction_id(obj.getString("transaction_id"));
                        transaction.setUser_id(obj.getString("user_id"));
                        transaction.setTransaction_type(obj.getString("transaction_type"));
                        transaction.setAmount(obj.getString("amount"));
                        transaction.setRemarks(obj.getString("remarks"));
                        transaction.setCreated_at(obj.getString("created_at"));
                        list.add(transaction);
                    }
                    // Example: {"balance":"250","transactions":[]} gives only the toast, and the
                    // balance text keeps what it showed before.
                    if(list.size() == 0) {
                        Toast.makeText(getContext(), "No Transactions", Toast.LENGTH_SHORT).show();

                    }
                    else {
                        balance.setText(user_balance);
                        // A new adapter each time replaces the previous list rather than adding to
                        // it.
                        TransactionAdapter adapter = new TransactionAdapter(list,getActivity());
                        listView.setAdapter(adapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                // networkResponse is null for failures with no HTTP reply, such as no connection.
                // Those are only logged, as is any answer that comes after the user has left.
                NetworkResponse response = error.networkResponse;
                // Example: status 400 goes straight to invalidToken, while 401, 500 or any other
                // status shows the logout prompt first.
                if (response != null && response.data != null && isAdded()) {
                    switch (response.statusCode) {
                        case 400:
                            invalidToken();  //Invalid Token
                            break;
                        default:
                            logout(); //Invalid Token. Logout User
                    }
                }
                Log.e("Volley", "Error");
            }
        }
        ) {

            /** Passing some request headers*/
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
    /**
     * Asks the user to confirm before the session is ended; nothing is cleared until Ok is
     * pressed.
     */
    public  void logout(){
        AlertDialog.Builder al = new AlertDialog.Builder(getContext());
        al.setMessage("Your session has been expired. Please login again");
        al.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // invalidToken clears the stored flags, starts Login and finishes the activity
                // itself.
                invalidToken();
                getActivity().finish();
            }
        });
        al.show();
    }

    /**
     * Clears the user and shopkeeper flags and empties the stored shop object before opening
     * Login.
     */
    public void invalidToken(){
        //Logout User
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent intent2 = new Intent(getActivity(),Login.class);
        // CLEAR_TASK together with NEW_TASK empties the task before Login starts in it, so back
        // from Login cannot return to the screens it held.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent2);
        getActivity().finish();
    }

}
