// Stand-in for TakePhoto (com.jph.takephoto, not served; a photo capture utility): the caller's activity.
package com.jph.takephoto.model;

import android.app.Activity;

public class TContextWrap {

    private TContextWrap() {
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap();
    }
}
