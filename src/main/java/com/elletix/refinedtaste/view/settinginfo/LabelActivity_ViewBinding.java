/*
 * Looks up LabelActivity's five views in its layout, writes them into the activity's fields, and
 * nulls those fields again on unbind. The one-argument constructor searches from the window's
 * decor view.
 */
package com.elletix.refinedtaste.view.settinginfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.widgets.TagLayout;

public class LabelActivity_ViewBinding implements Unbinder {
  private LabelActivity target;

  @UiThread
  public LabelActivity_ViewBinding(LabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelActivity_ViewBinding(LabelActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view is not of the given class; the
    // quoted string names the field in that error.
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
    target.tvNameOne = Utils.findRequiredViewAsType(source, R.id.tv_name_one, "field 'tvNameOne'", TextView.class);
    target.tvNameTwo = Utils.findRequiredViewAsType(source, R.id.tv_name_two, "field 'tvNameTwo'", TextView.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.mTags, "field 'mTags'", TagLayout.class);
    target.mTagsOne = Utils.findRequiredViewAsType(source, R.id.mTags_one, "field 'mTagsOne'", TagLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelActivity target = this.target;
    // A second unbind throws, because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noData = null;
    target.tvNameOne = null;
    target.tvNameTwo = null;
    target.mTags = null;
    target.mTagsOne = null;
  }
}
