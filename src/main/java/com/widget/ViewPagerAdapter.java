/*
 * Feeds a caller-supplied list of fragments to a ViewPager by position; the list is held, not
 * copied, so its order decides page order and its size the page count.
 */
package com.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dralevel.AbFragment;

import java.util.ArrayList;

/**
 * 首页各页面碎片的适配器
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<AbFragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<AbFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
