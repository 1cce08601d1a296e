/*
 * Builds a four-tab pager of order lists, with one OrderListFragment per state, and opens on the
 * tab index passed in the intent.
 */
package com.elletix.refinedtaste.view.order;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.ViewPageAdapter;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的约会：全部 / 待确认 / 待见面 / 待评价，由 tab_position 选中其一
 */
public class OrderActivity extends MVPBaseActivity<MvpView, BasePresenter<MvpView>> {

    /**
     * TITLES and STATES are matched by index, so tab i shows TITLES[i] above the list for
     * STATES[i]; both arrays must keep the same length and order.
     */
    private static final String[] TITLES = {"全部", "待确认", "待见面", "待评价"};
    private static final String[] STATES = {OrderListFragment.STATE_0, OrderListFragment.STATE_3,
            OrderListFragment.STATE_4, OrderListFragment.STATE_5};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        applyStatusBarPadding(true);
        ((TextView) findViewById(R.id.title)).setText("我的约会");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        TabLayout tabLayout = findViewById(R.id.home_tab);
        ViewPager viewPager = findViewById(R.id.home_viewpage);
        List<Fragment> fragments = new ArrayList<>();
        for (String state : STATES) {
            fragments.add(OrderListFragment.newInstance7(state));
        }
        viewPager.setAdapter(new ViewPageAdapter(getSupportFragmentManager(), fragments));
        // With the limit equal to the page count, every page stays attached, so switching tabs
        // keeps each list's state.
        viewPager.setOffscreenPageLimit(STATES.length);
        tabLayout.setupWithViewPager(viewPager);
        // The labels are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter.
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.getTabAt(i).setText(TITLES[i]);
        }
        // tab_position defaults to 0, the 全部 tab; a value of 2, for example, indexes STATES and
        // opens the 待见面 list.
        viewPager.setCurrentItem(getIntent().getIntExtra("tab_position", 0));
    }
}
