/*
 * Lists feedback entries, each row showing the writer's first name in title case, the feedback in
 * an expandable text view and its creation date reformatted for display. Two static helpers do the
 * text work: one rewrites a date string from one SimpleDateFormat pattern to another, the other
 * capitalizes the first letter of each word.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.jalrivo.dhub.Bean.feedbackbean;
import com.jalrivo.dhub.ClientDetails;
import com.jalrivo.dhub.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackAdapter extends BaseAdapter {
    private ClientDetails client_details;
    private Context context;
    List<feedbackbean> details;

    public FeedbackAdapter(ClientDetails clientDetails, List<feedbackbean> details, Context context) {
        this.details = details;
        this.context = context;
        this.client_details = clientDetails;
    }

    public int getCount() {
        return this.details.size();
    }

    public Object getItem(int position) {
        return this.details.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh feedback_adapter row instead of reusing convertView.
        convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.feedback_adapter, parent, false);
        TextView date = convertView.findViewById(R.id.date);
        TextView username = convertView.findViewById(R.id.username);

        // getCreated_at must start with a yyyy-MM-dd date. The result reads as day, short month
        // name and year, and is empty if the text can't be parsed.
        date.setText(formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", this.details.get(position).getCreated_at()));
        ((ExpandableTextView) convertView.findViewById(R.id.expand_text_view)).setText(this.details.get(position).getFeedback());

        username.setText(toTitleCase(this.details.get(position).getFirst_name()));

        return convertView;
    }

    /**
     * Both patterns use the default locale, so month names follow the device language.
     * DateFormat.parse reads from the start and ignores trailing text, so a date followed by a
     * time still parses. On a ParseException the trace is printed and "" is returned.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());
        Date date = null;
        try {
            date = df_input.parse(inputDate);
            outputDate = df_output.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    /**
     * Capitalizes each letter that starts the string or follows whitespace, lowercases the rest
     * and keeps all whitespace as is; for example "hELLO   wORLD" becomes "Hello   World". Null
     * gives null, and an empty string gives an empty one.
     */
    public static String toTitleCase(String str) {
        if (str == null) {
            return null;
        }
        boolean space = true;
        StringBuilder builder = new StringBuilder(str);
        int len = builder.length();
        for (int i = 0; i < len; i++) {
            char c = builder.charAt(i);
            if (space) {
                if (!Character.isWhitespace(c)) {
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
}
