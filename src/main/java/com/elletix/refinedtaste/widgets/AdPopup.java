/*
 * Builds a small popup with one pink text button, shown below the anchor view when show() is
 * called. Tapping the text closes the popup first and then calls the listener, if one is set.
 */
package com.elletix.refinedtaste.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.GridItemSize;

/**
 * 置顶用户的"更多"弹窗：点击推广入口后回调并关闭
 */
public class AdPopup {

    private final PopupWindow window;
    private final View anchor;
    private AdClickListener adClickListener;

    public AdPopup(Activity activity, View anchor) {
        this.anchor = anchor;
        TextView content = new TextView(activity);
        content.setText("我也要置顶");
        content.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        content.setBackgroundResource(R.drawable.bg_button_corner_pink);
        int pad = GridItemSize.dp2px(activity, 12);
        content.setPadding(pad, pad / 2, pad, pad / 2);
        // Making the popup focusable, together with setOutsideTouchable, lets a tap outside it
        // dismiss the popup.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        content.setOnClickListener(v -> {
            window.dismiss();
            if (adClickListener != null) adClickListener.onAdClick();
        });
    }

    /**
     * The listener can be set at any time before a tap. With no listener, a tap just closes the
     * popup.
     */
    public void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void show() {
        window.showAsDropDown(anchor);
    }

    public interface AdClickListener {
        void onAdClick();
    }
}
