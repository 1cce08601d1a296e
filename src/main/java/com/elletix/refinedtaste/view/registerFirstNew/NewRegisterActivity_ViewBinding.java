/*
 * Connects NewRegisterActivity's fields to views in its layout and routes clicks on the avatar,
 * age, next and both sex buttons to onViewClicked. The constructor looks up every view by id and
 * casts each to its field's type. It keeps the clickable views so unbind can later detach their
 * listeners and null the activity's fields. unbind may run once; a second call throws.
 */
package com.elletix.refinedtaste.view.registerFirstNew;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.widgets.RoundImageView;

public class NewRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, which lets unbind detect a repeated call.
   */
  private NewRegisterActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the activity's fields
   * are nulled.
   */
  private View ivUserImageView;

  private View tvAgeView;

  private View tvNextView;

  private View llSexGirlView;

  private View llSexBoysView;

  @UiThread
  public NewRegisterActivity_ViewBinding(NewRegisterActivity target) {
    // Uses the window's decor view as the root for the id lookups, so the content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewRegisterActivity_ViewBinding(final NewRegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method when the id is missing,
    // rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_user_image, "field 'ivUserImage' and method 'onViewClicked'");
    target.ivUserImage = Utils.castView(view, R.id.iv_user_image, "field 'ivUserImage'", RoundImageView.class);
    ivUserImageView = view;
    // DebouncingOnClickListener ignores back-to-back clicks before re-enabling itself, on top of
    // the fast-click check in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These inputs get no listener, so findRequiredViewAsType does the lookup and the cast in one
    // step.
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.etInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitationCode, "field 'etInvitationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'tvAge' and method 'onViewClicked'");
    target.tvAge = Utils.castView(view, R.id.tv_age, "field 'tvAge'", TextView.class);
    tvAgeView = view;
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
    view = Utils.findRequiredView(source, R.id.ll_sex_girl, "field 'llSexGirl' and method 'onViewClicked'");
    target.llSexGirl = Utils.castView(view, R.id.ll_sex_girl, "field 'llSexGirl'", LinearLayout.class);
    llSexGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex_boys, "field 'llSexBoys' and method 'onViewClicked'");
    target.llSexBoys = Utils.castView(view, R.id.ll_sex_boys, "field 'llSexBoys'", LinearLayout.class);
    llSexBoysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGirl = Utils.findRequiredViewAsType(source, R.id.tv_girl, "field 'tvGirl'", TextView.class);
    target.tvBoys = Utils.findRequiredViewAsType(source, R.id.tv_boys, "field 'tvBoys'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRegisterActivity target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserImage = null;
    target.etNickname = null;
    target.etInvitationCode = null;
    target.tvAge = null;
    target.tvNext = null;
    target.llSexGirl = null;
    target.llSexBoys = null;
    target.tvGirl = null;
    target.tvBoys = null;

    // Removing the listeners stops the views from holding references back to the activity.
    ivUserImageView.setOnClickListener(null);
    ivUserImageView = null;
    tvAgeView.setOnClickListener(null);
    tvAgeView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    llSexGirlView.setOnClickListener(null);
    llSexGirlView = null;
    llSexBoysView.setOnClickListener(null);
    llSexBoysView = null;
  }
}
