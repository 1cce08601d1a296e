/*
 * Static helpers that hide, show or toggle the soft keyboard through the InputMethodManager
 * obtained from a view's Context; each does nothing when that service is unavailable.
 */
package com.elletix.refinedtaste.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils2 {

    /**
     * 隐藏键盘
     * 这段代码常用于某些事件（如点击按钮）后隐藏键盘，以提供更好的用户体验。
     * @param view
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the keyboard of the window that holds the view is
            // closed; flags 0 sets no extra hide conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     * 这个方法用于当找到一个需要用户输入的EditText时，自动弹出键盘。
     * @param view
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because showSoftInput targets the view that is to receive
            // input.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 切换键盘状态
     * 这个方法可以根据键盘当前的状态来自动隐藏或者显示键盘。
     * 如果键盘是打开的，它会隐藏键盘；如果键盘是关闭的，它会显示键盘。
     * @param view
     */
    public static void toggleKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

}
