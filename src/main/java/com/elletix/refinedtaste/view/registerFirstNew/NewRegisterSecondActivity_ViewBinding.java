/*
 * Connects NewRegisterSecondActivity's phone, password, eye icon and next views to its fields and
 * sends clicks on the eye icon and the next button to onViewClicked. Views are found by id under
 * the given root. unbind may run only once: it nulls the fields and removes both listeners.
 */
package com.elletix.refinedtaste.view.registerFirstNew;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;

public class NewRegisterSecondActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind so a repeated call is detected.
   */
  private NewRegisterSecondActivity target;

  private View ivGoneView;

  private View tvNextView;

  @UiThread
  public NewRegisterSecondActivity_ViewBinding(NewRegisterSecondActivity target) {
    // Defaults the lookup root to the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewRegisterSecondActivity_ViewBinding(final NewRegisterSecondActivity target,
      View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The eye icon and the next button are both fields and click targets, so each view is also
    // kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.iv_gone, "field 'ivGone' and method 'onViewClicked'");
    target.ivGone = Utils.castView(view, R.id.iv_gone, "field 'ivGone'", ImageView.class);
    ivGoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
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
    NewRegisterSecondActivity target = this.target;
    // Throws on a second unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPassword = null;
    target.ivGone = null;
    target.tvNext = null;

    // Removing the listeners drops the views' references back to the activity.
    ivGoneView.setOnClickListener(null);
    ivGoneView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
