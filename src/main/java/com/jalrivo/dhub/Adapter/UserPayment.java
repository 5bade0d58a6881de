/*
 * Turns a list of ShopPayments records into list rows showing date, amount, payment mode and shop
 * name, using the same userexe_payment_adapter layout. A new row is inflated on every getView call
 * and filled from the record at that position, and the date is shown exactly as stored, with no
 * reformatting.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.ShopPayments;
import com.jalrivo.dhub.PaymentTab;
import com.jalrivo.dhub.R;

import java.util.List;

public class UserPayment extends BaseAdapter {

    List<ShopPayments> details;
    private Context context;
    private PaymentTab paymentTab;

    /**
     * Keeps the list by reference; getCount and getItem read it at call time.
     */
    public UserPayment(PaymentTab paymentTab, List<ShopPayments> details, Context context) {
        this.details = details;
        this.context = context;
        this.paymentTab = paymentTab;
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

        // attachToRoot is false because the list attaches the returned row itself.
        View row = layoutInflater.inflate (R.layout.userexe_payment_adapter,parent,false);

        TextView amount = row.findViewById (R.id.amount);
        TextView mode_of_payment = row.findViewById (R.id.mode_of_payment);
        TextView date = row.findViewById (R.id.date);
        TextView shop = row.findViewById (R.id.shop);

        // The raw transfer string goes straight to the view, so its format is whatever the record
        // holds.
        date.setText (details.get (position).getDate_of_transfer ());
        amount.setText (details.get (position).getAmount ());
        mode_of_payment.setText (details.get (position).getMode_of_payment ());
        shop.setText (details.get (position).getShop_name ());

        return row;
    }

}
