/*
 * Pages through four advertisement banners in a ViewPager. Each page tries to load its banner from
 * the server with Picasso, picking the standard or full-HD file by the width given to the
 * constructor, and falls back to a bundled asset image if building that request throws. Tapping a
 * banner checks for a Wi-Fi or mobile connection, then opens an offer's details or a shop's offer
 * list, depending on which ids the advertisement carries. Without a connection it shows a notice
 * dialog instead.
 */
package com.jalrivo.dhub.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.jalrivo.dhub.Bean.advertisement;
import com.jalrivo.dhub.MoreOffers;
import com.jalrivo.dhub.OffersDetails;
import com.jalrivo.dhub.R;

import java.util.List;

public class CustomSwipeAdapter extends PagerAdapter {
    List<advertisement> advetisement;
    private String addlist;
    private Context ctx;
    /**
     * The four asset arrays are indexed by page position, so each needs four entries to match
     * getCount. Arrays 1 and 3 serve premium lists, and 2 and 4 serve category and sub-category
     * lists. Arrays 1 and 2 are for widths up to 720, and 3 and 4 for wider screens.
     */
    private String[] image_resource1 = new String[]{"premium1.jpg", "premium2.jpg", "premium3.jpg", "premium4.jpg"};
    private String[] image_resource2 = new String[]{"categoryadv1.jpg", "categoryadv2.jpg", "categoryadv3.jpg", "categoryadv4.jpg"};
    private String[] image_resource3 = new String[]{"premium_tab1.jpg", "premium2.jpg", "premium_tab1.jpg", "premium4.jpg"};
    private String[] image_resource4 = new String[]{"category_tab1.jpg", "categoryadv2.jpg", "categoryadv3.jpg", "categoryadv4.jpg"};
    Dialog noInternetDialog;
    DisplayMetrics displayMetrics;
    private LayoutInflater layoutInflater;
    int width;

    public static class InternetConnection {
        /**
         * Returns true only when an active network exists and its type is Wi-Fi or mobile; no
         * active network, or any other type, gives false.
         */
        public static boolean checkConnection(Context context) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * addlist is compared, ignoring case, with "category_adv" and "sub_category_adv"; any other
     * value is treated as the premium list. width chooses image sizes, with 720 as the cut-off.
     */
    public CustomSwipeAdapter(Context ctx, List<advertisement> advetisement, String addlist, int width) {
        this.ctx = ctx;
        this.addlist = addlist;
        this.advetisement = advetisement;
        this.width = width;
    }

    /**
     * Always four pages whatever the list size, so advetisement.get is called for positions 0 to
     * 3.
     */
    public int getCount() {
        return 4;
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated swipe_layout root itself as the page key, so a page
        // matches only when it is that same view; the cast expects the root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        this.layoutInflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item_view = this.layoutInflater.inflate(R.layout.swipe_layout, container, false);
        ImageView imageView = item_view.findViewById(R.id.image_view);

        try {
            // The URL is live_url_string, then storage/advertisements/, then the file name:
            // getAdvertisement_img for width 720 or less, getAdvertisement_img_fullhd above. Only
            // exceptions thrown while building this request reach the fallback, such as get on a
            // list with no entry at this position.
            Picasso.with(this.ctx).load(this.ctx.getResources().getString(R.string.live_url_string) + "storage/advertisements/" + (this.width <= 720 ? this.advetisement.get(position).getAdvertisement_img() : this.advetisement.get(position).getAdvertisement_img_fullhd())).into(imageView);
        } catch (Exception e) {
            try {
                // For "category_adv" and "sub_category_adv" this picks image_resource2 at width
                // 720 or less and image_resource4 above; any other addlist picks image_resource1
                // or image_resource3. If the asset also fails, the page is left as inflated.
                imageView.setImageDrawable(Drawable.createFromStream(this.addlist.equalsIgnoreCase("category_adv") ? this.width <= 720 ? this.ctx.getAssets().open(this.image_resource2[position]) : this.ctx.getAssets().open(this.image_resource4[position]) : this.addlist.equalsIgnoreCase("sub_category_adv") ? this.width <= 720 ? this.ctx.getAssets().open(this.image_resource2[position]) : this.ctx.getAssets().open(this.image_resource4[position]) : this.width <= 720 ? this.ctx.getAssets().open(this.image_resource1[position]) : this.ctx.getAssets().open(this.image_resource3[position]), null));
            } catch (Exception e2) {
            }
        }

        // The page is added to the container before it is returned, as PagerAdapter requires of
        // instantiateItem.
        container.addView(item_view);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // position is captured by this listener, so each page opens the advertisement at
                // its own index.
                if (InternetConnection.checkConnection(CustomSwipeAdapter.this.ctx)) {
                    try {
                        Intent i;
                        // An offer_id other than "", "null" or "0" opens OffersDetails. Otherwise
                        // a shop_id other than null, "" or "null" opens MoreOffers. With neither,
                        // nothing opens. Both targets receive notifi "12"; OffersDetails also gets
                        // the extras that a grid row passes, which its Back needs.
                        if (CustomSwipeAdapter.this.advetisement.get(position).getOffer_id() != null) {
                            if (CustomSwipeAdapter.this.advetisement.get(position).getOffer_id().equalsIgnoreCase("") || CustomSwipeAdapter.this.advetisement.get(position).getOffer_id().equalsIgnoreCase("null") || CustomSwipeAdapter.this.advetisement.get(position).getOffer_id().equalsIgnoreCase("0")) {
                                if (CustomSwipeAdapter.this.advetisement.get(position).getShop_id() != null && !CustomSwipeAdapter.this.advetisement.get(position).getShop_id().equalsIgnoreCase("") && !CustomSwipeAdapter.this.advetisement.get(position).getShop_id().equalsIgnoreCase("null")) {
                                    i = new Intent(CustomSwipeAdapter.this.ctx, MoreOffers.class);
                                    i.putExtra("shop_id", CustomSwipeAdapter.this.advetisement.get(position).getShop_id());
                                    i.putExtra("notifi", "12");
                                    CustomSwipeAdapter.this.ctx.startActivity(i);
                                }
                            } else {
                                i = new Intent(CustomSwipeAdapter.this.ctx, OffersDetails.class);
                                i.putExtra("offer_id", CustomSwipeAdapter.this.advetisement.get(position).getOffer_id());
                                i.putExtra("cat_id", CustomSwipeAdapter.this.advetisement.get(position).getCategory_id());
                                i.putExtra("shop_id", CustomSwipeAdapter.this.advetisement.get(position).getShop_id());
                                i.putExtra("notifi", "12");
                                // submenu_ad is "subcat_ad" for sub-category lists and "subad" for
                                // any other addlist.
                                i.putExtra("submenu_ad", CustomSwipeAdapter.this.addlist.equalsIgnoreCase("sub_category_adv") ? "subcat_ad" : "subad");
                                CustomSwipeAdapter.this.ctx.startActivity(i);
                            }
                        } else if (CustomSwipeAdapter.this.advetisement.get(position).getShop_id() != null && !CustomSwipeAdapter.this.advetisement.get(position).getShop_id().equalsIgnoreCase("") && !CustomSwipeAdapter.this.advetisement.get(position).getShop_id().equalsIgnoreCase("null")) {
                            i = new Intent(CustomSwipeAdapter.this.ctx, MoreOffers.class);
                            i.putExtra("shop_id", CustomSwipeAdapter.this.advetisement.get(position).getShop_id());
                            i.putExtra("notifi", "12");
                            CustomSwipeAdapter.this.ctx.startActivity(i);
                        }
                    } catch (Exception e) {
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CustomSwipeAdapter.this.ctx);
                        builder.setMessage("Please check your data/WiFi  connection and try again later");
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    // Each tap creates a new dialog and stores it in the shared field, which the
                    // button's listener reads to cancel it. Touches outside the dialog don't close
                    // it.
                    CustomSwipeAdapter.this.noInternetDialog = new Dialog(CustomSwipeAdapter.this.ctx, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                    CustomSwipeAdapter.this.noInternetDialog.setContentView(R.layout.internetconnection);
                    CustomSwipeAdapter.this.noInternetDialog.setCanceledOnTouchOutside(false);
                    ((TextView) CustomSwipeAdapter.this.noInternetDialog.findViewById(R.id.title)).setText("D-Hub");
                    ((TextView) CustomSwipeAdapter.this.noInternetDialog.findViewById(R.id.text)).setText("Please check your data/WiFi \n connection and try again later");
                    ((Button) CustomSwipeAdapter.this.noInternetDialog.findViewById(R.id.positive_button)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            CustomSwipeAdapter.this.noInternetDialog.cancel();
                        }
                    });
                    CustomSwipeAdapter.this.noInternetDialog.show();
                }
            }
        });
        return item_view;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this page.
        container.removeView((LinearLayout) object);
    }
}
