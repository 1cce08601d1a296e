/*
 * Connects SettingActivity to its layout. The two-argument constructor looks up each view by id,
 * stores twelve of them into the activity's fields, and gives fifteen views a debouncing click
 * listener that passes the clicked view to onViewClicked. Each clickable view is also held in a
 * private field so unbind can later remove its listener. unbind undoes all of this in one pass and
 * may be called only once per binding.
 */
package com.elletix.refinedtaste.view.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private SettingActivity target;

  /**
   * Holders for the clickable views, kept only so unbind can clear their listeners; title and type
   * have none because they take no clicks.
   */
  private View viewBack;

  private View viewAccountsafe;

  private View viewMessagenotify;

  private View viewYinsi;

  private View viewKefu;

  private View viewTvClean;

  private View viewClean;

  private View viewVersion;

  private View viewSettingPayPassword;

  private View viewLoginout;

  private View viewRlMessageSet;

  private View viewRlBlacklist;

  private View viewRlChangePassword;

  private View viewRlBindPhone;

  private View viewRlCancellation;

  /**
   * Uses the decor view of the activity's window as the lookup root, so each id is searched across
   * the whole window.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception carrying the given description when the id is absent
    // from source, and castView throws when the view has another type, so a layout missing any of
    // these ids stops binding at that point.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before it has
    // re-enabled itself after the previous one, and otherwise calls doClick, which passes the view
    // on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Title and type are found and cast in one step and get no listener.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.accountsafe, "field 'accountsafe' and method 'onViewClicked'");
    target.accountsafe = Utils.castView(view, R.id.accountsafe, "field 'accountsafe'", RelativeLayout.class);
    viewAccountsafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    view = Utils.findRequiredView(source, R.id.messagenotify, "field 'messagenotify' and method 'onViewClicked'");
    target.messagenotify = Utils.castView(view, R.id.messagenotify, "field 'messagenotify'", RelativeLayout.class);
    viewMessagenotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yinsi, "field 'yinsi' and method 'onViewClicked'");
    target.yinsi = Utils.castView(view, R.id.yinsi, "field 'yinsi'", RelativeLayout.class);
    viewYinsi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu, "field 'kefu' and method 'onViewClicked'");
    target.kefu = Utils.castView(view, R.id.kefu, "field 'kefu'", RelativeLayout.class);
    viewKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_tv_clean, "field 'tv_clean' and method 'onViewClicked'");
    target.tv_clean = Utils.castView(view, R.id.setting_tv_clean, "field 'tv_clean'", TextView.class);
    viewTvClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clean, "field 'clean' and method 'onViewClicked'");
    target.clean = Utils.castView(view, R.id.setting_clean, "field 'clean'", RelativeLayout.class);
    viewClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.version, "field 'version' and method 'onViewClicked'");
    target.version = Utils.castView(view, R.id.version, "field 'version'", TextView.class);
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_pay_password, "field 'setting_pay_password' and method 'onViewClicked'");
    target.setting_pay_password = Utils.castView(view, R.id.setting_pay_password, "field 'setting_pay_password'", TextView.class);
    viewSettingPayPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginout, "field 'loginout' and method 'onViewClicked'");
    target.loginout = Utils.castView(view, R.id.loginout, "field 'loginout'", TextView.class);
    viewLoginout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These five rows are needed only as click targets, so they go into no activity field, and
    // their lookup description names only the method.
    view = Utils.findRequiredView(source, R.id.rl_message_set, "method 'onViewClicked'");
    viewRlMessageSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_blacklist, "method 'onViewClicked'");
    viewRlBlacklist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_password, "method 'onViewClicked'");
    viewRlChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_phone, "method 'onViewClicked'");
    viewRlBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancellation, "method 'onViewClicked'");
    viewRlCancellation = view;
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
    // target is read and then cleared first, so a second call finds null and throws
    // IllegalStateException; clearing it also drops this binding's reference to the activity.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the twelve activity fields leaves the activity holding no views after unbinding.
    target.back = null;
    target.title = null;
    target.accountsafe = null;
    target.type = null;
    target.messagenotify = null;
    target.yinsi = null;
    target.kefu = null;
    target.tv_clean = null;
    target.clean = null;
    target.version = null;
    target.setting_pay_password = null;
    target.loginout = null;

    // Each listener is removed as well as its holder nulled, because every listener captures
    // target, and a view that kept its listener would keep the activity reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAccountsafe.setOnClickListener(null);
    viewAccountsafe = null;
    viewMessagenotify.setOnClickListener(null);
    viewMessagenotify = null;
    viewYinsi.setOnClickListener(null);
    viewYinsi = null;
    viewKefu.setOnClickListener(null);
    viewKefu = null;
    viewTvClean.setOnClickListener(null);
    viewTvClean = null;
    viewClean.setOnClickListener(null);
    viewClean = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewSettingPayPassword.setOnClickListener(null);
    viewSettingPayPassword = null;
    viewLoginout.setOnClickListener(null);
    viewLoginout = null;
    viewRlMessageSet.setOnClickListener(null);
    viewRlMessageSet = null;
    viewRlBlacklist.setOnClickListener(null);
    viewRlBlacklist = null;
    viewRlChangePassword.setOnClickListener(null);
    viewRlChangePassword = null;
    viewRlBindPhone.setOnClickListener(null);
    viewRlBindPhone = null;
    viewRlCancellation.setOnClickListener(null);
    viewRlCancellation = null;
  }
}
