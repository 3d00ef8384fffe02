/*
 * Serves pager pages from a fixed Fragment array: page i is fragments[i] and the page count is the
 * array length. The array order is therefore the page order, and the array must be non-null for
 * getCount.
 */
package com.talsabex.drshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 按数组顺序提供页面 Fragment
 */
public class FragmentArrayPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;

    public FragmentArrayPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

}
