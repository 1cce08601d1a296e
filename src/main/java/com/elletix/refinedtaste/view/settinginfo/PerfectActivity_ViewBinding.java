/*
 * Binds the views of the activity's layout into the fields of a PerfectActivity and sends clicks
 * on five of them to its single onViewClicked method. The constructor has to run after the layout
 * is inflated, because each Butter Knife required-view lookup throws if its id is missing. The
 * five clickable views are also kept in this object so unbind can detach their listeners and null
 * every bound field. unbind may be called only once.
 */
package com.elletix.refinedtaste.view.settinginfo;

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

public class PerfectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PerfectActivity target;

  /**
   * Only the five views that get click listeners are kept here, so unbind can remove those
   * listeners later.
   */
  private View viewIvUserImage;

  private View viewTvAge;

  private View viewTvNext;

  private View viewLlSexGirl;

  private View viewLlSexBoys;

  @UiThread
  public PerfectActivity_ViewBinding(PerfectActivity target) {
    // The window's decor view is the root for every lookup, so the whole activity window is
    // searched, and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfectActivity_ViewBinding(final PerfectActivity target, View source) {
    this.target = target;

    View view;
    // The description string feeds Butter Knife's error message when the id is not found, naming
    // both the field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.iv_user_image, "field 'ivUserImage' and method 'onViewClicked'");
    target.ivUserImage = Utils.castView(view, R.id.iv_user_image, "field 'ivUserImage'", RoundImageView.class);
    viewIvUserImage = view;
    // Every clickable view routes to the same onViewClicked(v), so the activity must tell them
    // apart by v's id; the debouncing listener filters rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which finds and casts in one step,
    // and no View reference is kept for them.
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.etInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitationCode, "field 'etInvitationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'tvAge' and method 'onViewClicked'");
    target.tvAge = Utils.castView(view, R.id.tv_age, "field 'tvAge'", TextView.class);
    viewTvAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex_girl, "field 'llSexGirl' and method 'onViewClicked'");
    target.llSexGirl = Utils.castView(view, R.id.ll_sex_girl, "field 'llSexGirl'", LinearLayout.class);
    viewLlSexGirl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex_boys, "field 'llSexBoys' and method 'onViewClicked'");
    target.llSexBoys = Utils.castView(view, R.id.ll_sex_boys, "field 'llSexBoys'", LinearLayout.class);
    viewLlSexBoys = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGirl = Utils.findRequiredViewAsType(source, R.id.tv_girl, "field 'tvGirl'", TextView.class);
    target.tvBoys = Utils.findRequiredViewAsType(source, R.id.tv_boys, "field 'tvBoys'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectActivity target = this.target;
    // A second unbind call fails here instead of touching fields that are already cleared.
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

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it after unbinding.
    viewIvUserImage.setOnClickListener(null);
    viewIvUserImage = null;
    viewTvAge.setOnClickListener(null);
    viewTvAge = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewLlSexGirl.setOnClickListener(null);
    viewLlSexGirl = null;
    viewLlSexBoys.setOnClickListener(null);
    viewLlSexBoys = null;
  }
}
