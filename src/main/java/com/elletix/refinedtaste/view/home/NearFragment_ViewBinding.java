/*
 * Links NearFragment's three view fields to the views with ids recycle_view, no_data and
 * swipe_refresh inside the given root, failing when one is missing or has the wrong type; unbind
 * sets the fields back to null.
 */
package com.elletix.refinedtaste.view.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;

public class NearFragment_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind, which reads it once and then clears it.
   */
  private NearFragment target;

  @UiThread
  public NearFragment_ViewBinding(NearFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearFragment target = this.target;
    if (target == null) {
      // A second call to unbind throws, because the first call has already cleared target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
    target.noData = null;
    target.swipeRefresh = null;
  }
}
