/*
 * Shows myredemption records in a list, one row per record, with its id, date, redeemed points and
 * amount. A row is inflated only when the list has none to recycle.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.myredemption;
import com.jalrivo.dhub.MyRedemption;
import com.jalrivo.dhub.R;

import java.util.List;

public class MyRedeemAdapter extends BaseAdapter {
    int no_of_questions;
    List<myredemption> redemptions = null;

    private Context context;


    private MyRedemption fragment;

    /**
     * Keeps the given list itself, so later changes to it show up once the list view refreshes.
     */
    public MyRedeemAdapter(MyRedemption fragment, List<myredemption> redemptions, Context context) {
        this.redemptions=redemptions;
        this.fragment=fragment;
        this.context=context;
    }

    @Override
    public int getCount() {
        return redemptions.size();
    }

    @Override
    public Object getItem(int position) {
        return redemptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null)
        {//inflate the layout

            LayoutInflater inflater =
                    (LayoutInflater) context.
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params without adding the row; the ListView adds it.
            convertView = inflater.inflate(R.layout.myredem_adapter, parent,false);

        }

        // Views are looked up on every call because there is no holder. Every field is rewritten
        // each time, so a recycled row shows no text from its previous record.
        TextView user = convertView.findViewById(R.id.user);
        TextView date = convertView
                .findViewById(R.id.date);
        TextView redeem = convertView
                .findViewById(R.id.redeem);
        TextView amount = convertView.findViewById(R.id.amount);
        // The user label shows the record's id.
        user.setText(redemptions.get(position).getId());
        date.setText(redemptions.get(position).getDate());
        redeem.setText(redemptions.get(position).getRedem_points());
        amount.setText(redemptions.get(position).getAmount());

        return convertView;
    }

}
