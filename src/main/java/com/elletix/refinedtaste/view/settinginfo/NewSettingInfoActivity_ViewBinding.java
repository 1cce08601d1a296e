/*
 * Wires NewSettingInfoActivity's layout to its fields and its click handling. Six input fields are
 * only looked up. Seven views also get a debounced click listener, and every one of those
 * listeners calls the activity's single onViewClicked(View), which must tell the views apart
 * itself. Each clickable view is also kept in a field here, so unbind can detach its listener
 * after clearing the activity's fields.
 */
package com.elletix.refinedtaste.view.settinginfo;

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

public class NewSettingInfoActivity_ViewBinding implements Unbinder {
  private NewSettingInfoActivity target;

  /**
   * These view references exist only so unbind can remove the listeners; the save button has no
   * activity field, so this is its only reference.
   */
  private View ivUserImageView;

  private View tvProfessionalView;

  private View tvScopedatingView;

  private View tvBodyView;

  private View tvLabelView;

  private View ivWeiXinImageView;

  private View tvSaveView;

  @UiThread
  public NewSettingInfoActivity_ViewBinding(NewSettingInfoActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSettingInfoActivity_ViewBinding(final NewSettingInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view follows the same steps: find it, cast it into the activity field,
    // remember it here, then attach a listener. The cast fails if the layout holds a different
    // view class under that id.
    view = Utils.findRequiredView(source, R.id.iv_user_image, "field 'ivUserImage' and method 'onViewClicked'");
    target.ivUserImage = Utils.castView(view, R.id.iv_user_image, "field 'ivUserImage'", ImageView.class);
    ivUserImageView = view;
    // The debouncing listener drops quick repeat clicks before passing the clicked view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain input fields get no listener and are not remembered here.
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'etAge'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_professional, "field 'tvProfessional' and method 'onViewClicked'");
    target.tvProfessional = Utils.castView(view, R.id.tv_professional, "field 'tvProfessional'", TextView.class);
    tvProfessionalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", EditText.class);
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
    target.etWechat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'etWechat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_Scopedating, "field 'tvScopedating' and method 'onViewClicked'");
    target.tvScopedating = Utils.castView(view, R.id.tv_Scopedating, "field 'tvScopedating'", TextView.class);
    tvScopedatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_body, "field 'tvBody' and method 'onViewClicked'");
    target.tvBody = Utils.castView(view, R.id.tv_body, "field 'tvBody'", TextView.class);
    tvBodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tvLabel' and method 'onViewClicked'");
    target.tvLabel = Utils.castView(view, R.id.tv_label, "field 'tvLabel'", TextView.class);
    tvLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSignature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'etSignature'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_weixin_image, "field 'ivWeiXinImage' and method 'onViewClicked'");
    target.ivWeiXinImage = Utils.castView(view, R.id.iv_weixin_image, "field 'ivWeiXinImage'", ImageView.class);
    ivWeiXinImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The save button has no activity field, so its error text names only the method, and the view
    // is kept only in tvSaveView.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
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
    NewSettingInfoActivity target = this.target;
    // A second unbind throws because the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserImage = null;
    target.etNickname = null;
    target.etAge = null;
    target.tvProfessional = null;
    target.etHeight = null;
    target.etWeight = null;
    target.etWechat = null;
    target.tvScopedating = null;
    target.tvBody = null;
    target.tvLabel = null;
    target.etSignature = null;
    target.ivWeiXinImage = null;

    // Clearing the listeners matters because each anonymous listener captures the final target, so
    // leaving them would keep the activity reachable from its views.
    ivUserImageView.setOnClickListener(null);
    ivUserImageView = null;
    tvProfessionalView.setOnClickListener(null);
    tvProfessionalView = null;
    tvScopedatingView.setOnClickListener(null);
    tvScopedatingView = null;
    tvBodyView.setOnClickListener(null);
    tvBodyView = null;
    tvLabelView.setOnClickListener(null);
    tvLabelView = null;
    ivWeiXinImageView.setOnClickListener(null);
    ivWeiXinImageView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
