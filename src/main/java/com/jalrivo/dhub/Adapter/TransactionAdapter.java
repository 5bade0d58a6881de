/*
 * Renders each transaction as a row with a sign, a title, the amount, remarks and a reformatted
 * creation date, with the row colored by direction. A transaction whose type is Credit counts as
 * added money, and any other type counts as paid. Dates go through the same yyyy-MM-dd to dd MMM
 * yyyy helper as the payment adapter, which yields an empty string on a parse failure.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.Transactions;
import com.jalrivo.dhub.ExecutiveActivity;
import com.jalrivo.dhub.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionAdapter extends BaseAdapter {
    Typeface fontAwesomeFont;
    /**
     * Caller's list, held by reference; every method indexes into it directly.
     */
    List<Transactions> trans_details;
    /**
     * Reassigned to the current row's container on each getView call, so after rendering it points
     * at the last row built.
     */
    LinearLayout linearLayout;
    private Context context;
    private ExecutiveActivity executiveActivity;


    public TransactionAdapter(List<Transactions> trans_details, Context context) {
        this.trans_details = trans_details;
        this.context = context;

    }


    public int getCount() {
        return trans_details.size();
    }

    public Object getItem(int position) {
        return trans_details.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated for each position; convertView is not reused.
        View row = layoutInflater.inflate(R.layout.transaction_adapter, parent, false);

        linearLayout = row.findViewById(R.id.linear_bag);

        TextView text = row.findViewById(R.id.text);
        TextView rupee_icon = row.findViewById(R.id.rupee_icon);
        TextView title = row.findViewById(R.id.title);
        TextView amount = row.findViewById(R.id.amount);
        TextView remarks = row.findViewById(R.id.remarks);
        TextView date = row.findViewById(R.id.date);


        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        // Only the rupee icon uses the FontAwesome typeface; its text is not set here.
        rupee_icon.setTypeface(fontAwesomeFont);


        // The type match ignores case, so "credit" or "CREDIT" also show as Added with "+" on the
        // added color; every other value, including an empty one, shows as Paid with "-".
        if(trans_details.get(position).getTransaction_type().equalsIgnoreCase("Credit")){
            title.setText("Added");
            text.setText("+");
            linearLayout.setBackgroundResource(R.color.added);
            // The amount is shown unsigned in both branches; the sign lives in the separate text
            // view.
            amount.setText(trans_details.get(position).getAmount());
        }else{
            title.setText("Paid");
            text.setText("-");
            linearLayout.setBackgroundResource(R.color.paid);
            amount.setText(trans_details.get(position).getAmount());
        }


        remarks.setText(trans_details.get(position).getRemarks());
        String create= trans_details.get(position).getCreated_at();
        // A created_at with a trailing time still parses because only the leading yyyy-MM-dd part
        // is read; other shapes give an empty date.
        String real = formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", create);
        date.setText(real);

        return row;

    }

    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){

        Date date = null;
        String str = null;

        // The default locale decides the language of the month abbreviation.
        SimpleDateFormat formatInput = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat formatOutput = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            date = formatInput.parse(inputDate);
            str = formatOutput.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            // Returns an empty string rather than null after a ParseException, so the caller gets
            // text on a parse failure.
            str = "";
        }
        return str;

    }


}
