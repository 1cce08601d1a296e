/*
 * Binds NewHomeFragment's tab bar, pager and three icon fields to their views. Clicks on iv_top,
 * iv_selector, iv_selector_city and iv_search all go to the fragment's single onViewClicked, which
 * switches on the view id. The clicked views are kept so that unbind can remove their listeners
 * and clear every bound field.
 */
package com.elletix.refinedtaste.view.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.elletix.refinedtaste.R;

public class NewHomeFragment_ViewBinding implements Unbinder {
  private NewHomeFragment target;

  /**
   * Kept only so that unbind can detach the click listeners from these views.
   */
  private View ivTopClick;
  private View ivSelectorClick;
  private View ivSelectorCityClick;
  private View ivSearchClick;

  @UiThread
  public NewHomeFragment_ViewBinding(final NewHomeFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onViewClicked'");
    target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
    ivTopClick = view;
    // Each click goes through DebouncingOnClickListener before it reaches onViewClicked, where
    // ClickUtils applies a second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selector, "field 'ivSelector' and method 'onViewClicked'");
    target.ivSelector = Utils.castView(view, R.id.iv_selector, "field 'ivSelector'", ImageView.class);
    ivSelectorClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selector_city, "field 'iv_selector_city' and method 'onViewClicked'");
    target.iv_selector_city = Utils.castView(view, R.id.iv_selector_city, "field 'iv_selector_city'", ImageView.class);
    ivSelectorCityClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // iv_search is bound for clicks only; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    ivSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomeFragment target = this.target;
    if (target == null) {
      // A second call to unbind throws, because the first call has already cleared target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.ivTop = null;
    target.ivSelector = null;
    target.iv_selector_city = null;

    // Removing each listener also drops the fragment reference that the listener holds, then the
    // view reference itself is cleared.
    ivTopClick.setOnClickListener(null);
    ivTopClick = null;
    ivSelectorClick.setOnClickListener(null);
    ivSelectorClick = null;
    ivSelectorCityClick.setOnClickListener(null);
    ivSelectorCityClick = null;
    ivSearchClick.setOnClickListener(null);
    ivSearchClick = null;
  }
}
