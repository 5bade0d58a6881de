/*
 * Fills the referral list from the bundled asset myreferal_json.txt rather than from the server.
 * Its lines are joined into one string, each entry of the "myreferals" array becomes a myreferal
 * bean, and MyReferalAdapter displays them. A read or parse failure is printed and the list is
 * left without an adapter. Unlike the redemption screen it does not register for the options menu,
 * so the search item is not hidden here.
 */
package com.jalrivo.dhub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrivo.dhub.Adapter.MyReferalAdapter;
import com.jalrivo.dhub.Bean.myreferal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReferals extends Fragment {
    List<myreferal> referals;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.my_referals, container, false);

        // Lines are appended without their breaks, which JSON tolerates because strings cannot
        // hold raw newlines.
        StringBuffer buffer = new StringBuffer();
        String json_string;
        // Null until the asset opens, so the finally block knows whether there is anything to
        // close.
        BufferedReader reader = null;

        try {
            InputStream inputStream = getActivity().getAssets().open("myreferal_json.txt");
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String json;
            while ((json = reader.readLine()) != null) {
                buffer.append(json);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Empty when the asset could not be read; the parse below then throws and the view is
        // returned with an empty list.
        json_string = buffer.toString();
        try {
            JSONObject parent=new JSONObject(json_string);
            JSONArray array = parent.getJSONArray("myreferals");
            List<myreferal> obj_myreferallist = new ArrayList<>();
            // Every entry needs id, date, mobile and status; one missing key ends parsing with
            // nothing shown.
            for(int i=0; i < array.length(); i++){
                JSONObject obj_myreferal= array.getJSONObject(i);
                myreferal referal = new myreferal();
                referal.setId(obj_myreferal.getString("id"));
                referal.setDate(obj_myreferal.getString("date"));
                referal.setMobile(obj_myreferal.getString("mobile"));
                referal.setStatus(obj_myreferal.getString("status"));

                obj_myreferallist.add(referal);
            }
            MyReferalAdapter myreferadapter = new MyReferalAdapter(MyReferals.this, obj_myreferallist, getActivity());
            ListView myreferal_list = view.findViewById(R.id.myreferal_list);
            myreferal_list.setAdapter(myreferadapter);

            myreferal_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set on the hosting activity once the view exists.
        getActivity().setTitle("My Referals");
    }

}
