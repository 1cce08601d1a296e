/*
 * Connects RecommendedFragment's three @BindView fields to views in its layout for ButterKnife.
 * The constructor looks up each id under the source view and casts it to the field's type.
 * findRequiredViewAsType throws if an id is missing or of another type, naming the field given as
 * the third argument. unbind nulls the same fields and clears target, so a second unbind throws
 * IllegalStateException.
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

public class RecommendedFragment_ViewBinding implements Unbinder {
    private RecommendedFragment target;

    @UiThread
    public RecommendedFragment_ViewBinding(RecommendedFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.noData = null;
        target.swipeRefresh = null;
    }
}
