/*
 * Binds ChatMessagesFragment's list, refresh layout and empty-state container from an inflated
 * layout. Missing views make construction fail, and unbind clears the fields.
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

/**
 * No click handlers are bound here, so unbind only has to null the three fields.
 */
public class ChatMessagesFragment_ViewBinding implements Unbinder {

    private ChatMessagesFragment target;

    @UiThread
    public ChatMessagesFragment_ViewBinding(ChatMessagesFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_chat, "field 'mRecyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.ivNothings = Utils.findRequiredViewAsType(source, R.id.no_data_invitation, "field 'ivNothings'", LinearLayout.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        ChatMessagesFragment target = this.target;
        // Calling unbind again throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.swipeRefresh = null;
        target.ivNothings = null;

    }
}
