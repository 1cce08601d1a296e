/*
 * Supplies three home tabs, nearby, goddess and recommended, creating a new fragment per page in
 * getItem and reading tab titles from mTitles.
 */
package com.elletix.refinedtaste.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elletix.refinedtaste.view.home.GoddessFragment;
import com.elletix.refinedtaste.view.home.NearFragment;
import com.elletix.refinedtaste.view.home.RecommendedFragment;

public class TabApplyTaskTwoAdapter extends FragmentStatePagerAdapter {
    /**
     * Titles are matched to getItem by index, 0 nearby, 1 goddess, 2 recommended, and the length
     * of three bounds the positions the pager requests.
     */
    private String[] mTitles = new String[]{"附近", "女神", "推荐"};
    private String id;
    private String type;

    public TabApplyTaskTwoAdapter(FragmentManager fm) {
        super(fm);
        this.id = id;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new NearFragment();
        } else if (position == 1) {
            return new GoddessFragment();
        } else if (position == 2) {
            return new RecommendedFragment();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps the position into the title array, so position 5 gives 5 % 3 = 2, the recommended
        // title.
        return mTitles[position % mTitles.length];
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }
}
