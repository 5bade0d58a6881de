/*
 * Shows myreferal records in a list, one row per referral, with its date, mobile number and
 * status. A row is inflated only when no recycled view is passed in.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.myreferal;
import com.jalrivo.dhub.MyReferals;
import com.jalrivo.dhub.R;

import java.util.List;

public class MyReferalAdapter extends BaseAdapter {
    int no_of_questions;
    List<myreferal> referals = null;

    private Context context;


    private MyReferals fragment;

    /**
     * Stores the caller's list as is, so the adapter reflects later changes after a refresh.
     */
    public MyReferalAdapter(MyReferals fragment, List<myreferal> referals, Context context) {
        this.referals=referals;
        this.fragment=fragment;
        this.context=context;
    }

    @Override
    public int getCount() {
        return referals.size();
    }

    @Override
    public Object getItem(int position) {
        return referals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and do not follow an item when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null)
        {//inflate the layout

            LayoutInflater inflater =
                    (LayoutInflater) context.
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot false lets the parent's layout params apply while leaving the adding of
            // the row to the ListView.
            convertView = inflater.inflate(R.layout.myreferal_adapter, parent,false);

        }

        // Looked up on every call. All three texts are set each time, so a reused row never keeps
        // old values.
        TextView date = convertView
                .findViewById(R.id.date);
        TextView mobile = convertView
                .findViewById(R.id.mobile);
        TextView status = convertView
                .findViewById(R.id.status);

        date.setText(referals.get(position).getDate());
        mobile.setText(referals.get(position).getMobile());
        status.setText(referals.get(position).getStatus());

        return convertView;
    }

}
