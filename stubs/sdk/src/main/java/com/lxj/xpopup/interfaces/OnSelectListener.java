// Stand-in for XPopup (not served; a UI widget): the attach list's selection callback.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
