/*
 * Holds three views that the activity's current content must contain (titlebar_iv_left,
 * titlebar_tv and titlebar_tv_right), looked up once in the constructor. The chained setters then
 * set the title text, the click listeners and the right-hand text. The back-listener setters and
 * the right-listener setters are aliases that call one shared method each.
 */
package com.elletix.refinedtaste.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elletix.refinedtaste.R;

/**
 * 页面顶部标题栏（布局 include_title_bar）：返回、标题、右侧文字
 */
public class TitleBar {

    private final View left;
    private final TextView title;
    private final TextView right;

    /**
     * This must run after setContentView has installed a layout holding these ids; otherwise the
     * lookups return null and the setters throw when they use them.
     */
    public TitleBar(Activity activity) {
        left = activity.findViewById(R.id.titlebar_iv_left);
        title = activity.findViewById(R.id.titlebar_tv);
        right = activity.findViewById(R.id.titlebar_tv_right);
    }

    public TitleBar setTitle(String text) {
        title.setText(text);
        return this;
    }

    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
        return this;
    }

    public TitleBar setOnBackClickListener(View.OnClickListener listener) {
        return setLeftClickListener(listener);
    }

    public TitleBar setBackListener(View.OnClickListener listener) {
        return setLeftClickListener(listener);
    }

    public TitleBar setRightText(String text) {
        right.setText(text);
        // Setting the right text is the only place here that makes the right view visible; nothing
        // here hides it again.
        right.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar setRightClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
        return this;
    }

    public TitleBar setOnRightClickListener(View.OnClickListener listener) {
        return setRightClickListener(listener);
    }
}
