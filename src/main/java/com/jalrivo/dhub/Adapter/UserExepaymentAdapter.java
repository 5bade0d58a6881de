/*
 * Turns a list of shopexepayments records into list rows, each showing amount, payment mode, shop
 * name and transfer date. getView builds a new row from the userexe_payment_adapter layout on
 * every call and fills it from the record at that position. The transfer date passes through
 * formateDateFromstring, which parses with one SimpleDateFormat pattern and formats with another,
 * both in the device's default locale.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.shopexepayments;
import com.jalrivo.dhub.ExecutiveActivity;
import com.jalrivo.dhub.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserExepaymentAdapter extends BaseAdapter {

    List<shopexepayments> details;
    private Context context;
    private ExecutiveActivity executiveActivity;

    /**
     * The list is kept by reference, so getCount and getView see its contents at the time they
     * run.
     */
    public UserExepaymentAdapter(ExecutiveActivity executiveActivity, List<shopexepayments> details, Context context) {
        this.details = details;
        this.context = context;
        this.executiveActivity = executiveActivity;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; the list attaches the returned view itself.
        View row = layoutInflater.inflate (R.layout.userexe_payment_adapter,parent,false);

        TextView amount = row.findViewById (R.id.amount);
        TextView mode_of_payment = row.findViewById (R.id.mode_of_payment);
        TextView date = row.findViewById (R.id.date);
        TextView shop = row.findViewById (R.id.shop);

        amount.setText (details.get (position).getAmount ());
        mode_of_payment.setText (details.get (position).getMode_of_payment ());
        shop.setText (details.get (position).getShop_name ());

        // A year-month-day value comes out as two-digit day, abbreviated month name and four-digit
        // year; a value that does not parse leaves the date text blank.
        String convet_date = formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy",details.get (position).getDate_of_transfer ());
        date.setText (convet_date);

        return row;
    }

    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){

        Date parsed = null;
        String outputDate = "";

        // Fresh formatter instances on each call, so this static method shares no formatter state
        // between callers.
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        // On a ParseException the trace is printed and the still-empty outputDate is returned, so
        // callers get "" instead of an exception.
        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputDate;

    }
}
