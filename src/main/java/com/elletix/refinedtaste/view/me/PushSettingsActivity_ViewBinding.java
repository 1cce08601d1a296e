/*
 * Connects PushSettingsActivity to its layout by looking up the list, the empty-state view and the
 * refresh layout. It stores each one, already cast, in the activity's fields. With one argument,
 * the window's decor view is the root. Each lookup throws if its id is absent or has the wrong
 * view type. unbind nulls the fields and refuses to run twice.
 */
package com.elletix.refinedtaste.view.me;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;

public class PushSettingsActivity_ViewBinding implements Unbinder {
  private PushSettingsActivity target;

  @UiThread
  public PushSettingsActivity_ViewBinding(PushSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushSettingsActivity_ViewBinding(PushSettingsActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_type, "field 'mRecyclerView'", RecyclerView.class);
    target.noDataInvitation = Utils.findRequiredViewAsType(source, R.id.no_data_invitation, "field 'noDataInvitation'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingsActivity target = this.target;
    // Clearing target on the first call is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.noDataInvitation = null;
    target.swipeRefresh = null;
  }
}
