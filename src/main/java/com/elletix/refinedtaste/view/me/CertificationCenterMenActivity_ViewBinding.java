/*
 * Connects the ll_one row of CertificationCenterMenActivity to its onClick handler, and undoes
 * that connection. The constructor finds ll_one in the source view, which is the window's decor
 * view by default. It attaches a debouncing listener that forwards taps to onClick. No fields are
 * bound. unbind removes the listener, and a second call throws.
 */
package com.elletix.refinedtaste.view.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;

public class CertificationCenterMenActivity_ViewBinding implements Unbinder {
  private CertificationCenterMenActivity target;

  private View llOneView;

  @UiThread
  public CertificationCenterMenActivity_ViewBinding(CertificationCenterMenActivity target) {
    // The decor view is searched, so this must run after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationCenterMenActivity_ViewBinding(final CertificationCenterMenActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if ll_one is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_one, "method 'onClick'");
    llOneView = view;
    // Debouncing drops rapid repeat taps so one tap starts FaceActivity once.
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
    CertificationCenterMenActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    llOneView.setOnClickListener(null);
    llOneView = null;
  }
}
