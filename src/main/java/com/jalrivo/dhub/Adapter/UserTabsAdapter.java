/*
 * Turns a list of UserExecutive records into list rows that show each record's email and mobile
 * number. getView inflates a fresh user_tabs_adapter row on every call, without reusing
 * convertView, and fills its two text views from the record at that position.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.UserExecutive;
import com.jalrivo.dhub.R;
import com.jalrivo.dhub.UsersTab;

import java.util.List;

public class UserTabsAdapter extends BaseAdapter {

    List<UserExecutive> details;
    private Context context;
    private UsersTab users;

    /**
     * Holds the list by reference, so the row count follows its current size.
     */
    public UserTabsAdapter(UsersTab users, List<UserExecutive> details, Context context) {

        this.details = details;
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the item id, so ids shift when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View row = layoutInflater.inflate (R.layout.user_tabs_adapter,parent,false);

        TextView User_mail = row.findViewById (R.id.email);
        TextView User_mobile = row.findViewById (R.id.mobile);

        User_mail.setText (details.get (position).getEmail ());
        User_mobile.setText (details.get (position).getMobile ());


        return row;

    }



}
