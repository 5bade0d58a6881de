/*
 * Binds a list of myoffers records to rows of a list, reusing recycled rows through a ViewHolder
 * kept in each row's tag. For each row, getView sizes the thumbnail from the screen width and
 * title-cases the shortened item and shop names. It loads the thumbnail from a server path or
 * shows a placeholder, then picks which price and discount views to show. The context must be an
 * Activity, because getView casts it to reach the window manager. The static helpers toTitleCase
 * and formateDateFromstring are usable without an adapter instance.
 */
package com.jalrivo.dhub.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.myoffers;
import com.jalrivo.dhub.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ItemsAdapter extends BaseAdapter{
    private Context context;
    /**
     * Backing list read directly by getCount and getItem, so a changed list shows only after
     * notifyDataSetChanged.
     */
    List<myoffers> details;
    Picasso picasso;
    TextView heart;
    RelatedColorBean relatedColorBean;
    //Define an integer to hold the maximum number of bytes that Picasso could use for the in memory cache.
    int maxSize = 1024*1024*10;
    /**
     * Loaded once from the app assets in the constructor and applied to the icon text views on
     * every bind.
     */
    private final Typeface fontAwesomeFont;

    public ItemsAdapter(List<myoffers>details, Context context)
    {
        this.details =details;
        this.context = context;
        relatedColorBean = new RelatedColorBean(context);
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        // Builds a Picasso instance whose memory cache holds up to maxSize bytes: 1024*1024*10 =
        // 10,485,760.
        picasso = new Picasso.Builder(context).memoryCache(new LruCache(maxSize)).build();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public myoffers getItem(int position) {

        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Its looked-up views are
        // stored in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itemsadapter, null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.img);
            holder.discount = convertView.findViewById(R.id.discount);
            holder.textView = convertView.findViewById(R.id.t1);
            holder.title = convertView.findViewById(R.id.title);
            holder.price = convertView.findViewById(R.id.dis_price);
            holder.act_price = convertView.findViewById(R.id.actual_price);
            holder.rupee_icon = convertView.findViewById(R.id.money_icon);
            holder.adress_icon = convertView.findViewById(R.id.adress_icon);
            holder.exp_img=convertView.findViewById(R.id.exp_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.exp_img.setVisibility(View.GONE);
        holder.adress_icon.setText(context.getResources().getString(R.string.adress_icon));
        holder.rupee_icon.setTypeface(fontAwesomeFont);
        holder.adress_icon.setTypeface(fontAwesomeFont);
        holder.adress_icon.setTextColor(context.getResources().getColor(R.color.adress_icon_color2));
        // Image size is a share of the screen width. For a 1080 px wide screen, height =
        // 1080*25/100 = 270 and width = 1080*49/100 = 529 (integer division).
        int width1= ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int height=width1*25/100;
        int width=width1*49/100;
        holder.image.getLayoutParams().height = (height);
        holder.image.getLayoutParams().width = (width);
        myoffers detail = getItem(position);
        String valid_upto = detail.getValid_upto();
        // Items longer than 19 characters are cut to their first 14 plus "...". A 25-character
        // name becomes 17 characters, while names of 15 to 19 characters show whole.
        if (detail.getItem().length() > 19) {
            String substr = detail.getItem().substring(0, 14);
            holder.textView.setText(toTitleCase(substr+"..."));
        }
        else
            holder.textView.setText(toTitleCase(detail.getItem()));
        // Shop names longer than 20 characters keep their first 19 characters plus "...".
        if (detail.getShop_name().length() > 20) {
            String substr = detail.getShop_name().substring(0, 19);
            holder.title.setText(toTitleCase(substr+"..."));
        }
        else
            holder.title.setText(toTitleCase(detail.getShop_name()));
        holder.price.setText(detail.getDiscount_price());
        holder.discount.setText(detail.getDiscount_percentage());
        holder.act_price.setText(detail.getOriginal_price());

        holder.image.setTag(position);
        // An empty offer_img, or the literal text "null", shows the bundled placeholder. Otherwise
        // the URL is the base string resource + "storage/offers/thumbs/" + file name, loaded by
        // the Fresco view.
        if(detail.getOffer_img().equalsIgnoreCase("")||detail.getOffer_img().equalsIgnoreCase("null")) {
            holder.image.setImageResource(R.mipmap.display);
        }else {
            Uri imageUri = Uri.parse(context.getResources().getString(R.string.live_url_string)+"storage/offers/thumbs/"+detail.getOffer_img());
            holder.image.setImageURI(imageUri);
        }

        // A recycled row may still hide some of these views, so all four start visible.
        holder.discount.setVisibility(View.VISIBLE);
        holder.act_price.setVisibility(View.VISIBLE);
        holder.price.setVisibility(View.VISIBLE);
        holder.rupee_icon.setVisibility(View.VISIBLE);
        // A missing original price ("0", "null" or empty) hides both prices and the currency icon,
        // leaving only the discount.
        if(detail.getOriginal_price().equalsIgnoreCase("0")||detail.getOriginal_price().equalsIgnoreCase("null")||detail.getOriginal_price().equalsIgnoreCase("")){
            holder.discount.setVisibility(View.VISIBLE);
            holder.act_price.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.rupee_icon.setVisibility(View.GONE);
        }
        // Runs after the price check, so when both values are missing this wins: the discount is
        // hidden and the price views are shown.
        if(detail.getDiscount_percentage().equalsIgnoreCase("0")||detail.getDiscount_percentage().equalsIgnoreCase("null")||detail.getDiscount_percentage().equalsIgnoreCase("")){
            holder.discount.setVisibility(View.GONE);
            holder.act_price.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.rupee_icon.setVisibility(View.VISIBLE);
        }
        // Each of these fields must hold an integer string, or parseInt throws
        // NumberFormatException and the bind fails.
        int validdays = Integer.parseInt(detail.getOffer_post_days());
        int validhours = Integer.parseInt(detail.getOffer_post_hours());
        int validmins = Integer.parseInt(detail.getOffer_post_mins());
        int minsexp = Integer.parseInt(detail.getOffer_exp_days());
        int dayexp = Integer.parseInt(detail.getOffer_exp_mins());
        int hours = Integer.parseInt(detail.getOffer_expt_hours());
        // The condition reads offer_exp_days' first character, so that string must be non-empty.
        // In both branches exp_img is given the latestexp_img drawable but stays GONE.
        if(dayexp<=60&&detail.getOffer_exp_days().charAt(0) == '-')
        {
            holder.exp_img.setVisibility(View.GONE);
            holder.exp_img.setImageResource(R.drawable.latestexp_img);
        }
        if(hours<24&&detail.getOffer_exp_days().charAt(0) == '-')
        {
            holder.exp_img.setVisibility(View.GONE);
            holder.exp_img.setImageResource(R.drawable.latestexp_img);
        }

        return convertView;
    }

    /**
     * Parses inputDate with inputFormat and rewrites it with outputFormat, both in the device's
     * default locale. A ParseException is printed and yields "" instead of a date.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){
        SimpleDateFormat parseFormat = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat displayFormat = new SimpleDateFormat(outputFormat, Locale.getDefault());
        String parsed = null;
        Date date = null;
        try {
            date = parseFormat.parse(inputDate);
            parsed = displayFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            parsed = "";
        }
        return parsed;

    }
    /**
     * Walks the string with a flag that is true at the start and after whitespace. The first
     * non-whitespace character after that goes to title case and the rest of the word to lower
     * case, so "BLUE sHIRT..." becomes "Blue Shirt...". Null returns null.
     */
    public static String toTitleCase(String givenString) {
        if(null == givenString){
            return null;
        }

        StringBuilder newString = new StringBuilder(givenString);
        char ch;
        boolean space = true;

        for(int i=0; i<newString.length(); i++) {
            ch = newString.charAt(i);
            if(space) {
                if(!Character.isWhitespace(ch)) {
                    newString.setCharAt(i, Character.toTitleCase(ch));
                    space = false;
                }
            }
            else if(Character.isWhitespace(ch)) {
                space = true;
            }
            else  {
                newString.setCharAt(i, Character.toLowerCase(ch));
            }
        }
        return newString.toString();
    }

    /**
     * Holds the row's view references so recycled rows can be rebound without new lookups.
     */
    class ViewHolder {

        SimpleDraweeView image;
        TextView discount;
        TextView act_price;
        TextView rupee_icon;
        TextView textView,title,price,adress_icon;
        ImageView exp_img;
    }
}
