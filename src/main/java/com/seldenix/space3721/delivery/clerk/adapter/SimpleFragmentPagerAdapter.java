/*
 * Serves fragments from a caller-supplied list to a pager, with page titles taken from a second
 * list at the same index. destroyItem is overridden with an empty body, so the base adapter's
 * detaching of fragments that scroll out of range never happens and they stay attached.
 */
package com.seldenix.space3721.delivery.clerk.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> listFragments = new ArrayList<Fragment>();
    private List<String> mTitleList = new ArrayList<String>();


    /**
     * Leaves both lists empty, so getCount returns 0 until another constructor is used.
     */
    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> listFragments,List<String> mTitleList) {
        super(fm);
        this.listFragments = listFragments;
        this.mTitleList = mTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments.get(position);
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must be at least as long as the fragment list, or this lookup throws
        // IndexOutOfBoundsException.
        return mTitleList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return super.isViewFromObject(view, o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
