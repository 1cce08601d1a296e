/*
 * Shows an inflated layout as a full-width, content-height popup centered over the activity's
 * window. The layout must contain views with ids popup_confirm and popup_close. Both dismiss the
 * popup, and confirm then calls the single stored listener.
 */
package com.elletix.refinedtaste.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elletix.refinedtaste.R;

/**
 * 开通会员/邀请好友的提示弹窗：布局里 popup_confirm 去开通（或分享），popup_close 关闭
 */
public class BuyVipPopup {

    public interface OnBuyClickListener {
        void onBuy();
    }

    private final Activity activity;
    private final PopupWindow window;
    private OnBuyClickListener listener;

    public BuyVipPopup(Activity activity, int layoutRes) {
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(layoutRes, null);
        // The final true makes the popup focusable, so it receives key input such as back while it
        // is shown.
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background is fully transparent (color 0), so only the inflated layout's own drawing
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        content.findViewById(R.id.popup_confirm).setOnClickListener(v -> {
            window.dismiss();
            // The popup is dismissed first, and the listener may be null.
            if (listener != null) listener.onBuy();
        });
        content.findViewById(R.id.popup_close).setOnClickListener(v -> window.dismiss());
    }

    public void setOnBuyClickListener(OnBuyClickListener listener) {
        this.listener = listener;
    }

    /**
     * This method, setOnShareClick and setOnShareClickListener all delegate to
     * setOnBuyClickListener, so each replaces the same single listener.
     */
    public void setOnConfirmListener(OnBuyClickListener listener) {
        setOnBuyClickListener(listener);
    }

    public void setOnShareClick(OnBuyClickListener listener) {
        setOnBuyClickListener(listener);
    }

    public void setOnShareClickListener(OnBuyClickListener listener) {
        setOnBuyClickListener(listener);
    }

    public void show() {
        // The decor view serves only as the anchor for the window token; the popup is centered
        // with no offset.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
