/*
 * Connects CertificationCenterActivity's tvReal field and its onClick handler to views in its
 * layout, and undoes that connection. The constructor finds tv_real, ll_one and ll_two in the
 * source view, stores tvReal on the activity and gives both rows a debouncing listener that
 * forwards to onClick. unbind clears the field and both listeners, and throws if called a second
 * time.
 */
package com.elletix.refinedtaste.view.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;

public class CertificationCenterActivity_ViewBinding implements Unbinder {
  private CertificationCenterActivity target;

  /**
   * References are kept only so unbind can detach the listeners later.
   */
  private View llOneView;
  private View llTwoView;

  @UiThread
  public CertificationCenterActivity_ViewBinding(CertificationCenterActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationCenterActivity_ViewBinding(final CertificationCenterActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if tv_real is absent or is not a TextView.
    target.tvReal = Utils.findRequiredViewAsType(source, R.id.tv_real, "field 'tvReal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_one, "method 'onClick'");
    llOneView = view;
    // The debouncing listener ignores repeat taps that come in quick succession, so one tap starts
    // one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_two, "method 'onClick'");
    llTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationCenterActivity target = this.target;
    // target doubles as the bound flag: once it is null, a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReal = null;

    llOneView.setOnClickListener(null);
    llOneView = null;
    llTwoView.setOnClickListener(null);
    llTwoView = null;
  }
}
