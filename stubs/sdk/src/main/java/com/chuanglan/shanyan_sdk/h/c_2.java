// Stand-in for the Shanyan one-key login SDK (vendor AAR, not served): the auth page's look.
// The stand-in shows no auth page, so the builder only keeps the chain working.
package com.chuanglan.shanyan_sdk.h;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.g.i;

public class c_2 {

    public static class b {
        public b d(String navText) { return this; }
        public b d(Drawable logo) { return this; }
        public b c(Drawable checkbox) { return this; }
        public b d(int offsetY) { return this; }
        public b x(int offsetY) { return this; }
        public b A(int size) { return this; }
        public b W(int offsetY) { return this; }
        public b J(int offsetY) { return this; }
        public b K(int offsetY) { return this; }
        public b v(boolean hidden) { return this; }
        public b d(boolean hidden) { return this; }
        public b a(int baseColor, int privacyColor) { return this; }
        public b b(String name, String url) { return this; }
        public b a(String s1, String s2, String s3, String s4, String s5) { return this; }
        public b a(View view, boolean finish, boolean below, i listener) { return this; }
        public c_2 a() { return new c_2(); }
    }
}
