/*
 * Gives presenters a view reference and a shared set of Rx subscriptions, both managed by
 * attachView and detachView. It also provides a request callback that unwraps the server's
 * errorCode/errorMsg envelope. The callbacks check the view first, so a reply that arrives after
 * detachView is dropped.
 */
package com.elletix.refinedtaste.mvp;

import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.utils.HttpHelper;

import io.reactivex.disposables.CompositeDisposable;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePresenter<V extends MvpView> implements Presenter<V> {

    protected V view;

    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 请求的公共回调：errorCode 为 "0" 时交给 onResult，否则提示 errorMsg
     */
    protected abstract class ResultCallback extends HttpHelper.HttpCallback {
        @Override
        public void onStart() {

        }

        @Override
        public void onError(String errorMsg) {
            if (view != null) view.showToast("网络异常，请稍后再试");
        }

        @Override
        public void onSuccess(String json) throws JSONException {
            if (view == null) return;
            JSONObject jsonObject = new JSONObject(json);
            // getString throws JSONException if the key is missing. A code of "0" passes the whole
            // object to onResult; any other code shows errorMsg.
            if (jsonObject.getString("errorCode").equals("0")) {
                onResult(jsonObject);
            } else {
                view.showToast(jsonObject.getString("errorMsg"));
            }
        }

        protected abstract void onResult(JSONObject jsonObject) throws JSONException;
    }

    /** 当前登录用户的 id */
    protected static String myId() {
        return AccountManager.getInstance().user.getId();
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        // Unlike dispose, clear leaves the container usable, so a later attachView can add new
        // subscriptions.
        compositeDisposable.clear();
    }
}
