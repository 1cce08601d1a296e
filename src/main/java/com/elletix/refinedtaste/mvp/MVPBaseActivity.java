/*
 * Base for pages split into a view and a presenter. onCreate builds an HTTP helper and a presenter
 * for the concrete class and attaches this page as its view; onDestroy closes the loading dialog
 * and detaches the presenter. The class also implements the view callbacks (loading dialog and
 * toasts) and offers helpers for status bar style and pull-to-refresh. A subclass must implement
 * the presenter's view type.
 */
package com.elletix.refinedtaste.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ToastUtils;

/**
 * 页面基类：创建并绑定 Presenter，提供网络请求、加载框和刷新控件
 */
public abstract class MVPBaseActivity<V extends MvpView, P extends BasePresenter<V>> extends AppCompatActivity implements MvpView {

    protected P presenter;

    protected HttpHelper helper;

    private ProgressDialog loadingDialog;

    private SwipeRefreshLayout refreshLayout;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new HttpHelper(this);
        // This can yield null, so every use of presenter in this class checks for null first.
        presenter = PresenterFactory.create(getClass());
        if (presenter != null) {
            // The unchecked cast holds only if the subclass implements V; otherwise the presenter
            // fails when it uses the view as V.
            presenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that its window does not outlive the
        // activity.
        dismissLoading();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void showLoadings(String msg, boolean cancelable) {
        // A dialog cannot be shown for a closing activity, so the call is skipped in that case.
        if (isFinishing()) return;
        if (loadingDialog == null) {
            // The dialog is created once and reused, so repeated calls update its message and
            // cancel flag instead of stacking dialogs.
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoadingView(String msg) {
        showLoadings(msg, true);
    }

    @Override
    public void dismissLoadingViewWhenSuccess(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void dismissLoadingViewWhenFailed(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    /** 状态栏文字深色(true)或浅色(false) */
    protected void setStatusBarMode(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark icons; false clears only
            // that bit and keeps the other flags. Below API 23 nothing happens.
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /** 内容是否让出状态栏的高度 */
    protected void applyStatusBarPadding(boolean apply) {
        ViewGroup content = findViewById(android.R.id.content);
        // This only takes effect after setContentView has given the content frame a child.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(apply);
        }
    }

    protected void setupRefresh(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        // The layout is stored so that stopRefreshing can end the spinner later; without an
        // earlier setupRefresh, stopRefreshing does nothing.
        refreshLayout = layout;
        layout.setColorSchemeResources(R.color.color_accent_pink);
        layout.setOnRefreshListener(listener);
    }

    protected void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
