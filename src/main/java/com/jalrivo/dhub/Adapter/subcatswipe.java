/*
 * Supplies the pages of a ViewPager from a fixed set of four drawables, one image per page. Each
 * page is inflated from swipe_layout, shows its image, is added to the container and is returned
 * as its own key; destroyItem removes that same view.
 */
package com.jalrivo.dhub.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.jalrivo.dhub.R;

public class subcatswipe extends PagerAdapter {

    private int [] image_resource = {R.drawable.premium1,R.drawable.premium2,R.drawable.premium3,R.drawable.premium4};
    private Context ctx;
    private LayoutInflater layoutInflater;

    public subcatswipe(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return image_resource.length;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // The page view itself is the key, so this is an identity check; the cast needs the
        // swipe_layout root to be a LinearLayout, otherwise a ClassCastException is thrown.
        return v == (LinearLayout)o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate (R.layout.swipe_layout,container,false);
        ImageView imageView =  view.findViewById (R.id.image_view);
        imageView.setImageResource (image_resource[position]);
        container.addView (view);

        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView ((LinearLayout)object);
    }
}
