/*
 * Creates a screen's presenter by reflection from the type arguments of its generic superclass.
 */
package com.elletix.refinedtaste.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按页面声明的第二个类型参数创建 Presenter
 */
class PresenterFactory {

    @SuppressWarnings("unchecked")
    static <P> P create(Class<?> screen) {
        // Starts at the screen class itself, so Foo extends MVPBaseFragment<FooView, FooPresenter>
        // matches on the first step; if no level has two arguments with a class second, null is
        // returned.
        for (Class<?> c = screen; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length == 2 && args[1] instanceof Class) {
                    try {
                        // Needs an accessible no-argument constructor; any failure becomes an
                        // IllegalStateException naming the type.
                        return (P) ((Class<?>) args[1]).newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot create " + args[1], e);
                    }
                }
            }
        }
        return null;
    }
}
