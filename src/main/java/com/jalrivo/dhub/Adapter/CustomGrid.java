/*
 * Supplies grid cells for a list of Category rows, each with a name, a count badge and an image
 * read from the app's assets. Cells are sized so two fit across the screen and the rows share
 * gridHeight. Badge backgrounds come from adapter-wide state that advances once per inflated view,
 * so the colour pattern follows inflation order, not position.
 */
package com.jalrivo.dhub.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.Category;
import com.jalrivo.dhub.R;

import java.io.InputStream;
import java.util.List;

public class CustomGrid extends BaseAdapter {
    /**
     * alternate and chk are shared by all getView calls: across successive inflations they give
     * oval, altoval, altoval, oval and then start again.
     */
    private boolean alternate = true;
    private int chk = 0;
    List<Category> details;
    private Dialog dialog;
    int gridHeight;
    private Context mContext;
    String positionId;

    /**
     * gridHeight is the total height the cells divide between them, as worked out in getView.
     */
    public CustomGrid(Context c, List<Category> cat_details, int gridHeight) {
        this.mContext = c;
        this.details = cat_details;
        this.gridHeight = gridHeight;
    }

    public int getCount() {
        return this.details.size();
    }

    public Category getItem(int position) {
        return this.details.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Category currentRow = getItem(position);
        // The badge background is chosen only when a view is first inflated. Text, count and image
        // are set for every position, because a reused convertView still shows an earlier one.
        if (convertView == null) {
            // Inflated with no parent, so the layout params set at the end of getView are what
            // size the cell.
            convertView = layoutInflater.inflate(R.layout.grid_single, null);
            TextView badge = convertView.findViewById(R.id.offers);
            TextView offertext = convertView.findViewById(R.id.offertext);
            // The brush font is set only here, so reused views keep the one they got when
            // inflated.
            offertext.setTypeface(Typeface.createFromAsset(this.mContext.getAssets(), "fonts/Artbrush.ttf"));

            if (this.alternate) {
                badge.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.oval));
                this.alternate = false;
            } else if (this.chk < 2) {
                this.chk = this.chk + 1;
                badge.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.altoval));
            } else {
                this.chk = 0;
                badge.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.oval));
                this.alternate = true;
            }
        }
        TextView name = convertView.findViewById(R.id.eat);
        TextView badge = convertView.findViewById(R.id.offers);
        ImageView imageView = convertView.findViewById(R.id.grid_image);
        name.setText(currentRow.getCategory());
        // Counts longer than two characters, such as "125", get the smaller 10sp size; "99" stays
        // at 12sp.
        if (currentRow.getCount().length() > 2) {
            badge.setTextSize(10.0f);
        } else {
            badge.setTextSize(12.0f);
        }
        badge.setText(currentRow.getCount());
        // getCat_image is a path inside the app's assets, and try-with-resources closes the
        // stream. Any exception while opening or decoding clears the image, so a reused cell
        // doesn't keep the previous picture.
        try (InputStream image = this.mContext.getAssets().open(currentRow.getCat_image())) {
            imageView.setImageDrawable(Drawable.createFromStream(image, null));
        } catch (Exception e) {
            imageView.setImageDrawable(null);
        }
        // Height is gridHeight divided by half the item count, using integer division. For
        // example, 800 with 8 items gives 200, and with 7 items gives 266. A single item gets the
        // whole gridHeight. mContext must be an Activity for the cast.
        convertView.setLayoutParams(new AbsListView.LayoutParams(((Activity) this.mContext).getWindowManager().getDefaultDisplay().getWidth() / 2, this.gridHeight / Math.max(1, this.details.size() / 2)));
        return convertView;
    }
}
