/*
 * Base for fragments that pair with a presenter. onCreate builds an HttpHelper and asks
 * PresenterFactory for the presenter named by the subclass's second type argument, then attaches
 * this fragment to it as the view. onDestroy closes any dialog and detaches the view again.
 * onCreateView hands back the kept rootView after unhooking it from its old parent, so a subclass
 * that inflates only when it gets null, and stores the result in rootView, keeps one view tree
 * across view recreation. The MvpView callbacks share one lazily made ProgressDialog and show
 * toasts through ToastUtils, and setupRefresh records the SwipeRefreshLayout that stopRefreshing
 * later resets.
 */
package com.elletix.refinedtaste.mvp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ToastUtils;

/**
 * Fragment 基类：rootView 只创建一次，重建视图时直接复用
 */
public abstract class MVPBaseFragment<V extends MvpView, P extends BasePresenter<V>> extends Fragment implements MvpView {

    /**
     * Null when PresenterFactory finds no superclass with two type arguments, so subclass code
     * must check it before use.
     */
    protected P presenter;

    protected HttpHelper helper;

    protected View rootView;

    private ProgressDialog progressDialog;

    private SwipeRefreshLayout refreshLayout;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new HttpHelper(getActivity());
        presenter = PresenterFactory.create(getClass());
        if (presenter != null) {
            // The cast to V is unchecked; it holds only if the subclass really implements the view
            // type it declares as V.
            presenter.attachView((V) this);
        }
    }

    /** 已有 rootView 时返回它（先从旧父布局移除），否则返回 null 由子类创建 */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so returning it while still attached to the old
        // container would make the framework's addView throw IllegalStateException.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes a dialog that is still showing before the presenter loses its view.
        dismissLoading();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected void initView() {
    }

    protected void applyStatusBarPadding() {
        // Has no effect until rootView is set, so call it after the subclass has stored its
        // inflated view.
        if (rootView != null) {
            rootView.setFitsSystemWindows(true);
        }
    }

    public void showProgress(String msg, boolean cancelable) {
        // Without an attached activity there is no window to show a dialog in, so the call is
        // dropped.
        if (getActivity() == null) return;
        // One dialog is reused; calling again while it shows only updates its message and
        // cancelable flag.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoadingView(String msg) {
        showProgress(msg, true);
    }

    @Override
    public void dismissLoadingViewWhenSuccess(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void dismissLoadingViewWhenFailed(String msg) {
        // Ends the same way as the success case; only the message differs.
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void showToast(String msg) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), msg);
        }
    }

    protected void setupRefresh(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        // Kept so stopRefreshing can reach it; only the last layout passed in is remembered.
        refreshLayout = layout;
        layout.setColorSchemeResources(R.color.color_accent_pink);
        layout.setOnRefreshListener(listener);
    }

    protected void stopRefreshing() {
        // Does nothing if setupRefresh was never called.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
