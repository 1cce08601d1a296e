/*
 * Connects FirstLoginActivity's views through ButterKnife. The constructor looks up the agreement
 * checkbox and four clickable views in the given root and sends each click to onViewClicked
 * through a debouncing listener. unbind detaches those listeners, clears every reference and may
 * run only once.
 */
package com.elletix.refinedtaste.view.firstlogin;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;

public class FirstLoginActivity_ViewBinding implements Unbinder {
  private FirstLoginActivity target;

  /**
   * Kept so that unbind can remove the click listener from each view.
   */
  private View viewTvBottomOne;

  private View viewTvBottomTwo;

  private View viewLoginPhone;

  private View viewLoginCode;

  @UiThread
  public FirstLoginActivity_ViewBinding(FirstLoginActivity target) {
    // The window's decor view is used as the search root, so lookups cover the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstLoginActivity_ViewBinding(final FirstLoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of another type, naming the field in the message.
    target.cbOne = Utils.findRequiredViewAsType(source, R.id.cb_one, "field 'cbOne'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_one, "method 'onViewClicked'");
    viewTvBottomOne = view;
    // The debouncing listener ignores a burst of repeated taps, so one tap cannot start a screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_two, "method 'onViewClicked'");
    viewTvBottomTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_phone, "method 'onViewClicked'");
    viewLoginPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_code, "method 'onViewClicked'");
    viewLoginCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstLoginActivity target = this.target;
    // A null target means unbind has already run, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbOne = null;

    viewTvBottomOne.setOnClickListener(null);
    viewTvBottomOne = null;
    viewTvBottomTwo.setOnClickListener(null);
    viewTvBottomTwo = null;
    viewLoginPhone.setOnClickListener(null);
    viewLoginPhone = null;
    viewLoginCode.setOnClickListener(null);
    viewLoginCode = null;
  }
}
