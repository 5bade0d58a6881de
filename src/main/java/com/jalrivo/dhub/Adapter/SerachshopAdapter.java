/*
 * Lists shops found by a search as rows of shop name and address, each with an address icon drawn
 * in the FontAwesome asset font. It reads the caller's list on every call and inflates the
 * shopkeeper_adapter row layout, the same layout ShopkeeperAdapter uses.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.SearchShop;
import com.jalrivo.dhub.ExeSearchActivity;
import com.jalrivo.dhub.R;

import java.util.List;

public class SerachshopAdapter extends BaseAdapter {

    /**
     * Caller's list, kept by reference; getCount, getItem and getView all index into it.
     */
    List<SearchShop> details;
    Typeface fontAwesomeFont;
    private Context context;
    private ExeSearchActivity serachdetails;

    public SerachshopAdapter(ExeSearchActivity serachdetails, List<SearchShop> itemList, Context context) {
        this.details = itemList;
        this.context = context;
        this.serachdetails = serachdetails;
    }


    public int getCount() {
        return details.size();
    }

    public Object getItem(int position) {
        return details.get(position);
    }

    /**
     * Row ids are just positions, so an item's id changes when items before it are added or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new row per call; convertView is not used.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;
        row = layoutInflater.inflate(R.layout.shopkeeper_adapter, parent, false);

        //text views
        TextView shopname = row.findViewById(R.id.shopname);
        TextView address = row.findViewById(R.id.address);
        TextView adress_icon = row.findViewById(R.id.adress_icon);


        //fontawesome
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        //fontawesome for address icon
        adress_icon.setTypeface(fontAwesomeFont);
        // The address icon is a string resource shown as a glyph through the font set just above,
        // then tinted with the address icon color.
        adress_icon.setText(context.getResources().getString(R.string.adress_icon));


        adress_icon.setTextColor(context.getResources().getColor(R.color.adress_icon_color2));


        shopname.setText(details.get(position).getShop_name());
        address.setText(details.get(position).getAddress());

        return row;
    }


}
