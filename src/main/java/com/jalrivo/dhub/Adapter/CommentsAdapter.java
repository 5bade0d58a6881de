/*
 * Backs a list view of comments, one row per commentsbean, showing the commenter's first name and
 * the comment text from the list given to the constructor.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.commentsbean;
import com.jalrivo.dhub.OffersDetails;
import com.jalrivo.dhub.R;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {
    List<commentsbean> comments_list;
    private Context context;
    private OffersDetails offers;
    Typeface fontAwesomeFont;

    /**
     * The list is held by reference, so the row count follows its current size.
     */
    public CommentsAdapter(OffersDetails offers, List<commentsbean> comments_list, Context context) {
        this.comments_list = comments_list;
        this.context = context;
        this.offers =offers;
    }

    public int getCount() {
        return this.comments_list.size();
    }

    public Object getItem(int position) {
        return this.comments_list.get(position);
    }

    /**
     * The id is just the position, so it is not tied to a particular comment.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new comments_adapter row is inflated for every position rather than reusing
        // convertView, so no earlier row's text can carry over.
        convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comments_adapter, parent, false);
        TextView name = convertView.findViewById(R.id.name);
        TextView comment = convertView.findViewById(R.id.comment);

        name.setText(this.comments_list.get(position).getFirst_name());
        comment.setText(this.comments_list.get(position).getComment());

        return convertView;
    }
}
