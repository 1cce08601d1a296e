/*
 * Connects ChatFragment's bound fields to views in an inflated layout and routes clicks on both
 * text labels to its onClick. The constructor looks up every view and fails if one is missing.
 * unbind clears the fields and detaches the click listeners.
 */
package com.elletix.refinedtaste.view.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.elletix.refinedtaste.R;

/**
 * The label views are kept in their own fields so that unbind can still remove their listeners
 * after the target's fields are nulled.
 */
public class ChatFragment_ViewBinding implements Unbinder {
    private ChatFragment target;

    private View tvOneView;
    private View tvTwoView;

    @UiThread
    public ChatFragment_ViewBinding(final ChatFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);

        // A single lookup serves both the field and the click handler; the description names both
        // for the missing-view error.
        View tvOne =  Utils.findRequiredView(source, R.id.tv_one, "field 'tvOne' and method 'onClick'");
        target.tvOne = Utils.castView(tvOne, R.id.tv_one, "field 'tvOne'", TextView.class);
        tvOneView = tvOne;
        // ButterKnife's debouncing listener drops a click that arrives while another dispatched
        // click is still pending, so rapid taps run onClick once.
        tvOne.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View tvTwo =  Utils.findRequiredView(source, R.id.tv_two, "field 'tvTwo' and method 'onClick'");
        target.tvTwo = Utils.castView(tvTwo, R.id.tv_two, "field 'tvTwo'", TextView.class);
        tvTwoView = tvTwo;
        tvTwo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });



    }

    @CallSuper
    @Override
    public void unbind() {
        ChatFragment target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.tvOne = null;
        target.tvTwo = null;

        tvOneView.setOnClickListener(null);
        tvOneView = null;
        tvTwoView.setOnClickListener(null);
        tvTwoView = null;

    }
}
