/*
 * Binds MessageListActivity's list, empty-state container and refresh layout, either from the
 * activity window or from a given view. Each lookup fails if its view is missing. unbind clears
 * the fields.
 */
package com.elletix.refinedtaste.view.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;

public class MessageListActivity_ViewBinding implements Unbinder {
    private MessageListActivity target;

    /**
     * Uses the window's decor view as the root, so the lookups need setContentView to have run
     * first.
     */
    @UiThread
    public MessageListActivity_ViewBinding(MessageListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_type, "field 'mRecyclerView'", RecyclerView.class);
        target.noDataInvitation = Utils.findRequiredViewAsType(source, R.id.no_data_invitation, "field 'noDataInvitation'", LinearLayout.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MessageListActivity target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.noDataInvitation = null;
        target.swipeRefresh = null;

    }
}
