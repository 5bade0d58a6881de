/*
 * Shows a shop's payments as rows of amount, payment mode and transfer date, reformatting the date
 * from yyyy-MM-dd to day, short month and year. Each row is inflated from payment_adapter on every
 * call, reading the caller's list. The static date helper returns an empty string for dates it
 * cannot parse, so such rows show a blank date.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.ShopPayments;
import com.jalrivo.dhub.ClientDetails;
import com.jalrivo.dhub.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShopPaymentAdapter extends BaseAdapter {

	List<ShopPayments> details;
	private Context context;
	private ClientDetails clientDetails;

	public ShopPaymentAdapter(ClientDetails clientDetails, List<ShopPayments> itemList, Context context ) {
		this.details = itemList;
		this.context = context;
		this.clientDetails = clientDetails;
	}


	public int getCount() {
		return details.size();
	}

	public Object getItem(int position) {
		return details.get(position);
	}

	/**
	 * Item ids equal positions.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row;
        row = layoutInflater.inflate(R.layout.payment_adapter, parent, false);

		//text views
		TextView amount = row.findViewById(R.id.amount);
		TextView mode_Of_payment = row.findViewById(R.id.mode_of_payment);
		TextView date = row.findViewById(R.id.date);



		amount.setText(details.get(position).getAmount());
        mode_Of_payment.setText(details.get(position).getMode_of_payment());

		String date_of_transfer = details.get(position).getDate_of_transfer();
		// A stored date with a time part still parses, since only the leading date is read; text
		// that does not start with a yyyy-MM-dd date gives an empty label.
		String formatted_date = formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", date_of_transfer);
		date.setText(formatted_date);


		return row;
	}


	public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){

		Date date = null;
		String str = null;

		// The default locale on both formatters sets the language of the month name.
		SimpleDateFormat formatInput = new SimpleDateFormat(inputFormat, Locale.getDefault());
		SimpleDateFormat formatOutput = new SimpleDateFormat(outputFormat, Locale.getDefault());

		try {
			date = formatInput.parse(inputDate);
			str = formatOutput.format(date);

		} catch (ParseException e) {
			// Prints the parse failure and falls back to empty text instead of throwing into
			// getView.
			e.printStackTrace();
			str = "";
		}
		return str;

	}

}
