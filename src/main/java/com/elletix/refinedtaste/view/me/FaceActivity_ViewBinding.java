/*
 * Connects FaceActivity to its layout. It looks up the submit text view and the test image view in
 * the given root and stores them in the activity. Both views send clicks to the activity's onClick
 * through a debouncing listener, which drops rapid repeat taps. unbind reverses all of this.
 */
package com.elletix.refinedtaste.view.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;

public class FaceActivity_ViewBinding implements Unbinder {
  private FaceActivity target;

  private View tvSubmitView;
  private View ivTestView;

  @UiThread
  public FaceActivity_ViewBinding(FaceActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceActivity_ViewBinding(final FaceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_test, "field 'ivTest' and method 'onClick'");
    target.ivTest = Utils.castView(view, R.id.iv_test, "field 'ivTest'", ImageView.class);
    ivTestView = view;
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
    FaceActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubmit = null;
    target.ivTest = null;

    // Removing the listeners lets the views stop holding the activity through their click
    // handlers.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivTestView.setOnClickListener(null);
    ivTestView = null;
  }
}
