/*
 * Renders offers as list rows, inflating a fresh row on every call, and fills it from the myoffers
 * record at that position. A row shows a "Blocked" marker from is_active, and a status label and
 * color for status codes "1", "2" and "3". For status "3" it adds a "(reason)" link that opens a
 * dialog with the reject reason. It also shows item, shop name, prices, discount, a valid-until
 * date converted from yyyy-MM-dd to dd MMM yyyy, and an image loaded with Picasso from a thumbnail
 * URL or a placeholder. Which of the price footer and the discount block shows depends on "0",
 * "null" and empty checks, with the discount checks applied last.
 */
package com.jalrivo.dhub.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.jalrivo.dhub.Bean.myoffers;
import com.jalrivo.dhub.OffersList;
import com.jalrivo.dhub.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyoffersAdapter extends BaseAdapter {
    /**
     * Backing list; getView and the reason click handler both index into it by position.
     */
    List<myoffers> details = null;
    private Context context;
    TextView heart;

   private OffersList fragment;

    /**
     * Keeps the given list itself; the click handler reads it when tapped, not when the row was
     * built.
     */
    public MyoffersAdapter(OffersList fragment, List<myoffers> offers, Context context) {
        this.details=offers;
        this.context=context;
        this.fragment=fragment;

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
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is overwritten with a new inflation on every call, so no visibility or
            // listener from another row carries over, at the cost of inflating each row.
            LayoutInflater Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = Inflater.inflate(R.layout.customlist, parent, false);

        // The font is read from assets again on every getView call.
        final Typeface fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        ImageView image = convertView.findViewById(R.id.img);
        TextView discount = convertView.findViewById(R.id.discount);

            TextView validDate=convertView.findViewById(R.id.valid);
            TextView textView = convertView.findViewById(R.id.t1);
            TextView title=convertView.findViewById(R.id.title);
            TextView price=convertView.findViewById(R.id.t2);
            TextView block_icon=convertView.findViewById(R.id.blockicon);
            TextView block_text=convertView.findViewById(R.id.blocktext);
        TextView offer_status=convertView.findViewById(R.id.offer_status);
          TextView rupee_icon=convertView.findViewById(R.id.money_icon);

               final TextView info=convertView.findViewById(R.id.info);
        rupee_icon.setTypeface(fontAwesomeFont);
        rupee_icon.setTextColor(Color.GRAY);

        // The reason link starts hidden and is only shown for status "3"; the underline makes it
        // look like a link.
        info.setVisibility(View.GONE);
        info.setText("(reason)");
        info.setPaintFlags(info.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
            block_icon.setText(context.getResources().getString(R.string.block_icon));
            block_icon.setTypeface(fontAwesomeFont);

            // is_active "0" shows the block icon with "Blocked"; any other value hides both views.
            if (details.get(position).getIs_active().equalsIgnoreCase("0")){

                block_text.setText("Blocked");
            }
            else{
                block_icon.setVisibility(View.GONE);
                block_text.setVisibility(View.GONE);
            }

        // The three status checks are separate ifs on distinct values. Any other status leaves
        // offer_status with whatever the layout defines.
        if(details.get(position).getStatus().equalsIgnoreCase("1")){
                offer_status.setText("waiting for approval");
                offer_status.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }
        if(details.get(position).getStatus().equalsIgnoreCase("2")){
                offer_status.setText("Approved");
                offer_status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        if(details.get(position).getStatus().equalsIgnoreCase("3")){
                offer_status.setText("Rejected");
                offer_status.setTextColor(Color.RED);
                info.setVisibility(View.VISIBLE);

            // The listener captures the final position and reads details when clicked, so it shows
            // the reason held in the list at that moment.
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty or missing reason (JSON null reads as "null") shows a toast and no
                    // dialog.
                    if (details.get(position).getReject_reason()==null||details.get(position).getReject_reason().equalsIgnoreCase("")||details.get(position).getReject_reason().equalsIgnoreCase("null")){
                        Toast.makeText(context,"No reason!",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The dialog cannot be dismissed by back or an outside tap; only "Ok" closes
                    // it, through cancel.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(details.get(position).getReject_reason())
                            .setCancelable(false)
                            .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();

                }
            });
            }

            TextView actual_price=convertView.findViewById(R.id.actual_price);
        textView.setText(details.get(position).getItem());
        price.setText(details.get(position).getDiscount_price());
        title.setText(details.get(position).getShop_name());
        discount.setText(details.get(position).getDiscount_percentage());
        actual_price.setText(details.get(position).getOriginal_price());


        LinearLayout footer = convertView.findViewById(R.id.footer);
        LinearLayout dis = convertView.findViewById(R.id.dis);

        // An unparseable valid_upto yields "", leaving the date label empty.
        String formatedInputdateValue=formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",details.get(position).getValid_upto());
        validDate.setText(formatedInputdateValue);




        // A non-empty image name loads live_url_string + "storage/offers/thumbs/" + name through
        // Picasso. An empty name shows the bundled display image.
        if (!details.get(position).getOffer_img().equalsIgnoreCase("")) {
         String imgUrl=this.context.getResources().getString(R.string.live_url_string)+"storage/offers/thumbs/"+details.get(position).getOffer_img();
            Picasso.with(this.context).load(imgUrl).into(image);
       }

        else{
         image.setImageResource(R.mipmap.display);
       }
        // An original price of "0", "null" (any case) or empty hides the price footer and rupee
        // icon and shows the discount block.
        if (details.get(position).getOriginal_price().equalsIgnoreCase("0")){
            footer.setVisibility(View.GONE);
            dis.setVisibility(View.VISIBLE);
            rupee_icon.setVisibility(View.GONE);
        }
        if (details.get(position).getOriginal_price().equalsIgnoreCase("null")){
            footer.setVisibility(View.GONE);
            dis.setVisibility(View.VISIBLE);
            rupee_icon.setVisibility(View.GONE);
        }
        if (details.get(position).getOriginal_price().equalsIgnoreCase("")){
            footer.setVisibility(View.GONE);
            dis.setVisibility(View.VISIBLE);
            rupee_icon.setVisibility(View.GONE);
        }
        // These discount checks come after the price checks, so an offer with both fields "0",
        // "null" or empty ends with the footer shown and the discount hidden.
        if (details.get(position).getDiscount_percentage().equalsIgnoreCase("0")){
            footer.setVisibility(View.VISIBLE);
            dis.setVisibility(View.GONE);
            rupee_icon.setVisibility(View.VISIBLE);
        }
        if (details.get(position).getDiscount_percentage().equalsIgnoreCase("null")){
            footer.setVisibility(View.VISIBLE);
            dis.setVisibility(View.GONE);
            rupee_icon.setVisibility(View.VISIBLE);
        }
        if (details.get(position).getDiscount_percentage().equalsIgnoreCase("")){
            footer.setVisibility(View.VISIBLE);
            dis.setVisibility(View.GONE);
            rupee_icon.setVisibility(View.VISIBLE);
        }
        // Applied after the text is set. OR-ing keeps the existing paint flags.
        actual_price.setPaintFlags(actual_price.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);

            // try-with-resources closes the stream even if decoding throws. If the name does not
            // open as an asset, the IOException is printed and the image set above stays.
            try (InputStream ims = context.getAssets().open(details.get(position).getOffer_img())) {
                // the input stream is closed when the block ends
                // load image as Drawable
                Drawable d = Drawable.createFromStream(ims, null);
                // set image to ImageView
                image.setImageDrawable(d);
            }
            catch(IOException ex){
                ex.printStackTrace();
            }

        return convertView;
    }

    /**
     * Parses with inputFormat and re-formats with outputFormat, both in the default locale. A
     * ParseException is printed and gives "".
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
