/*
 * Detects the soft keyboard opening and closing in one Activity by watching the global layout
 * passes of its content view. The constructor records the screen height, sets the window to resize
 * for the keyboard and fixes the orientation to portrait. registerListener then attaches a layout
 * listener that compares that height with the bottom of the visible frame and reports changes to
 * the KeyboardListener. unregisterListener detaches the same listener.
 */
package com.elletix.refinedtaste.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public class KeyboardUtils {
    private int screenHeight;
    private Activity activity;   // 绑定的Activity
    private int lastHeight = 0;  // 上次监听到的高度
    private KeyboardListener listener;

    /** Reports the activity's keyboard changes to the listener from now on. */
    public static void addKeyboardListener(Activity activity, KeyboardListener listener) {
        KeyboardUtils observer = new KeyboardUtils(activity);
        observer.setListener(listener);
        observer.registerListener();
    }

    public KeyboardUtils(Activity activity) {
        this.activity = activity;
        // Read once; every later keyboard height is measured against this value.
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;//获取屏幕高度
        /*SOFT_INPUT_ADJUST_RESIZE表示整个窗口的大小会变化，以满足输入法所占空间。*/
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /*监听一个键盘高度变化的事件回调*/
    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);                // 键盘显示的高度

        void onKeyboardHidden(int lastKeyboardHeight);     // 键盘之前的高度
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);    // 计算出可见屏幕的高度
            // With a 2000-pixel screen, a keyboard leaving a visible bottom of 1200 gives diff 800
            // and onKeyboardShown(800); returning to 2000 gives diff 0 and onKeyboardHidden(800).
            int diff = screenHeight - r.bottom;                                     // 获得键盘高度
            if (diff != lastHeight) {                                               // 如果之前的高度和现在的高度不同
                // Any growth, including a keyboard resizing from 800 to 900, reports
                // onKeyboardShown again with the new height.
                if (diff > lastHeight) {                                          // 若高度增加
                    if (listener != null) listener.onKeyboardShown(diff);         // 宽高增加了，即键盘弹出了
                } else {
                    if (listener != null) listener.onKeyboardHidden(lastHeight);  // 宽高减小了，即键盘隐藏了
                }
            }
            // Updated on every pass, so an unchanged height produces no callback on the next pass.
            lastHeight = diff; /*将本次计算出的高度赋值给这个“之前高度“，方便下次比对*/
        }
    };

    public void unregisterListener() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void registerListener() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
