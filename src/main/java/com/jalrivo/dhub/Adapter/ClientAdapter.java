/*
 * Feeds a list view with one row per ClientModel, showing shop name, address, main mobile and an
 * optional second mobile. Each row is inflated fresh from client_adapter. Two TextViews show icon
 * glyphs drawn with a typeface loaded from the app's assets. Rows read the constructor's list by
 * index, so its size is the row count.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.ClientModel;
import com.jalrivo.dhub.ExecutiveActivity;
import com.jalrivo.dhub.R;

import java.util.List;

public class ClientAdapter extends BaseAdapter {
    List<ClientModel> client_details;
    private Context context;
    private ExecutiveActivity executiveActivity;
    Typeface fontAwesomeFont;

    /**
     * The caller's list is held by reference, not copied, so later changes to it show up on the
     * next getCount and getView.
     */
    public ClientAdapter(ExecutiveActivity executiveActivity, List<ClientModel> client_details, Context context) {
        this.client_details = client_details;
        this.context = context;
        this.executiveActivity =executiveActivity;
    }

    public int getCount() {
        return this.client_details.size();
    }

    public Object getItem(int position) {
        return this.client_details.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled convertView is ignored, so every call builds a new row view.
        convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.client_adapter, parent, false);
        TextView shopname = convertView.findViewById(R.id.shopname);
        TextView address = convertView.findViewById(R.id.address);
        TextView adress_icon = convertView.findViewById(R.id.adress_icon);
        TextView mobile = convertView.findViewById(R.id.mobile);
        TextView mobile_icon = convertView.findViewById(R.id.phone_icon);
        TextView mobile_opt = convertView.findViewById(R.id.mobile_opt);
        // The font is read from assets on every call and stored in the field, replacing the one
        // from the previous row.
        this.fontAwesomeFont = Typeface.createFromAsset(this.context.getAssets(), "fontawesome-webfont.ttf");
        adress_icon.setTypeface(this.fontAwesomeFont);
        adress_icon.setText(this.context.getResources().getString(R.string.adress_icon));
        adress_icon.setTextColor(this.context.getResources().getColor(R.color.adress_icon_color2));

        mobile_icon.setText(this.context.getResources().getString(R.string.mobile_icon));
        mobile_icon.setTypeface(this.fontAwesomeFont);
        mobile_icon.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));

        shopname.setText(this.client_details.get(position).getShop_name());
        address.setText(this.client_details.get(position).getAddress());
        mobile.setText(this.client_details.get(position).getMobile());

        // An alternate number of "" or the text "null", in any letter case (so "NULL" too), leaves
        // the field blank; any other value is shown as is.
        if (this.client_details.get(position).getAlt_mobile().equalsIgnoreCase("") || this.client_details.get(position).getAlt_mobile().equalsIgnoreCase("null")) {
            mobile_opt.setText("");
        } else {
            mobile_opt.setText(this.client_details.get(position).getAlt_mobile());
        }

        return convertView;
    }
}
