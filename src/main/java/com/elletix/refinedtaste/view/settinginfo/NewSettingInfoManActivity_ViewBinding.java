/*
 * Binds views from a layout to NewSettingInfoManActivity's fields and routes clicks on seven views
 * to its single onViewClicked handler, then undoes all of it in unbind. The constructor looks up
 * each required view by id in the source view and casts it to the field's type. For clickable
 * views it keeps the view in a private field and attaches a debouncing listener. unbind may run
 * only once after construction: it clears the target's view fields and detaches the listeners held
 * in the private fields.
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

public class NewSettingInfoManActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private NewSettingInfoManActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners; the target's own
   * fields would not cover the save view, which has no field on the target.
   */
  private View viewUserImage;

  private View viewWeiXinImage;

  private View viewLabel;

  private View viewSave;

  private View viewBody;

  private View viewProfessional;

  private View viewScopedating;

  @UiThread
  public NewSettingInfoManActivity_ViewBinding(NewSettingInfoManActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSettingInfoManActivity_ViewBinding(final NewSettingInfoManActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent and puts the description string in the
    // message; castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_user_image, "field 'ivUserImage' and method 'onViewClicked'");
    target.ivUserImage = Utils.castView(view, R.id.iv_user_image, "field 'ivUserImage'", ImageView.class);
    viewUserImage = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession. Every
    // clickable view shares this one target handler, which must switch on the view id to tell them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one call.
    // They are not kept in a private field because there is no listener to remove later.
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'etAge'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_professional, "field 'tvProfessional' and method 'onViewClicked'");
    target.tvProfessional = Utils.castView(view, R.id.tv_professional, "field 'tvProfessional'", TextView.class);
    viewProfessional = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", EditText.class);
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
    target.etWechat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'etWechat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_Scopedating, "field 'tvScopedating' and method 'onViewClicked'");
    target.tvScopedating = Utils.castView(view, R.id.tv_Scopedating, "field 'tvScopedating'", TextView.class);
    viewScopedating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_body, "field 'tvBody' and method 'onViewClicked'");
    target.tvBody = Utils.castView(view, R.id.tv_body, "field 'tvBody'", TextView.class);
    viewBody = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tvLabel' and method 'onViewClicked'");
    target.tvLabel = Utils.castView(view, R.id.tv_label, "field 'tvLabel'", TextView.class);
    viewLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etSignature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'etSignature'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_weixin_image, "field 'ivWeiXinImage' and method 'onViewClicked'");
    target.ivWeiXinImage = Utils.castView(view, R.id.iv_weixin_image, "field 'ivWeiXinImage'", ImageView.class);
    viewWeiXinImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The save view is bound only for its click; the target gets no field for it, only the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSettingInfoManActivity target = this.target;
    // A second call fails here because the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields drops the activity's references to its bound views.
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

    // Detaching each listener breaks the path from the view back to the target through the
    // anonymous listener; the stored view reference is released right after.
    viewUserImage.setOnClickListener(null);
    viewUserImage = null;
    viewProfessional.setOnClickListener(null);
    viewProfessional = null;
    viewScopedating.setOnClickListener(null);
    viewScopedating = null;
    viewBody.setOnClickListener(null);
    viewBody = null;
    viewLabel.setOnClickListener(null);
    viewLabel = null;
    viewWeiXinImage.setOnClickListener(null);
    viewWeiXinImage = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
