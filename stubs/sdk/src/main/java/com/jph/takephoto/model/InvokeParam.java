// Stand-in for TakePhoto (com.jph.takephoto, not served; a photo capture utility): the call a permission check was asked for.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {

    private final Method method;

    public InvokeParam(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
