/*
 * Displays each prospect from the supplied list as a row showing shop name, address and mobile
 * number, with FontAwesome glyphs for the address and phone icons. Rows are built fresh per
 * position from the prospects_adapter layout, and a missing mobile number is shown as NA.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.ProspectsModel;
import com.jalrivo.dhub.ExecutiveActivity;
import com.jalrivo.dhub.R;

import java.util.List;

public class SearchProspectsAdapter extends BaseAdapter {

    Typeface fontAwesomeFont;
    /**
     * Held by reference; size and rows are read from it on each call.
     */
    List<ProspectsModel> details;
    private Context context;
    private ExecutiveActivity executiveActivity;

    public SearchProspectsAdapter(ExecutiveActivity executiveActivity, List<ProspectsModel> itemsList, Context context) {
        this.details = itemsList;
        this.context = context;
        this.executiveActivity = executiveActivity;
    }


    public int getCount() {
        return details.size();
    }

    public Object getItem(int position) {
        return details.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row each time without using convertView, so the text and icon setup is
     * repeated per call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;
        row = layoutInflater.inflate(R.layout.prospects_adapter, parent, false);

        //text views
        TextView shopname = row.findViewById(R.id.shopname);
        TextView address = row.findViewById(R.id.address);
        TextView adress_icon = row.findViewById(R.id.adress_icon);
        TextView mobile = row.findViewById(R.id.mobile);
        TextView phone_icon = row.findViewById(R.id.phone_icon);
        TextView mobile_opt = row.findViewById(R.id.mobile_opt);



        //fontawesome
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        //fontawesome for address icon
        adress_icon.setTypeface(fontAwesomeFont);
        // The icon strings come from resources and render as icons only because the FontAwesome
        // typeface is set on the same view.
        adress_icon.setText(context.getResources().getString(R.string.adress_icon));


        phone_icon.setText(context.getResources().getString(R.string.mobile_icon));
        phone_icon.setTypeface(fontAwesomeFont);
        // Address and phone icons get different color resources, the phone one using the app's
        // primary color.
        adress_icon.setTextColor(context.getResources().getColor(R.color.adress_icon_color2));
        phone_icon.setTextColor(context.getResources().getColor(R.color.colorPrimary));


        shopname.setText(details.get(position).getShop_name());
        address.setText(details.get(position).getAddress());
        // A mobile of "null" text (any case) or empty shows "NA"; any other value is shown as is.
        if(details.get(position).getMobile().equalsIgnoreCase("null")||details.get(position).getMobile().equalsIgnoreCase("")){
            mobile.setText("NA");
        }else{
          mobile.setText(details.get(position).getMobile());
        }
        return row;
    }


}
