/*
 * Shows ShopPayments records in a list, one row per payment, with its transfer date, amount and
 * mode of payment. A new row is inflated on every call.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.ShopPayments;
import com.jalrivo.dhub.ExeShopdetails;
import com.jalrivo.dhub.R;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {
    List<ShopPayments> details = null;
    private Context context;


   private ExeShopdetails exeShopdetails;

    /**
     * Keeps the caller's list; getCount and getView read it live.
     */
    public PaymentAdapter(ExeShopdetails exeShopdetails, List<ShopPayments> details, Context context) {
        this.details=details;
        this.context=context;
        this.exeShopdetails=exeShopdetails;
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
        // Position doubles as id, so ids are not stable across list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //inflate the layout
        LayoutInflater inflater =
                (LayoutInflater) context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any recycled convertView is discarded, so every row is freshly inflated. attachToRoot
        // false leaves adding the row to the ListView.
        convertView = inflater.inflate(R.layout.payment_adapter, parent,false);

        TextView amount = convertView.findViewById(R.id.amount);
        TextView mode_of_payment = convertView.findViewById(R.id.mode_of_payment);
        TextView date=convertView.findViewById(R.id.date);
        // The date is shown exactly as the record holds it, with no reformatting.
        date.setText(details.get(position).getDate_of_transfer());
        amount.setText(details.get(position).getAmount());
        mode_of_payment.setText(details.get(position).getMode_of_payment());



        return convertView;
    }

}
