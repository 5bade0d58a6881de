/*
 * Binds a list of myoffers records to list rows, one row per offer, and reuses inflated rows
 * through a ViewHolder kept as each row's tag. Each row is sized from the screen width and shows
 * the item name shortened and title-cased, and a validity range converted from yyyy-MM-dd to dd
 * MMM yyyy. It also shows prices and a discount, which are shown or hidden depending on whether
 * the original price or discount percentage is "0", "null" or empty. The row image comes from a
 * URI built from a string resource and the offer's image name. A static Picasso instance is built
 * by the first adapter constructed and shared by all later ones.
 */
package com.jalrivo.dhub.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.myoffers;
import com.jalrivo.dhub.MoreOffers;
import com.jalrivo.dhub.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MoreOffersAdapter extends BaseAdapter {
    /**
     * Backing list read directly by getCount and getItem, so it must be non-null before the list
     * asks for rows.
     */
    List<myoffers> details = null;

    private Context context;
    TextView heart;
    RelatedColorBean relatedColorBean;

    static Picasso picasso;
    /**
     * Cache cap in bytes: 10*1024*1024 = 10485760, i.e. 10 MiB, handed to the LruCache of the
     * shared Picasso instance.
     */
    int maxSize=10*1024*1024;
    /**
     * Loaded once per adapter in the constructor and applied to the rupee icon on every getView
     * call, so recycled rows keep the icon font.
     */
    private final Typeface fontAwesomeFont;



    private MoreOffers activity;

    /**
     * The context must be an Activity, because getView casts it to Activity to read the screen
     * width.
     */
    public MoreOffersAdapter(MoreOffers activity, List<myoffers> offers, Context context) {
        this.details=offers;
        this.context=context;
        this.activity=activity;
        relatedColorBean=new RelatedColorBean(context);
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        // One Picasso instance with its own capped cache is built for the app, on the first adapter.
        if (picasso == null) picasso = new Picasso.Builder(context.getApplicationContext()).memoryCache(new LruCache(maxSize)).build();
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
        // Ids are just positions, so they do not stay with an offer when the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row=convertView;

        // Only a fresh row pays for inflation and the findViewById lookups; a recycled row gets
        // its cached views back from the tag.
        if (row == null) {
            // SimpleDraweeView needs Fresco to be initialized before a layout containing it is
            // inflated, so this runs ahead of the inflate below.
            Fresco.initialize(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.moreoffers_adapter, null);
           holder=new ViewHolder();
            holder.image = row.findViewById(R.id.img);
            holder.discount = row.findViewById(R.id.discount);
            holder.textView=row.findViewById(R.id.t1);
            holder.title=row.findViewById(R.id.title);
            holder.price=row.findViewById(R.id.dis_price);
            holder.act_price=row.findViewById(R.id.actual_price);
            holder.valid_date=row.findViewById(R.id.valid_date);
            holder.rupee_icon=row.findViewById(R.id.money_icon);
            row.setTag(holder);
        }
        else{
            // The tag was set when the row was first inflated, so every recycled row carries a
            // ViewHolder.
            holder = (ViewHolder) row.getTag();

        }

        holder.rupee_icon.setTypeface(fontAwesomeFont);

        //to get current screen width
        int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();


        //to get height
        int height = width*25/100;

        //to get width
        int imageWidth = width*49/100;

        // With a screen width of 1080, height is 1080*25/100 = 270 and imageWidth is 1080*49/100 =
        // 529, since integer division drops the fraction.
        holder.image.getLayoutParams().height=height;
        holder.image.getLayoutParams().width=imageWidth;

        myoffers offer = getItem(position);

        // Names over 20 characters are cut to their first 14 plus "...", so a 25-character name
        // becomes 17 characters. Names of 15 to 20 characters are shown in full.
        if (offer.getItem().length()>20){
            String fullstr=offer.getItem().substring(0,14)+"...";
            holder.textView.setText(toTitleCase(fullstr));
        }else{
            holder.textView.setText(toTitleCase(offer.getItem()));
        }


        // An unparseable date comes back as "", so the label then reads with an empty side around
        // " to ".
        String formattedDate=formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",offer.getValid_from());
        String formattedDate1=formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",offer.getValid_upto());
        holder.valid_date.setText(formattedDate+" to "+formattedDate1);

         // A recycled row keeps the last offer's visibility, so every view starts shown again here.
         holder.discount.setVisibility(View.VISIBLE);
         holder.act_price.setVisibility(View.VISIBLE);
         holder.price.setVisibility(View.VISIBLE);
         holder.rupee_icon.setVisibility(View.VISIBLE);
         // No usable original price: both prices and the rupee icon are hidden and only the
         // discount stays.
         if (offer.getOriginal_price().equalsIgnoreCase("0")||offer.getOriginal_price().equalsIgnoreCase("null")||offer.getOriginal_price().equalsIgnoreCase("")){

             holder.discount.setVisibility(View.VISIBLE);
             holder.act_price.setVisibility(View.GONE);
             holder.price.setVisibility(View.GONE);
             holder.rupee_icon.setVisibility(View.GONE);

         }

        // Runs after the price check, so when both fields are "0", "null" or empty, this branch
        // wins: prices are shown and the discount is hidden.
        if (offer.getDiscount_percentage().equalsIgnoreCase("0")||offer.getDiscount_percentage().equalsIgnoreCase("null")||offer.getDiscount_percentage().equalsIgnoreCase("")){
            holder.discount.setVisibility(View.GONE);
            holder.act_price.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.rupee_icon.setVisibility(View.VISIBLE);
        }
        // A non-empty image name becomes a thumbnail URL of live_url_string +
        // "storage/offers/thumbs/" + name. An empty name falls back to the bundled display image.
        if (!offer.getOffer_img().equalsIgnoreCase("")) {
            String imgUrl=this.context.getResources().getString(R.string.live_url_string)+"storage/offers/thumbs/"+offer.getOffer_img();
            Uri imageUri=Uri.parse(imgUrl);
            holder.image.setImageURI(imageUri);
        }
        else{

            holder.image.setImageResource(R.mipmap.display);
        }



        // OR-ing the flag keeps other paint flags, and repeating it on a recycled row changes
        // nothing.
        holder.act_price.setPaintFlags(holder.act_price.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
        holder.price.setText(offer.getDiscount_price());
        holder.discount.setText(offer.getDiscount_percentage());
        holder.act_price.setText(offer.getOriginal_price());

        // If the image name also opens as an asset, that drawable replaces whatever image was set
        // above. An IOException is only printed, leaving the earlier image in place.
        try{
            // get input stream
            InputStream ims = context.getAssets().open(offer.getOffer_img());
            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            // set image to ImageView
            holder.image.setImageDrawable(d);
        }
        catch(IOException ex){
            ex.printStackTrace();
        }


        return row;
    }

    /**
     * Title-cases each word: the first non-whitespace character after the start or after
     * whitespace goes to title case, and every other character is lowered. For example, "bIG sALE"
     * gives "Big Sale". Null returns null.
     */
    public static String toTitleCase(String str) {
        if(str == null) {
            return null;
        }

        boolean space = true;
        StringBuilder builder = new StringBuilder(str);
        final int len = builder.length();

        for (int i = 0; i < len; ++i) {
            char c = builder.charAt(i);
            if(space) {
                if(!Character.isWhitespace(c)) {
                    // Convert to title case and switch out of whitespace mode.
                    builder.setCharAt(i, Character.toTitleCase(c));
                    space = false;
                }
            } else if (Character.isWhitespace(c)) {
                space = true;
            } else {
                builder.setCharAt(i, Character.toLowerCase(c));
            }
        }

        return builder.toString();
    }

    /**
     * Holds one row's looked-up views, stored as that row's tag so that recycled rows skip
     * findViewById.
     */
    class ViewHolder{
        SimpleDraweeView image;
        TextView discount;
        TextView textView;
        TextView validupto;
        TextView adress_icon;
        TextView title;
        TextView price;
        TextView act_price;
        TextView valid_date;
        TextView rupee_icon;
    }

    /**
     * Parses inputDate with inputFormat, then formats it with outputFormat. Both use the default
     * locale, so month names follow the device language. On ParseException the stack trace is
     * printed and "" is returned.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputDate;

    }
}
