/*
 * Fills a grid with one cell per subcategory, labelled with its name and offer count and, when an
 * image name is set, an image from app assets. Tapping a cell checks the count first, then network
 * availability through the nested InternetConnection helper, and only then opens OffersActivity
 * with the subcategory, its parent category and fixed extras. A count of 0 shows a simple alert,
 * and no connection shows a dialog whose style depends on the Android version.
 */
package com.jalrivo.dhub.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.Category;
import com.jalrivo.dhub.Bean.subCategory;
import com.jalrivo.dhub.OffersActivity;
import com.jalrivo.dhub.R;

import java.io.InputStream;
import java.util.List;

public class SubmenuAdapter extends BaseAdapter {
    /**
     * Caller's list of subcategories, read by position in getView and again inside each click
     * handler at click time.
     */
    List<subCategory> subcatdetails;
    /**
     * Parent category passed on to OffersActivity with every launch.
     */
    Category category;
    String  positionId;
    /**
     * Holds the latest no-connection dialog so its button handler can cancel it; a later tap
     * replaces it.
     */
    Dialog dialog;
    int gridHeight;
    private Context mContext;

    public SubmenuAdapter(Context c, List<subCategory> subcategory, Category category, int gridHeight) {
        mContext = c;
        this.subcatdetails = subcategory;
        this.category=category;
        this.gridHeight=gridHeight;
    }

    @Override
    public int getCount() {
        return subcatdetails.size();
    }

    @Override
    public Object getItem(int position) {
        return subcatdetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView_menu;
        // Inflated with a null parent, so layout params declared on the cell's root are not
        // applied by the grid.
        gridView_menu = layoutInflater.inflate(R.layout.sub_menu_grid, null);


        // This local shadows the category field, which is why the launch code below reaches the
        // field through SubmenuAdapter.this.
        TextView category =gridView_menu.findViewById(R.id.eat);
        LinearLayout linear_click = gridView_menu.findViewById(R.id.linear_click);

        ImageView image = gridView_menu.findViewById(R.id.grid_image);

        // Label is the name plus the count in brackets, e.g. a count of "5" reads "Name (5)".
        category.setText(subcatdetails.get(position).getSub_category()+" ("+subcatdetails.get(position).getCount()+")");

        try {
            // Only non-empty image names are opened; try-with-resources closes the asset stream,
            // and any failure, such as a missing asset, is printed while the cell keeps its
            // default image.
            if(!subcatdetails.get(position).getSub_category_image().equalsIgnoreCase("")) {
                try (InputStream in = mContext.getAssets().open(subcatdetails.get(position).getSub_category_image())) {
                    image.setImageDrawable(Drawable.createFromStream(in, null));
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        linear_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Count is compared as trimmed text, so " 0 " also counts as none; any other
                // string, including non-numeric text, goes on to the connection check.
                if(subcatdetails.get(position).getCount().trim().equalsIgnoreCase("0")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // The OK handler is empty; the dialog closes on its own when the button is
                    // pressed and can also be cancelled with back.
                    builder.setMessage("No Offers Found!")
                            .setCancelable(true)

                            .setPositiveButton("OK", new DialogInterface.OnClickListener()
                            { public void onClick(DialogInterface dialog, int id) {

                            } });
                    builder.create().show();
                }
                else {
                    // With no network, Lollipop and newer get the internetconnection layout in a
                    // Material light dialog, older versions an AppCompat alert.
                    if (!InternetConnection.checkConnection(mContext)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            dialog = new Dialog(mContext, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                            dialog.setContentView(R.layout.internetconnection);
                            // Touching outside does not close it, so the positive button or back
                            // is needed.
                            dialog.setCanceledOnTouchOutside(false);

                            TextView text = dialog.findViewById(R.id.title);
                            text.setText("D-Hub");
                            TextView text2 = dialog.findViewById(R.id.text);
                            text2.setText("Please check your data/WiFi \n connection and try again later");
                            Button dialogButton = dialog.findViewById(R.id.positive_button);
                            // if button is clicked, close the custom dialog
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();

                                }
                            });

                            dialog.show();
                        } else {
                            try {

                                // Any failure building or showing this fallback alert is caught
                                // and printed so the tap does not crash.
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
                                builder.setMessage("Please check your data/WiFi  connection and try again later");
                                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.create().show();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }

                    } else {
                        // Connected and count not zero: the extras below carry the subcategory,
                        // its category id, the parent category and fixed marker values for
                        // OffersActivity.
                        String category_id = subcatdetails.get(position).getCategory_id();
                        Intent intent = new Intent(mContext, OffersActivity.class);
                        intent.putExtra("subcate", subcatdetails.get(position));
                        intent.putExtra("display_offers", "1");
                        intent.putExtra("category_id", category_id);
                        intent.putExtra("cate", SubmenuAdapter.this.category);
                        intent.putExtra("submenu_ad", "subcat_ad");
                        intent.putExtra("status", false);
                        intent.putExtra("notifi", "12");
                        mContext.startActivity(intent);

                    }
                }
            }
        });


        return gridView_menu;
    }
    /**
     *
     *    this class  is used to check the internet connection
     *
     */

    public static class InternetConnection {
        /**
         * CHECK THE MOBILE IS CONNECTED TO INTERNET
         * PARAM => CONTEXT
         * RETURN => BOOLEAN VALUE BASED ON NETWORK
         */
        public static boolean checkConnection(Context context) {

            // Looks only at the active network; a null result means no network and returns false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (activeNetwork != null) { // connected to the internet
                // Only Wi-Fi and mobile types return true; any other active type, such as
                // Ethernet, falls through to false.
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }



            return false;
        }
    }


}
