/*
 * A ViewPager whose touch interception runs the base logic but turns an IllegalArgumentException
 * or ArrayIndexOutOfBoundsException from it into a plain "not intercepted" result.
 */
package com.elletix.refinedtaste.view.photobag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {

    private static final String TAG = "HackyViewPager";

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // When the base call throws, returning false leaves the event with the child view and
            // keeps the touch dispatch running.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // 不一样的机型，这里可能抛出不一样的异常，这边以运行时异常才捕获
            return false;
        }
    }

}
