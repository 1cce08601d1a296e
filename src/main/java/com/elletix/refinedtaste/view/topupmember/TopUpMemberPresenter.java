/*
 * Drives the membership top-up screen by calling the server and forwarding each result to the
 * attached view held in the inherited view field. It loads the VIP products and the user's price
 * and payment types, creates a VIP order whose payOrderId goes to showId, and requests Alipay or
 * WeChat signing data. It can also pay by bonus or balance, and refreshes the shared user in
 * AccountManager. Every response is a JSON envelope where errorCode "0" means success, with the
 * payload under result; any other code comes with text under errorMsg. Callbacks check that a view
 * is still attached before using it.
 */
package com.elletix.refinedtaste.view.topupmember;

import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.bean.UserPriceBean;
import com.elletix.refinedtaste.bean.VipIntroduction;
import com.elletix.refinedtaste.bean.WxPayBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值会员
 */
public class TopUpMemberPresenter extends BasePresenter<TopupContract.TopupView> implements TopupContract.TopupPresenterApi {

    /**
     * Posts content as a raw string to PAYMENT_URL and, on success, hands the result string to
     * view.sign unchanged. Because onStart does nothing here, these callbacks close a dialog that
     * this method never opened.
     */
    @Override
    public void requestAlipaySign(HttpHelper httpHelper, String content) {

            httpHelper.postString(ApiConfig.PAYMENT_URL, content, new HttpHelper.HttpCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(String ex) {
                    // The response can arrive after the view has been detached, so every view call
                    // sits behind this check.
                    if (view != null) {
                        view.dissDialog();
                        view.showMsg(ex);
                    }
                }

                @Override
                public void onSuccess(String data) throws JSONException {
                    if (view != null) {
                        LogUtils.d("TAG", "onSuccess: "+data);
                        JSONObject jsonObject = new JSONObject(data);
                        // getString throws JSONException when errorCode is missing, and that
                        // exception leaves onSuccess through its throws clause, so the dissDialog
                        // call below is then skipped.
                        if (jsonObject.getString("errorCode").equals("0")){
                            String json = jsonObject.getString("result");
                            view.sign(json);
                        }else {
                            view.showMsg(jsonObject.getString("errorMsg"));
                        }
                        // This runs after both branches, so the dialog closes on a server-side
                        // failure as well as on success.
                        view.dissDialog();
                    }
                }
            });
    }

    /**
     * Uses the same endpoint and envelope as requestAlipaySign. The difference is that result is
     * parsed into a WxPayBean before it is passed to signWx.
     */
    @Override
    public void requestWxPaySign(HttpHelper httpHelper, String content) {

        httpHelper.postString(ApiConfig.PAYMENT_URL, content, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String ex) {
                if (view != null) {
                    view.dissDialog();
                    view.showMsg(ex);
                }
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    LogUtils.d("TAG", "onSuccess: "+data);
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("errorCode").equals("0")){
                        String json = jsonObject.getString("result");
                        WxPayBean bean = WxPayBean.parseInstance(json);
                        LogUtils.d("充值提交=============", json.toString());
                        LogUtils.d("充值提交=============", bean.toString());
                        view.signWx(bean);
                    }else {
                        view.showMsg(jsonObject.getString("errorMsg"));
                    }
                    view.dissDialog();
                }
            }
        });
    }

    /**
     * 支付密码支付
     */
    @Override
    public void payByBonus(HttpHelper httpHelper, Map map) {
        // Unlike the callbacks, this call has no null check, so a view must be attached when
        // payByBonus is invoked.
        view.showLoadingView("正在支付");
        httpHelper
                .postForm(ApiConfig.BASE_URL + "app/user/payByBonus", map, new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String ex) {
                        // A transport error shows only the fixed failure text; ex itself is never
                        // shown to the user.
                        if (view != null) {
                            view.dismissLoadingViewWhenFailed("支付失败");
                        }
                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        if (view != null) {
                            LogUtils.d("TAG", "onSuccess: "+data);
                            JSONObject jsonObject = new JSONObject(data);
                            String errorCode = jsonObject.getString("errorCode");
                            // There are three outcomes. "0" calls paySuccess and then closes the
                            // loading view with success text. "-2" closes it with failure text and
                            // the server message. For any other code, for example "1", "密码错误" is
                            // shown and passworderror is called.
                            if (errorCode.equals("0")){
                                // The value is discarded, but getString still throws if result is
                                // absent, so a "0" reply without result never reaches paySuccess.
                                jsonObject.getString("result");
                                view.paySuccess();
                                view.dismissLoadingViewWhenSuccess("支付成功");
                            }else if (errorCode.equals("-2")){
                                view.dismissLoadingViewWhenFailed("支付失败");
                                view.showMsg(jsonObject.getString("errorMsg"));
                            }else {
                                view.dismissLoadingViewWhenFailed("密码错误");
                                view.showMsg(jsonObject.getString("errorMsg"));
                                view.passworderror();
                            }
                        }
                    }
                });
    }

    /**
     * 创建会员订单
     */
    @Override
    public void addVipOrder(HttpHelper httpHelper, Map map) {
        // Creates the VIP order from the form map. The view later gets only the payOrderId from
        // the reply.
        LogUtils.d("充值=============", map.toString());
        LogUtils.d("充值=============", ApiConfig.BASE_URL + "app/userOrder/addUserNewVipOrder");
        httpHelper
                .postForm(ApiConfig.BASE_URL + "app/userOrder/addUserNewVipOrder", map, new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {
                        // This is the only method here that opens the dialog in onStart; its
                        // onError and onSuccess close it again.
                        if (view != null) {
                            view.showDialog();
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        if (view != null) {
                            view.dissDialog();
                            view.showMsg(ex);
                        }
                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        if (view != null) {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getString("errorCode").equals("0")){
                                JSONObject json = jsonObject.getJSONObject("result");
                                LogUtils.d("充值=============", json.toString());
                                // id is read and dropped, so a reply must carry both id and
                                // payOrderId, or getString throws before showId is reached.
                                json.getString("id");
                                String payOrderId = json.getString("payOrderId");
                                view.showId(payOrderId);
                            }else {
                                view.showMsg(jsonObject.getString("errorMsg"));
                            }
                            view.dissDialog();
                        }
                    }
                });
    }

    /**
     * 获取会员产品及支付方式
     */
    @Override
    public void loadVipProducts(HttpHelper httpHelper) {
        // One call starts two independent GET requests, and nothing in this code orders their
        // responses. Only this first request's callbacks call dissDialog.
        httpHelper.get(ApiConfig.BASE_URL + "app/user/getVipProducts", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String ex) {
                if (view != null) {
                    view.dissDialog();
                    view.error("获取失败");
                }
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null){
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("errorCode").equals("0")){
                        // result is re-serialized with toString so that
                        // VipIntroduction.parseInstance can take it as a string.
                        VipIntroduction bean = VipIntroduction.parseInstance(jsonObject.getJSONObject("result").toString());
                        view.showIntroduction(bean);
                    }else {
                        view.error(jsonObject.getString("errorMsg"));
                    }
                    view.dissDialog();
                }
            }
        });

        LogUtils.d("支付方式==============", ApiConfig.BASE_URL + "app/userOrder/getUserPriceAndPayType?userId=" + AccountManager
                .getInstance().user.getId() + "&type=" + 5);
        // The user id comes from AccountManager's current user, so that user must be non-null
        // here. The type is always 5; with id 42 the query becomes "?userId=42&type=5".
        httpHelper.get(ApiConfig.BASE_URL + "app/userOrder/getUserPriceAndPayType?userId=" + AccountManager
                .getInstance().user.getId() + "&type=" + 5, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String ex) {
                if (view != null) {
                    view.error(ex);
                }
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                // This logs before the view check, so it also runs after the view is gone.
                LogUtils.i("leon_price", "data is " + data);
                if (view != null) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("errorCode").equals("0")) {
                        // Here result is read with getString rather than getJSONObject before
                        // parsing.
                        UserPriceBean bean = UserPriceBean.parseInstance(jsonObject.getString("result"));
                        view.setPrice(bean);
                    } else {
                        view.error(jsonObject.getString("errorMsg"));
                    }


                }
            }
        });

    }

    /**
     * 余额支付
     */
    @Override
    public void payByBalance(HttpHelper httpHelper, Map map) {
        // Follows the same flow as payByBonus against the balance endpoint, including its
        // error-code branching and the unguarded showLoadingView call.
        view.showLoadingView("正在支付");
        httpHelper
                .postForm(ApiConfig.BASE_URL + "app/user/payByBalance", map, new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String ex) {
                        if (view != null) {
                            // As in payByBonus, only the fixed failure text reaches the user on a
                            // transport error.
                            view.dismissLoadingViewWhenFailed("支付失败");
                        }
                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        if (view != null) {
                            LogUtils.d("TAG", "onSuccess: "+data);
                            JSONObject jsonObject = new JSONObject(data);
                            String errorCode = jsonObject.getString("errorCode");
                            if (errorCode.equals("0")){
                                jsonObject.getString("result");
                                view.paySuccess();
                                view.dismissLoadingViewWhenSuccess("支付成功");
                            }else if (errorCode.equals("-2")){
                                view.dismissLoadingViewWhenFailed("支付失败");
                                view.showMsg(jsonObject.getString("errorMsg"));
                            }else {
                                // Any code other than "0" and "-2" is reported as a wrong
                                // password, and the password dialog is offered again.
                                view.dismissLoadingViewWhenFailed("密码错误");
                                view.showMsg(jsonObject.getString("errorMsg"));
                                view.passworderror();
                            }

                        }
                    }
                });
    }

    /**
     * 刷新用户信息
     */
    @Override
    public void refreshUserInfo(HttpHelper httpHelper) {
        // Fetches the current user by id and replaces the shared user on success. Errors are
        // ignored, and nothing here touches the view.
        httpHelper.get(ApiConfig.BASE_URL + "app/user/refreshUserInfo?id=" + AccountManager
                .getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String ex) {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.d("TAG", "onSuccedasdasdasdss: "+data);
                JSONObject jsonObject = new JSONObject(data);
                // On any code other than "0", the existing user in AccountManager stays as it was.
                if (jsonObject.getString("errorCode").equals("0")) {
                    UserBean userBean = UserBean.parseInstance(jsonObject.getString("result"));
                    // Assigning the shared field means later requests, such as the price lookup in
                    // loadVipProducts, build their URLs from the refreshed user's id.
                    AccountManager.getInstance().user = userBean;
                }

            }
        });
    }
}
