/*
 * Lists Comments_bean records as rows, one per comment, each with a created date converted from
 * yyyy-MM-dd to dd MMM yyyy, the commenter's first name in title case, and the comment in an
 * ExpandableTextView. A new row is inflated for every call. Both helpers are static and need no
 * adapter instance.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.jalrivo.dhub.Bean.Comments_bean;
import com.jalrivo.dhub.ProspectsDetails;
import com.jalrivo.dhub.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProspectCommentsAdapter extends BaseAdapter {
    List<Comments_bean> details;
    private Context context;
    private ProspectsDetails pdetails;

    /**
     * Stores the list as given; the adapter reads it each time the list asks for rows.
     */
    public ProspectCommentsAdapter(ProspectsDetails pdetails, List<Comments_bean> details, Context context) {
        this.details = details;
        this.context = context;
        this.pdetails = pdetails;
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
        // Positions stand in as ids, so an id does not follow a comment when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating anew each time ignores convertView, so each row starts with the layout's
        // defaults.
        convertView = inflater.inflate(R.layout.test_prospect_adapter, parent, false);

        TextView created_date = convertView.findViewById(R.id.date);
        TextView user = convertView.findViewById(R.id.username);
        ExpandableTextView comment = convertView.findViewById(R.id.expand_text_view);

        // A created_at value not in yyyy-MM-dd form gives "", leaving the date blank.
        String  formatedInputdateValue=formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",details.get(position).getCreated_at());
        String first_name=details.get(position).getFirst_name();
        created_date.setText(formatedInputdateValue);
        comment.setText(details.get(position).getComment());
        // A null first name passes through toTitleCase as null, and TextView then shows empty
        // text.
        user.setText(toTitleCase(first_name));

        return convertView;
    }

    /**
     * Parses inputDate with inputFormat and formats it with outputFormat, both in the default
     * locale, so month names follow the device language. A ParseException is printed and "" is
     * returned.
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
    /**
     * Words start after the string start or after any whitespace; their first non-whitespace
     * character is title-cased and the rest lowered. "hELLO  wORLD" gives "Hello  World", keeping
     * both spaces. Null returns null.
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
}
