/*
 * Renders each offer from a caller-supplied list as a row, filling an image, shortened item and
 * shop names, prices and a discount badge. The row image is sized from the screen width of the
 * hosting Activity. Which prices and whether the badge show is decided from the original price and
 * discount percentage strings, and the discount check runs last. The static date helper reformats
 * a yyyy-MM-dd string for display and returns an empty string when parsing fails.
 */
package com.jalrivo.dhub.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrivo.dhub.Bean.myoffers;
import com.jalrivo.dhub.R;
import com.jalrivo.dhub.SearchResultsActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchAddapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; getCount, getItem and getView read it on every call,
     * so later edits to it are seen by the next call.
     */
    List<myoffers> details;
    TextView heart;
    private Context context;
    private SearchResultsActivity activity;

    public SearchAddapter(SearchResultsActivity activity, List<myoffers> offers, Context context) {
        this.details = offers;
        this.context = context;
        this.activity = activity;
    }


    /**
     * Row count is the list size, so an empty list gives an empty view.
     */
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
     * Inflates a new row on every call instead of reusing convertView, so every row is built from
     * scratch and nothing carries over between positions.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = layoutInflater.inflate(R.layout.searchadapter, parent, false);

        // The icon font is loaded from assets on each call; the address icon string resource is
        // drawn with it as a glyph.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        final ImageView img = row.findViewById(R.id.img);
        final TextView discount = row.findViewById(R.id.discount);
        final TextView item_name = row.findViewById(R.id.t1);
        final TextView title = row.findViewById(R.id.title);
        final TextView discount_price = row.findViewById(R.id.dis_price);
        final TextView actual_price = row.findViewById(R.id.actual_price);


        // address icon
        TextView adress_icon = row.findViewById(R.id.adress_icon);
        adress_icon.setText(context.getResources().getString(R.string.adress_icon));
        adress_icon.setTypeface(font);
        adress_icon.setTextColor(context.getResources().getColor(R.color.adress_icon_color2));


        /*This is for dynamic image size for manufacturing divide screen width to 2 columns*/


        // Get Screen Width
        int displaywidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        // The cast above requires context to be an Activity, otherwise it throws
        // ClassCastException. Example: on a 1080-pixel-wide display the image gets height
        // 1080*25/100 = 270 and width 1080*49/100 = 529 after integer division, just under half
        // the screen for two columns.
        int gridheight = (displaywidth * 25) / 100;
        int gridwidth = (displaywidth * 49) / 100;

        // Changes the existing layout params in place; they take effect when the new row is laid
        // out.
        img.getLayoutParams().height = gridheight;
        img.getLayoutParams().width = gridwidth;

        String valid = details.get(position).getValid_upto();
       String real = formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", valid);

        // Names longer than 19 characters are cut to their first 14 plus "...", so a 25-character
        // name shows as 17 characters; a name of exactly 19 is shown whole.
        if (details.get(position).getItem().length() > 19) {
            String sub_item = details.get(position).getItem();
            String v1 = sub_item.substring(0, 14);
            item_name.setText(v1 + "...");
        } else {
            item_name.setText(details.get(position).getItem());
        }

        // Shop names over 20 characters keep their first 19 and get "...", so a 30-character name
        // becomes 22 characters.
        if (details.get(position).getShop_name().length() > 20) {
            String sub_item = details.get(position).getShop_name();
            String v1 = sub_item.substring(0, 19);
            title.setText(v1 + "...");
        } else {
            title.setText(details.get(position).getShop_name());
        }


        discount_price.setText(details.get(position).getDiscount_price());
        // The percentage string gets a percent sign appended, e.g. "15" becomes "15%".
        discount.setText(details.get(position).getDiscount_percentage()+"%");
        actual_price.setText(details.get(position).getOriginal_price());

        // An empty image name falls back to the bundled mipmap; otherwise the URL is the live base
        // URL string resource followed by storage/images/ and the file name, loaded asynchronously
        // by Picasso.
        if(!details.get(position).getOffer_img().equalsIgnoreCase("")) {
          String imgUrl=  context.getResources().getString(R.string.live_url_string)+"storage/images/"+details.get(position).getOffer_img();

            Picasso.with(context).load(imgUrl).into(img);
        }else{
            img.setImageResource(R.mipmap.display);
        }


        // When the original price is "0", "null" or empty (any case), only the discount badge
        // stays visible.
        if(details.get(position).getOriginal_price().equalsIgnoreCase("0")||details.get(position).getOriginal_price().equalsIgnoreCase("null")||details.get(position).getOriginal_price().equalsIgnoreCase("")){
            discount.setVisibility(View.VISIBLE);
            actual_price.setVisibility(View.GONE);
            discount_price.setVisibility(View.GONE);

        }

        // Runs after the price check, so if both price and percentage are blank this branch wins:
        // the badge is hidden and both prices are shown.
        if(details.get(position).getDiscount_percentage().equalsIgnoreCase("0")||details.get(position).getDiscount_percentage().equalsIgnoreCase("null")||details.get(position).getDiscount_percentage().equalsIgnoreCase("")){
            discount.setVisibility(View.GONE);
            actual_price.setVisibility(View.VISIBLE);
            discount_price.setVisibility(View.VISIBLE);
        }


        // The original price is struck through whether or not it is visible.
        actual_price.setPaintFlags(actual_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Also tries the offer image name as an app asset; if it opens, that drawable is set on
        // the image view, and if opening throws IOException the trace is printed and the image set
        // above is kept.
        try {
            img.setImageDrawable(Drawable.createFromStream(context.getAssets().open(details.get(position).getOffer_img()), null));
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        return row;
    }

    /**
     * @param inputFormat  Format in which source date is present
     * @param outputFormat Format to which date has to be converted
     * @param inputDate    Date to convert
     * @return String - date, or "" if it can't be parsed
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){

        Date date = null;
        String str = null;

        // Both formatters use the device's default locale, so the month abbreviation in "dd MMM
        // yyyy" follows the device language.
        SimpleDateFormat formatInput = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat formatOutput = new SimpleDateFormat(outputFormat, Locale.getDefault());

        // Parsing reads only the leading yyyy-MM-dd part, so a trailing time is ignored;
        // SimpleDateFormat is lenient by default, so an out-of-range month rolls over instead of
        // failing, while text of the wrong shape raises ParseException and yields "".
        try {
            date = formatInput.parse(inputDate);
            str = formatOutput.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            str = "";
        }
        return str;

    }


}
