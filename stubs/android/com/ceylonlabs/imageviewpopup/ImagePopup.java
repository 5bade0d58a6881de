/*
 * STAND-IN for the ImageViewPopup library (com.ceylonlabs.imageviewpopup), which no package registry
 * serves. Written from the app's calls only: a dialog holding one ImageView, loaded with Picasso.
 */
package com.ceylonlabs.imageviewpopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImagePopup extends ImageView {
    private final Context context;
    private int backgroundColor;
    private boolean imageOnClickClose;
    private Dialog dialog;
    private ImageView image;

    public ImagePopup(Context context) {
        super(context);
        this.context = context;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * This stub ignores the flag and never draws a close icon, whereas the library's popup shows
     * one unless this is set to true.
     */
    public void setHideCloseIcon(boolean hide) {
    }

    public void setImageOnClickClose(boolean close) {
        imageOnClickClose = close;
    }

    public void initiatePopupWithPicasso(String url) {
        image = new ImageView(context);
        image.setAdjustViewBounds(true);
        Picasso.with(context).load(url).into(image);
        dialog = new Dialog(context);
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageOnClickClose) {
                    dialog.dismiss();
                }
            }
        });
    }
}
