/*
 * Lifecycle contract for presenters: a view is attached, then detached when the screen goes away.
 */
package com.elletix.refinedtaste.mvp;

public interface Presenter<V extends MvpView> {
    void attachView(V view);

    void detachView();
}
