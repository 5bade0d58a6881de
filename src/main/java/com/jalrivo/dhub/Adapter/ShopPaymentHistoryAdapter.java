/*
 * Lists payment history entries with the same payment_adapter row layout as ShopPaymentAdapter,
 * filling date, amount and payment mode from each ShopPayments item. Unlike that adapter, the
 * transfer date is shown exactly as stored, with no reformatting.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.ShopPayments;
import com.jalrivo.dhub.R;
import com.jalrivo.dhub.ShopPaymentHistory;

import java.util.List;

public class ShopPaymentHistoryAdapter extends BaseAdapter {

	/**
	 * Caller's list, held by reference and read on every call.
	 */
	List<ShopPayments> details;
	private Context context;
	private ShopPaymentHistory fragment;

	public ShopPaymentHistoryAdapter(ShopPaymentHistory fragment, List<ShopPayments> payments, Context context ) {
		this.details = payments;
		this.context = context;
		this.fragment = fragment;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a fresh row for each position against the parent without attaching it; the list
		// attaches it.
		View row = layoutInflater.inflate(R.layout.payment_adapter, parent, false);

		//text views
		TextView amount = row.findViewById(R.id.amount);
		TextView mode_Of_payment = row.findViewById(R.id.mode_of_payment);
		TextView date = row.findViewById(R.id.date);



		date.setText(details.get(position).getDate_of_transfer());
		amount.setText(details.get(position).getAmount());
        mode_Of_payment.setText(details.get(position).getMode_of_payment());
		return row;
	}
}
