/*
 * Serves a caller-supplied list of fragments to a pager by position; the list is kept by
 * reference, so changes the caller makes to it change the count and the pages.
 */
package com.elletix.refinedtaste.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按给定顺序显示一组 Fragment 的分页适配器
 */
public class ViewPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public ViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
