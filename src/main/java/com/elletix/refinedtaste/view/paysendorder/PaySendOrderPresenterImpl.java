/*
 * Performs the network half of the deposit-payment screen: it creates the order, fetches the
 * user's deposit amount, requests Alipay or WeChat signatures and pays from the account balance.
 * Every request goes through the HttpHelper the caller passes. Each reply is decoded as a JSON
 * envelope in which errorCode "0" means success with the payload under result; any other code
 * carries a message under errorMsg. Result callbacks read the shared view field and do nothing
 * when it is null, so a reply that arrives after the view is gone changes nothing. The view drives
 * the order of calls: addOrder first, then one of the sign or balance calls using the returned id.
 */
package com.elletix.refinedtaste.view.paysendorder;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.bean.WxPayBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySendOrderPresenterImpl extends BasePresenter<PaySendOrderContract.PaySendOrderView>
        implements PaySendOrderContract.PaySendOrderPresenter {

    @Override
    public void fetchUserPrice(HttpHelper helper) {
        // Sends a GET with the current user's id and type=1. The reply's result is read as a
        // number, for example 15.5, and passed to setPrice.
        helper.get(ApiConfig.BASE_URL + "app/userOrder/getUserPrice"
                + "?userId=" + AccountManager.getInstance().user.getId()
                + "&type=1", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String err_msg) {
                // A network error only shows a message, so the view keeps its previous deposit.
                if (view != null) {
                    view.showMessage(err_msg);
                }
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                if (view != null) {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("errorCode").equals("0")) {
                        double price = object.getDouble("result");
                        view.setPrice(price);
                    } else {
                        view.showMessage(object.getString("errorMsg"));
                    }
                }
            }
        });
    }

    @Override
    public void requestAliSign(HttpHelper helper, String json) {
        // The body is the JSON built by the activity's requestPayment. This is the same endpoint
        // as requestWxSign; only the reply handling differs.
        helper.postString(ApiConfig.PAYMENT_URL, json, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String err_msg) {
                if (view != null) {
                    view.dissDialog();
                    view.showMessage(err_msg);
                }
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                if (view != null) {
                    LogUtils.debug("TAG", "onSuccess: " + result);
                    JSONObject object = new JSONObject(result);
                    if (object.getString("errorCode").equals("0")) {
                        // On success, result holds the signed order string, which view.sign passes
                        // to the Alipay SDK.
                        String orderinfo = object.getString("result");
                        view.sign(orderinfo);
                    } else {
                        view.showMessage(object.getString("errorMsg"));
                    }
                    // dissDialog runs after both the success branch and the error-code branch.
                    view.dissDialog();
                }
            }
        });
    }

    @Override
    public void requestWxSign(HttpHelper helper, String json) {
        helper.postString(ApiConfig.PAYMENT_URL, json, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String err_msg) {
                if (view != null) {
                    view.dissDialog();
                    view.showMessage(err_msg);
                }
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                if (view != null) {
                    LogUtils.debug("TAG", "onSuccess: " + result);
                    JSONObject object = new JSONObject(result);
                    if (object.getString("errorCode").equals("0")) {
                        // Here result is itself a string, which WxPayBean.parseInstance turns into
                        // the fields of a WeChat pay request.
                        WxPayBean bean = WxPayBean.parseInstance(object.getString("result"));
                        view.signWx(bean);
                    } else {
                        view.showMessage(object.getString("errorMsg"));
                    }
                    view.dissDialog();
                }
            }
        });
    }

    @Override
    public void addOrder(HttpHelper helper, String json) {
        // Creates the order from the activity's JSON. The flow continues only on errorCode "0",
        // through getOrderId.
        helper.postString(ApiConfig.BASE_URL + "app/userOrder/addUserOrder", json, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String err_msg) {
                if (view != null) {
                    view.showMessage(err_msg);
                }
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                if (view != null) {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("errorCode").equals("0")) {
                        // payOrderId is nested inside result. getOrderId stores it and starts the
                        // payment for the chosen mode.
                        String orderId = object.getJSONObject("result").getString("payOrderId");
                        view.getOrderId(orderId);
                    } else {
                        view.showMessage(object.getString("errorMsg"));
                    }
                }
            }
        });
    }

    @Override
    public void payByBalance(HttpHelper helper, Map m) {
        // Unlike the other requests, this one shows a loading view first. Each reply branch below
        // closes it with either a success text or a failure text.
        view.showLoadingView("正在支付");
        helper.postForm(ApiConfig.BASE_URL + "app/user/payByBalance", m, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String err_msg) {
                if (view != null) {
                    view.dismissLoadingViewWhenFailed("支付失败");
                }
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                if (view != null) {
                    LogUtils.debug("TAG", "onSuccess: " + result);
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("errorCode");
                    // Code "0" means paid. "-2" is a failure reported with the server's message.
                    // Any other code is treated as a wrong password and opens the retry dialog.
                    if (code.equals("0")) {
                        // paySuccess runs first. The result check that follows throws
                        // JSONException when the field is absent, and that skips
                        // dismissLoadingViewWhenSuccess.
                        view.paySuccess();
                        // 要求返回中带有 result 字段
                        object.getString("result");
                        view.dismissLoadingViewWhenSuccess("支付成功");
                    } else if (code.equals("-2")) {
                        view.dismissLoadingViewWhenFailed("支付失败");
                        view.showMessage(object.getString("errorMsg"));
                    } else {
                        view.showMessage(object.getString("errorMsg"));
                        // The order of steps is: show the server message, close the loading view
                        // with "密码错误", then let passworderror open the retry dialog.
                        view.dismissLoadingViewWhenFailed("密码错误");
                        view.passworderror();
                    }
                }
            }
        });
    }


}
