/*
 * Connects ChatActivity's fields to views found under a root view and routes the clicks of six
 * views to onViewClicked, keeping those six views so unbind can detach them. The one-argument
 * constructor uses the window's decor view as the root. Each required lookup throws, naming the
 * field or method, if the ID is missing or the view has the wrong type. unbind clears the
 * activity's view fields and listeners and can be called only once.
 */
package com.elletix.refinedtaste.view.message;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.widgets.SoundTextView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class ChatActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings are already gone.
     */
    private ChatActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View sendView;
    private View soundView;
    private View emojiView;
    private View optionView;
    private View leftView;
    private View rightView;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target) {
        // Binds against the whole window, so every ID must be somewhere in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyc_chat, "field 'mRecyclerView'", RecyclerView.class);
        target.frame_layout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frame_layout'", FrameLayout.class);
        // Reused for each clickable view: it is found once, cast into the field and then given a
        // listener.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        sendView = view;
        // DebouncingOnClickListener drops clicks that follow another one too quickly, then
        // forwards the click to the activity's single onViewClicked switch.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sound, "field 'ivSound' and method 'onViewClicked'");
        target.ivSound = Utils.castView(view, R.id.iv_sound, "field 'ivSound'", ImageView.class);
        soundView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'tvSound'", SoundTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_emoji, "field 'ivEmoji' and method 'onViewClicked'");
        target.ivEmoji = Utils.castView(view, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
        emojiView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_option, "field 'ivOption' and method 'onViewClicked'");
        target.ivOption = Utils.castView(view, R.id.iv_option, "field 'ivOption'", ImageView.class);
        optionView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", LinearLayout.class);
        target.etContext = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'etContext'", EmojiconEditText.class);
        target.titlebar_tv = Utils.findRequiredViewAsType(source, R.id.titlebar_tv, "field 'titlebar_tv'", TextView.class);
        // The title bar buttons get no field; they are only looked up to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
        leftView=view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.titlebar_tv_right, "method 'onViewClicked'");
        rightView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChatActivity target = this.target;
        // A second unbind call fails here instead of throwing a NullPointerException on the
        // cleared views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The target's view fields are cleared first, then each listener is removed before its
        // view reference is dropped.
        target.mRecyclerView = null;
        target.frame_layout = null;
        target.tvSend = null;
        target.ivSound = null;
        target.tvSound = null;
        target.ivEmoji = null;
        target.ivOption = null;
        target.rlBottom = null;
        target.etContext = null;
        target.titlebar_tv = null;
        sendView.setOnClickListener(null);
        sendView = null;
        soundView.setOnClickListener(null);
        soundView = null;
        emojiView.setOnClickListener(null);
        emojiView = null;
        optionView.setOnClickListener(null);
        optionView = null;
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
