/*
 * Runs the actions of a user profile screen by turning each view request into an HTTP call through
 * the HttpHelper the caller passes in, then sending the JSON reply back to the attached view.
 * Every reply is read the same way: an errorCode of "0" means success with the payload under
 * "result", and any other code carries text under "errorMsg". The logged-in user's id is read from
 * the AccountManager singleton and sent as the "from" or "my" side of most requests, so a user
 * must be set there before those methods run. Order creation hands a payOrderId to the view, and
 * the payment methods post a body or form map that the caller builds. Most callbacks check view
 * against null, since the view held by BasePresenter may be gone when a reply arrives.
 */
package com.elletix.refinedtaste.view.homeuserinfo;

import android.text.TextUtils;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.bean.CertificationInfo;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.bean.UserPriceBean;
import com.elletix.refinedtaste.bean.WxPayBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own; the only shared field is the view inherited from BasePresenter, read
 * inside the callbacks, so each outcome goes to whichever view is attached when the reply lands.
 */
public class UserInfoPresenterImpl extends BasePresenter<UserInfoContract.UserInfoView>
        implements UserInfoContract.UserInfoPresenter {
    @Override
    public void loadCertificationInfo(HttpHelper httpHelper, String id) {
        // The id is concatenated as given, so a null id becomes the text "null" in the query
        // string.
        String url = ApiConfig.BASE_URL+"app/user/getCertificationInfo?userId=" + id;
        httpHelper.get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                // When no view is attached, the reply is not even parsed, so neither the result
                // nor the toast is produced.
                if (view != null) {
                    LogUtils.logDebug("TAG", "onSuccess: " + data);
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException if errorCode is absent; onSuccess declares
                    // that exception, so it propagates to HttpHelper instead of being handled
                    // here.
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals("0")) {
                        String result = jsonObject.getString("result");
                        // getString returns the JSON text of result even when it is an object, and
                        // that text is what CertificationInfo.parseInstance receives.
                        CertificationInfo certificationInfo = CertificationInfo.parseInstance(result);
                        view.onCerInfo(certificationInfo);
                    } else {
                        String errorMsg = jsonObject.getString("errorMsg");
                        // This is the only place in the class that reports a server error through
                        // showToast; every other method uses showMessage.
                        view.showToast(errorMsg);
                    }
                }
            }

            // A transport failure is ignored here, so the view gets no feedback when the request
            // itself fails.
            @Override
            public void onError(String error) {
            }

            @Override
            public void onStart() {
            }
        });
    }
    @Override
    public void getContactInfo(HttpHelper httpHelper,String id) {
        String url =  ApiConfig.BASE_URL+"app/user/viewContactInformation";
        Map map = new HashMap();
        // AccountManager.getInstance().user must be non-null, or this line throws before any
        // request is sent.
        map.put("fromId",AccountManager.getInstance().user.getId());
        map.put("toId",id);
        // postForm sends the map as form fields, unlike the GET calls in this class that carry
        // their ids in the query string.
        httpHelper.postForm(url, map, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                // A non-zero errorCode is dropped silently here; only a successful reply reaches
                // the view.
                JSONObject object = new JSONObject(data);
                String code = object.getString("errorCode");
                if (code.equals("0")){
                    JSONObject result = object.getJSONObject("result");
                    // Both wechat and oicq must be present in result, since getString throws if
                    // either is missing; the oicq value is passed to the view as the QQ argument.
                    String wechat = result.getString("wechat");
                    String QQ = result.getString("oicq");
                    view.returnContactInfo( wechat, QQ);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showMessage(error);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }


        /**
         * Both ids travel in the query string of a GET request, and the server's text is shown as
         * the message for both outcomes.
         */
        @Override
        public void addToBlacklist(HttpHelper httpHelper,String id) {
        String url = ApiConfig.BASE_URL+"app/user/addBlacklist?myUserId="+
                AccountManager.getInstance().user.getId()+"&otherUserId=" + id;
            httpHelper.get(url,new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    JSONObject object = new JSONObject(data);
                    LogUtils.logInfo("jonas_addBlackList_273", "[data] is " + data);
                    if (object.getString("errorCode").equals("0")){
                        // On success, result is read as a displayable string, not as an object.
                        view.showMessage(object.getString("result"));
                    }else {
                        view.showMessage(object.getString("errorMsg"));
                    }
                }
            }

            // A transport failure is not reported for this action.
            @Override
            public void onError(String error) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void loadUserInfo(HttpHelper httpHelper,String id) {
        String url = ApiConfig.BASE_URL+"app/user/getUserInfo?myUserId="+ AccountManager.getInstance().user.getId()+"&otherUserId=" + id;
        // The full URL, including both user ids, is logged before the request is sent.
        LogUtils.logDebug("资料传参","getInfo: "+url);
        httpHelper.get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    LogUtils.logDebug("TAG", "onSuccess: " + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals("0")) {
                        // optJSONObject returns null instead of throwing when result is missing or
                        // is not an object, so a success code with no profile just returns without
                        // telling the view.
                        JSONObject object = jsonObject.optJSONObject("result");
                        // A JSONObject renders as at least "{}", so in practice this return is
                        // taken only for a null result.
                        if (object == null||TextUtils.isEmpty(object.toString()))return;
                        UserBean userBean = UserBean.parseInstance(object.toString());
                        // The view receives both the parsed bean and the raw JSON text of the same
                        // result object.
                        view.onGetInfo(userBean,object.toString());
                    } else {
                        String errorMsg = jsonObject.getString("errorMsg");
                        view.showMessage(errorMsg);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {

                    view.showMessage(error);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void followUser(HttpHelper httpHelper,String id) {

        // Success calls a dedicated view callback that carries no payload; nothing under result is
        // read.
        String url =  ApiConfig.BASE_URL+"app/user/addFollowUser?myUserId="+ AccountManager.getInstance().user.getId()+"&otherUserId=" + id;
        httpHelper.get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals("0")) {
                        view.attentionSuccess();
                    } else {
                        String errorMsg = jsonObject.getString("errorMsg");
                        view.showMessage(errorMsg);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {

                    view.showMessage(error);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void unfollowUser(HttpHelper httpHelper,String id) {

        // Mirrors followUser against the delete endpoint; on success delattentionSuccess fires and
        // result is not read.
        String url =  ApiConfig.BASE_URL+"app/user/delFollowUser?myUserId="+ AccountManager.getInstance().user.getId()+"&otherUserId=" + id;
        httpHelper.get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals("0")) {
                        view.delattentionSuccess();
                    } else {
                        String errorMsg = jsonObject.getString("errorMsg");
                        view.showMessage(errorMsg);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {

                    view.showMessage(error);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void createPhotoOrder(HttpHelper httpHelper, Map map) {
        // The caller builds the whole form map; this method only picks the endpoint and handles
        // the reply.
        String url = ApiConfig.BASE_URL+"app/userOrder/addUserPhotoOrder" ;
        httpHelper.postForm(url, map, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    LogUtils.logDebug("购买相册返回","============" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals("0")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        // payOrderId is the only field read from result, and getString throws if
                        // it is missing.
                        view.returnOrderId(result.getString("payOrderId"));
                    } else {
                        String errorMsg = jsonObject.getString("errorMsg");
                        view.showMessage(errorMsg);
                    }
                    // dissDialog runs after either branch, so the pay dialog opened in onStart is
                    // closed whether or not the order was created.
                    view.dissDialog();
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {

                    view.showMessage(error);
                    view.dissDialog();
                }
            }

            // The pay dialog opens when the request starts, and the success and error paths both
            // close it.
            @Override
            public void onStart() {
                if (view != null) {
                    view.showPayDialog();
                }
            }
        });
    }

    @Override
    public void createContactOrder(HttpHelper httpHelper, Map map) {
        // The reply is handled exactly as in createPhotoOrder; only the endpoint differs, and the
        // raw reply is not logged.
        String url = ApiConfig.BASE_URL+"app/userOrder/addUserContactOrder" ;
        httpHelper.postForm(url, map, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals("0")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        view.returnOrderId(result.getString("payOrderId"));
                    } else {
                        String errorMsg = jsonObject.getString("errorMsg");
                        view.showMessage(errorMsg);
                    }
                    view.dissDialog();
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {

                    view.showMessage(error);
                    view.dissDialog();
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.showPayDialog();
                }
            }
        });
    }


    @Override
    public void requestSign(HttpHelper httpHelper, String body) {
        // The body goes as a raw string to PAYMENT_URL rather than to a BASE_URL path, and on
        // success result reaches the view unparsed through returnSign.
        String url =  ApiConfig.PAYMENT_URL;
        httpHelper.postString(url, body, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals("0")) {
                        String result = jsonObject.getString("result");
                        view.returnSign(result);
                    } else {
                        String errorMsg = jsonObject.getString("errorMsg");
                        view.showMessage(errorMsg);
                    }
                    // onStart here opens nothing, so this call closes the pay dialog that one of
                    // the order methods showed in its own onStart.
                    view.dissDialog();
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    // On failure the dialog is closed before the message appears, which is the
                    // reverse of the order used on the success path.
                    view.dissDialog();

                    view.showMessage(error);
                }

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void requestWxPay(HttpHelper httpHelper, String body) {
        // Uses the same endpoint and raw-body style as requestSign; the difference is that result
        // is parsed into a WxPayBean and passed to signWx.
        String url =  ApiConfig.PAYMENT_URL;
        httpHelper.postString(url, body, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    LogUtils.logDebug("TAG", "onSuccess: " + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals("0")) {
                        String result = jsonObject.getString("result");

                        WxPayBean wxPayBean = WxPayBean
                                .parseInstance(result);
                        view.signWx(wxPayBean);
                    } else {
                        String errorMsg = jsonObject.getString("errorMsg");
                        view.showMessage(errorMsg);
                    }
                    view.dissDialog();
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.dissDialog();

                    view.showMessage(error);
                }

            }

            @Override
            public void onStart() {

            }
        });
    }

    // Uses the contact information endpoint; a success code means chatting is allowed.
    @Override
    public void checkChat(HttpHelper httpHelper,String id) {
        // Sends the same endpoint and form as getContactInfo, but only the errorCode decides the
        // boolean, and result is never read.
        String url =  ApiConfig.BASE_URL+"app/user/viewContactInformation";
        Map map = new HashMap();
        map.put("fromId",AccountManager.getInstance().user.getId());
        map.put("toId",id);
        httpHelper.postForm(url, map, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                String code = object.getString("errorCode");
                if (code.equals("0")){
                    view.returnChat(true);
                }else {
                    view.returnChat(false);
                }
            }

            // A transport failure shows a message but never calls returnChat, so the view receives
            // no boolean in that case.
            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showMessage(error);
                }
            }

            @Override
            public void onStart() {
            }
        });

    }

    @Override
    public void loadContactExpiryDate(HttpHelper httpHelper) {
        // The request carries no user id or other parameter.
        String url =  ApiConfig.BASE_URL+"app/userOrder/getContactExpiryDate";
        httpHelper.get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.logDebug("TAG", "sadasdasonSuccess: " + data);
                JSONObject jsonObject = new JSONObject(data);
                String errorCode = jsonObject.getString("errorCode");
                if (errorCode.equals("0")) {
                    // optString falls back to "" when result is missing, and the isEmpty check
                    // then drops that case without reaching the view.
                    String result = jsonObject.optString("result","");
                    if (TextUtils.isEmpty(result))return;
                    // Unlike most callbacks here, the view check comes after parsing, so a
                    // detached view still costs a parse but receives nothing.
                    if (view != null) {
                        view.returnDay(result);
                    }
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onStart() {
            }
        });

    }

    @Override
    public void loadPrice(HttpHelper httpHelper) {
        // type is fixed at 3 for every call from this class, and the logged-in user's id selects
        // whose prices are returned.
        String url = ApiConfig.BASE_URL + "app/userOrder/getUserPriceAndPayType?"+"userId="+ AccountManager.getInstance().user.getId()+"&type=3";
        httpHelper.get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.logInfo("jonas_price", "data is " + data);
                if (view != null) {
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals("0")) {
                        String result = jsonObject.getString("result");
                        // result is passed as JSON text to UserPriceBean.parseInstance, and the
                        // bean goes to setPrice.
                        UserPriceBean parseInstance = UserPriceBean.parseInstance(result);
                        view.setPrice(parseInstance);
                    } else  {
                        String errorMsg = jsonObject.getString("errorMsg");
                        view.showMessage(errorMsg);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showMessage(error);
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void payByBalance(HttpHelper httpHelper, Map map) {

        // The loading view is shown right away, before the request, and without a null check, so a
        // view must be attached whenever payByBalance is called.
        view.showLoadingView("正在支付");
        String url = ApiConfig.BASE_URL+"app/user/payByBalance";
        httpHelper.postForm(url, map, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    LogUtils.logDebug("TAG", "onSuccess: " + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("errorCode");
                    // There are three outcomes: "0" is success, "-2" dismisses the loader with one
                    // failure text, and any other code dismisses it with a different text; both
                    // failure branches then show the server's errorMsg.
                    if (errorCode.equals("0")) {
                        view.paySuccess();
                        // The value is discarded, but the call still throws JSONException if
                        // result is missing, and that happens after paySuccess has already run.
                        jsonObject.getString("result");
                        view.dismissLoadingViewWhenSuccess("支付成功");

                    } else if(errorCode.equals("-2")){
                        view.dismissLoadingViewWhenFailed("支付失败");
                        String errorMsg = jsonObject.getString("errorMsg");
                        view.showMessage(errorMsg);
                    }else{
                        view.dismissLoadingViewWhenFailed("密码错误");
                        String errorMsg = jsonObject.getString("errorMsg");
                        view.showMessage(errorMsg);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    // A transport failure only dismisses the loader with the failure text; there
                    // is no server errorMsg to show.
                    view.dismissLoadingViewWhenFailed("支付失败");
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void payByBonus(HttpHelper httpHelper, Map map) {

        // Follows the same flow as payByBalance against the bonus endpoint, with the same loader
        // rule and the same three-way errorCode split.
        view.showLoadingView("正在支付");
        String url = ApiConfig.BASE_URL+"app/user/payByBonus";
        httpHelper.postForm(url, map, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    LogUtils.logDebug("TAG", "onSuccess: " + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("errorCode");
                    // A success code calls paySuccess before the loader is dismissed, so the view
                    // learns of the payment while the loader is still showing.
                    if (errorCode.equals("0")) {
                        view.paySuccess();
                        jsonObject.getString("result");
                        view.dismissLoadingViewWhenSuccess("支付成功");

                    } else if(errorCode.equals("-2")){
                        view.dismissLoadingViewWhenFailed("支付失败");
                        String errorMsg = jsonObject.getString("errorMsg");
                        view.showMessage(errorMsg);
                    }else{
                        view.dismissLoadingViewWhenFailed("密码错误");
                        String errorMsg = jsonObject.getString("errorMsg");
                        view.showMessage(errorMsg);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.dismissLoadingViewWhenFailed("支付失败");
                }
            }

            @Override
            public void onStart() {
            }
        });
    }
}
