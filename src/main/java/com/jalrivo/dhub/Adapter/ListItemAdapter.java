/*
 * Shows myoffers records as list rows, each with thumbnail, names, prices, a "posted ago" label
 * and an expiry label. Rows are recycled through a ViewHolder kept in the row's tag. Tapping a
 * row's image area checks connectivity and then either opens OffersDetails for that offer and
 * finishes the current Activity, or shows a no-connection dialog. The context must be an Activity,
 * because getView and the click handler cast it. The static toTitleCase and formateDateFromstring
 * helpers work like those in ItemsAdapter.
 */
package com.jalrivo.dhub.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.myoffers;
import com.jalrivo.dhub.OffersActivity;
import com.jalrivo.dhub.OffersDetails;
import com.jalrivo.dhub.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListItemAdapter extends BaseAdapter {
    private Context context;
   List<myoffers> details;
    Picasso picasso;
    /**
     * Passed unchanged to OffersDetails as the "submenu_ad" extra.
     */
    String shop_ad;
    TextView heart;
    RelatedColorBean relatedColorBean;
    //Define an integer to hold the maximum number of bytes that Picasso could use for the in memory cache.
    int maxSize = 1024*1024*10;
    private final Typeface fontAwesomeFont;

    public ListItemAdapter(List<myoffers>details, Context context, String shop_ad)
    {
        this.details =details;
        this.context = context;
        this.shop_ad =shop_ad;
        relatedColorBean = new RelatedColorBean(context);
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        // Picasso instance with a 10,485,760-byte LRU memory cache.
        picasso = new Picasso.Builder(context).memoryCache(new LruCache(maxSize)).build();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public myoffers getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates only when no recycled view is given; otherwise the cached holder is read
            // back from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.listoffers_adapter, null);
            holder = new ViewHolder();
              holder.image = convertView.findViewById(R.id.img);
             holder.discount = convertView.findViewById(R.id.discount);
            holder.textView = convertView.findViewById(R.id.t1);
            holder.title = convertView.findViewById(R.id.title);
            holder.disprice = convertView.findViewById(R.id.disprice);
            holder.act_price = convertView.findViewById(R.id.actual_price);
            holder.validfrom = convertView.findViewById(R.id.validfrom);
            holder.validupto = convertView.findViewById(R.id.validupto);
            holder.rupee_icon = convertView.findViewById(R.id.money_icon);
            holder.adress_icon = convertView.findViewById(R.id.adress_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.adress_icon.setText(context.getResources().getString(R.string.adress_icon));
        holder.rupee_icon.setTypeface(fontAwesomeFont);
        holder.adress_icon.setTypeface(fontAwesomeFont);
        holder.rupee_icon.setTextColor(Color.WHITE);
        holder.adress_icon.setTextColor(context.getResources().getColor(R.color.adress_icon_color2));


        // The click listener is replaced on every bind and captures the current position, so a
        // recycled row opens the offer it now shows.
        RelativeLayout imglay=convertView.findViewById(R.id.imglay);

    imglay.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            Boolean isInternetPresent = OffersActivity.InternetConnection.checkConnection(context);
            if (isInternetPresent) {
                // Sends the offer, category and shop ids, a fixed "notifi" value of "12" and the
                // shop_ad string to the details screen.
                Intent i = new Intent(context, OffersDetails.class);
                i.putExtra("offer_id", details.get(position).getOffer_id());
                i.putExtra("cat_id", details.get(position).getCategory_id());
                i.putExtra("shop_id", details.get(position).getShop_id());
                i.putExtra("notifi", "12");
                i.putExtra("submenu_ad",shop_ad);
                context.startActivity(i);
                ((Activity) context).finish();
            } else {
                nointernet();

            }
        }
    });
        // On a 1080 px wide screen, width = 1080*45/100 = 486 and height = 486/1.2 = 405.0, cast
        // to 405.
        int width1= ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int width=width1*45/100;
        float height=(float) (width/1.2);
        holder.image.getLayoutParams().height = (int) (height);
        holder.image.getLayoutParams().width = (width);
        myoffers detail = getItem(position);

        int validdays = Integer.parseInt(detail.getOffer_post_days());
        int validhours = Integer.parseInt(detail.getOffer_post_hours());
        int validmins = Integer.parseInt(detail.getOffer_post_mins());
         int minsexp = Integer.parseInt(detail.getOffer_exp_days());
        int dayexp = Integer.parseInt(detail.getOffer_exp_mins());
       int hours = Integer.parseInt(detail.getOffer_expt_hours());
        // Posted label: above 60 minutes and 24 hours it shows days, above 60 minutes only it
        // shows hours, otherwise minutes. With post mins "30" the text is "30 mins ago".
        if(validmins>60)
        {
            if(validhours>24){
                holder.validfrom.setText(detail.getOffer_post_days()+" days ago");
                holder.validfrom.setTextColor(Color.GRAY);
            }else
            {
                holder.validfrom.setText(detail.getOffer_post_hours()+" hrs ago");
                holder.validfrom.setTextColor(Color.GRAY);
            }
        }
        else {
            holder.validfrom.setText(detail.getOffer_post_mins()+" mins ago");
            holder.validfrom.setTextColor(Color.GRAY);
        }
        // First expiry pass: above 60 minutes it picks days or hours the same way as the posted
        // label. Otherwise a leading '-' on offer_exp_days gives empty red text, and anything else
        // shows minutes.
        if(dayexp>60)
        {
            if(hours>24){
                holder.validupto.setText(detail.getOffer_exp_days()+" days");
                holder.validupto.setTextColor(Color.GRAY);
            }else
            {
                holder.validupto.setText(detail.getOffer_expt_hours()+" hrs");
                holder.validupto.setTextColor(Color.GRAY);
            }

        }else {
            if (detail.getOffer_exp_days().charAt(0) == '-') {
                holder.validupto.setText("");

               holder.validupto.setTextColor(Color.RED);
            } else {
                holder.validupto.setText(detail.getOffer_exp_mins()+" mins");
                holder.validupto.setTextColor(Color.GRAY);
            }

        }
        // Every branch here sets the text again, so this second pass always replaces the first
        // pass's text. When hours is 24 or more, only the colour from the first pass survives, and
        // with days "2" the text reads "2days". Below 24 hours, a leading '-' gives empty red
        // text, and anything else shows "today" in gray.
        if(hours>=24)
        {
            holder.validupto.setText(detail.getOffer_exp_days()+"days");
        }else {
            if (detail.getOffer_exp_days().charAt(0) == '-') {
                holder.validupto.setText("");
                holder.validupto.setTextColor(Color.RED);
            } else {
                holder.validupto.setText("today");
                holder.validupto.setTextColor(Color.GRAY);
            }
        }


        String date_ = detail.getValid_upto();
        String date_1 = detail.getValid_from();
        String date_2 = detail.getValid_upto();
        // Rewrites dates stored as yyyy-MM-dd into "dd MMM yyyy" with the device's month names.
        // Unparseable input becomes "".
        date_=formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",date_);
        date_1=formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",date_1);
        date_2=formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",date_2);
        // Item names over 18 characters keep 17 plus "...". Shop names over 25 characters keep 24
        // plus "...".
        if (detail.getItem().length() > 18) {
            String substr = detail.getItem().substring(0, 17);
            holder.textView.setText(toTitleCase(substr+"..."));
        }
        else
            holder.textView.setText(toTitleCase(detail.getItem()));
        if (detail.getShop_name().length() > 25) {
            String substr1 = detail.getShop_name().substring(0, 24);
            holder.title.setText(toTitleCase(substr1+"..."));
        }
        else
        holder.title.setText(toTitleCase(details.get(position).getShop_name()));
        holder.disprice.setText(detail.getDiscount_price());
        holder.discount.setText(detail.getDiscount_percentage());
        holder.act_price.setText(detail.getOriginal_price());

        // Only an empty file name selects the placeholder. Any other value, including "null", is
        // appended to the thumbnail URL.
        if(!detail.getOffer_img().equalsIgnoreCase("")) {
            Uri imageUri = Uri.parse(context.getResources().getString(R.string.live_url_string)+"storage/offers/thumbs/"+detail.getOffer_img());
            holder.image.setImageURI(imageUri);
        }else {
            holder.image.setImageResource(R.mipmap.display);
        }





        // A recycled row may still hide some of these views, so all four start visible.
        holder.discount.setVisibility(View.VISIBLE);
        holder.act_price.setVisibility(View.VISIBLE);
        holder.disprice.setVisibility(View.VISIBLE);
        holder.rupee_icon.setVisibility(View.VISIBLE);
        // A missing original price ("0", "null" or empty) leaves only the discount visible.
        if(detail.getOriginal_price().equalsIgnoreCase("0")||detail.getOriginal_price().equalsIgnoreCase("null")||detail.getOriginal_price().equalsIgnoreCase("")){
            holder.discount.setVisibility(View.VISIBLE);
            holder.act_price.setVisibility(View.GONE);
            holder.disprice.setVisibility(View.GONE);
            holder.rupee_icon.setVisibility(View.GONE);
        }
        // Checked last, so a missing discount overrides the price check: the discount is hidden
        // and both prices plus the icon are shown.
        if(detail.getDiscount_percentage().equalsIgnoreCase("0")||detail.getDiscount_percentage().equalsIgnoreCase("null")||detail.getDiscount_percentage().equalsIgnoreCase("")){
            holder.discount.setVisibility(View.GONE);
            holder.act_price.setVisibility(View.VISIBLE);
            holder.disprice.setVisibility(View.VISIBLE);
            holder.rupee_icon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Caches the row's view lookups. The image is a Fresco view, and the rest are text views.
     */
    class ViewHolder {

        SimpleDraweeView image;
        TextView discount;
        TextView textView,title,disprice,validfrom,validupto,act_price,rupee_icon,adress_icon;

    }

    /**
     * On a ParseException the stack trace is printed and "" is returned in place of a formatted
     * date.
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
     * Title-cases each whitespace-separated word and lower-cases its other letters. Null returns
     * null.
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
     * Kept as a field so the dialog button's listener can cancel the same instance.
     */
    Dialog noInternetDialog;
    /**
     * Below Lollipop this shows a plain AlertDialog with an "ok" button, and any exception while
     * building it is printed. From Lollipop on it uses the custom internetconnection layout with
     * the Material light dialog theme, a style that only exists from that level. Touches outside
     * do not close the dialog; its button cancels it.
     */
    private void nointernet() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        context);
                builder.setMessage("Please check your data/WiFi  connection and try again later");
                builder.setPositiveButton("ok",
                        new Dialog.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            noInternetDialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            noInternetDialog.setContentView(R.layout.internetconnection);
            noInternetDialog.setCanceledOnTouchOutside(false);
            TextView title = noInternetDialog.findViewById(R.id.title);
            title.setText("D-Hub");
            TextView txt = noInternetDialog.findViewById(R.id.text);
            txt.setText("Please check your data/WiFi \n connection and try again later");
            Button yes_Button = noInternetDialog.findViewById(R.id.positive_button);

            yes_Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    noInternetDialog.cancel();
                }
            });

            noInternetDialog.show();

        }
    }
}
