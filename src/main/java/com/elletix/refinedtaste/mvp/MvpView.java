/*
 * Contract a presenter uses to reach its screen: a context, a loading indicator that ends with a
 * success or failure message, and short toasts.
 */
package com.elletix.refinedtaste.mvp;

import android.content.Context;

/**
 * 所有视图接口的基类
 */
public interface MvpView {
    Context getContext();

    void showLoadingView(String msg);

    void dismissLoadingViewWhenSuccess(String msg);

    void dismissLoadingViewWhenFailed(String msg);

    void showToast(String msg);
}
