// Stand-in for the Shanyan one-key login SDK (vendor AAR, not served): the auth page's look.
// The stand-in shows no auth page, so the builder only keeps the chain working. v, d(boolean) and K
// keep the obfuscated names the app calls: which real setters they stand for is not known.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanUIConfig {

    public static class Builder {
        public Builder setNavText(String navText) { return this; }
        public Builder setLogoImgPath(Drawable logo) { return this; }
        public Builder setLogBtnImgPath(Drawable button) { return this; }
        public Builder setLogBtnOffsetY(int offsetY) { return this; }
        public Builder setNumFieldOffsetY(int offsetY) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setSloganOffsetY(int offsetY) { return this; }
        public Builder setPrivacyOffsetBottomY(int offsetY) { return this; }
        public Builder K(int offsetY) { return this; }
        public Builder v(boolean hidden) { return this; }
        public Builder d(boolean hidden) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int privacyColor) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setPrivacyText(String s1, String s2, String s3, String s4, String s5) { return this; }
        public Builder addCustomView(View view, boolean finish, boolean below, ShanYanCustomInterface listener) { return this; }
        public ShanYanUIConfig build() { return new ShanYanUIConfig(); }
    }
}
