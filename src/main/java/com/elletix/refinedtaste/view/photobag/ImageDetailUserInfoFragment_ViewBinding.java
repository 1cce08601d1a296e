/*
 * Binds the five views that ImageDetailUserInfoFragment declares with @BindView. The constructor
 * looks each id up in the inflated source and casts it into the fragment field, and unbind nulls
 * those fields again so the fragment stops referring to the views.
 */
package com.elletix.refinedtaste.view.photobag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.widgets.CountDownButton;

public class ImageDetailUserInfoFragment_ViewBinding implements Unbinder {
  private ImageDetailUserInfoFragment target;

  @UiThread
  public ImageDetailUserInfoFragment_ViewBinding(ImageDetailUserInfoFragment target, View source) {
    this.target = target;

    // A view that is missing or of another type makes this lookup fail, with the quoted field name
    // in the error.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
    target.llLook = Utils.findRequiredViewAsType(source, R.id.ll_look, "field 'llLook'", LinearLayout.class);
    target.showImage = Utils.findRequiredViewAsType(source, R.id.show_image, "field 'showImage'", CountDownButton.class);
    target.llNoLook = Utils.findRequiredViewAsType(source, R.id.ll_no_look, "field 'llNoLook'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageDetailUserInfoFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.progressBar = null;
    target.llLook = null;
    target.showImage = null;
    target.llNoLook = null;
  }
}
