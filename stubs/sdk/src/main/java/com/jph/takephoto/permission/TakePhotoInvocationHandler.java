// Stand-in for TakePhoto (com.jph.takephoto, not served; a photo capture utility): binding a TakePhoto to the caller's permission
// hook. Capture and pick go through Android's own apps, so no permission is asked and the TakePhoto is used as it is.
package com.jph.takephoto.permission;

import com.jph.takephoto.app.TakePhoto;

public class TakePhotoInvocationHandler {

    private final InvokeListener listener;

    private TakePhotoInvocationHandler(InvokeListener listener) {
        this.listener = listener;
    }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler(listener);
    }

    public Object bind(TakePhoto takePhoto) {
        return takePhoto;
    }
}
