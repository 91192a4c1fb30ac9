/*
 * Shows a fixed sequence of guide images in a pager, inflating a fresh page view for each
 * position, adding it to the container and returning that view as the page's key object.
 */
package com.seldenix.space3721.delivery.clerk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.seldenix.space3721.delivery.clerk.R;

/**
 * One page per drawable in RES.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final int[] RES = new int[] {
            R.mipmap.guide_page_1, R.mipmap.guide_page_2, R.mipmap.guide_page_3
    };
    @Override
    public int getCount() {
        return RES.length;
    }
    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        // Inflated with a null parent, so the layout root's XML layout params are dropped and
        // addView gives it the container's defaults.
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.view_pager_item, null);
        ImageView imageView = v.findViewById(R.id.item_image);
        imageView.setImageResource(RES[position]);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view itself, so it can be cast and removed directly.
        container.removeView((View) object);
    }
    @Override
    public boolean isViewFromObject( View view,  Object object) {
        // Identity comparison suffices because instantiateItem returns the very view it added.
        return view == object;
    }
}
