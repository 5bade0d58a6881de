/*
 * Builds the redemption list from a JSON file bundled in the app's assets, not from the server.
 * The file's lines are joined into one string, each entry of the "myredeem" array becomes a
 * myredemption bean, and MyRedeemAdapter shows them. A read or parse failure is only printed and
 * leaves the list without an adapter. The screen also hides the search menu item and sets the
 * activity title.
 */
package com.jalrivo.dhub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrivo.dhub.Adapter.MyRedeemAdapter;
import com.jalrivo.dhub.Bean.myredemption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRedemption extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.my_redemption, container, false);
        // Needed so onPrepareOptionsMenu runs and can hide the search item.
        setHasOptionsMenu(true);

        // readLine drops line breaks; joining without them is fine for JSON, where raw newlines
        // cannot occur inside strings.
        StringBuffer buffer = new StringBuffer();
        String json_string;
        // Starts as null so the finally block closes it only if the asset was opened.
        BufferedReader reader = null;

        try {
            InputStream inputStream = getActivity().getAssets().open("myredem_json.txt");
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
        // If the asset could not be read this is empty, new JSONObject then throws, and no adapter
        // is set.
        json_string = buffer.toString();
        try {
            JSONObject parent=new JSONObject(json_string);
            JSONArray array = parent.getJSONArray("myredeem");
            List<myredemption> obj_myredeem_list = new ArrayList<>();
            // Each entry must hold id, date, redem_points and amount; one missing key drops the
            // whole list.
            for(int i=0; i < array.length(); i++){
                JSONObject obj_myredeem= array.getJSONObject(i);
                myredemption redemption = new myredemption();
                redemption.setId(obj_myredeem.getString("id"));
                redemption.setDate(obj_myredeem.getString("date"));
                redemption.setRedem_points(obj_myredeem.getString("redem_points"));
                redemption.setAmount(obj_myredeem.getString("amount"));
                obj_myredeem_list.add(redemption);
            }
            // Passes both the fragment and its activity to the adapter.
            MyRedeemAdapter myredeemadapter = new MyRedeemAdapter(MyRedemption.this, obj_myredeem_list, getActivity());
            ListView myredemption_list = view.findViewById(R.id.myredeem_list);
            myredemption_list.setAdapter(myredeemadapter);

            myredemption_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Relies on the host menu containing a search item, since findItem returns null otherwise.
        MenuItem menuItem = menu.findItem(R.id.search);
        menuItem.setVisible(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("My Redemption");
    }
}
