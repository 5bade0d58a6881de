/*
 * Shows a list of MyImage entries, each row with the entry's text and a 96 by 96 thumbnail decoded
 * from its file path. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivo.dhub.MyImage;
import com.jalrivo.dhub.R;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<MyImage> {

    private static class ViewHolder {
        TextView description;
        ImageView imgIcon;

        private ViewHolder() {
        }
    }

    public ImageAdapter(Context context, ArrayList<MyImage> images) {
        // Resource id 0 is never inflated, because getView builds rows from item_image itself.
        super(context, 0, images);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        MyImage image = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false);
            viewHolder.description = convertView.findViewById(R.id.item_img_infor);
            viewHolder.imgIcon = convertView.findViewById(R.id.item_img_icon);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its ViewHolder, so the findViewById lookups run only
            // once per row view.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.description.setText(image.toString());
        // The whole file is decoded first, then ThumbnailUtils scales and center-crops it to 96 by
        // 96 pixels.
        viewHolder.imgIcon.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(image.getPath()), 96, 96));
        return convertView;
    }
}
