package com.elletix.refinedtaste.mvp;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends MvpView> implements Presenter<V> {

    protected V view;

    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        compositeDisposable.clear();
    }
}
