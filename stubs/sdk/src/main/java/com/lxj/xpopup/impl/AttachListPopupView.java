// Stand-in for XPopup (not served; a UI widget): a PopupWindow listing the choices under its anchor
// view; a tap reports the choice and closes it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView {
    private final PopupWindow window;
    private final View atView;

    public AttachListPopupView(Context context, View atView, String[] data, int[] iconIds,
                               final OnSelectListener listener, boolean hasShadowBg, boolean dismissOnBackPressed) {
        this.atView = atView;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // A PopupWindow dropped below the anchor is used here instead of XPopup's own popup view.
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // Here the shadow only tints this window's background, rather than laying a dim layer over
        // the whole screen as XPopup does.
        window.setBackgroundDrawable(new ColorDrawable(hasShadowBg ? 0x33000000 : Color.TRANSPARENT));
        window.setFocusable(dismissOnBackPressed);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            final TextView item = new TextView(context);
            item.setText(data[i]);
            item.setTextColor(Color.DKGRAY);
            item.setPadding(pad, pad, pad * 2, pad);
            item.setGravity(Gravity.CENTER_VERTICAL);
            if (iconIds != null && i < iconIds.length && iconIds[i] != 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                item.setCompoundDrawablePadding(pad / 2);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    if (listener != null) listener.onSelect(position, item.getText().toString());
                }
            });
            list.addView(item);
        }
    }

    public AttachListPopupView show() {
        window.showAsDropDown(atView);
        return this;
    }
}
