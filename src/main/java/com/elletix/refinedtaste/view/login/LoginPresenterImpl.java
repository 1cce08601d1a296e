/*
 * Signs a user in through one of three server endpoints and, on success, sends the screen to its
 * main page. Password login posts phone, password and device fields, then on a zero error code
 * stores the credentials and user, sets a push alias, and logs into the JMessage IM service, which
 * may first register the user there. The other two logins post a body the caller already built and
 * go straight to the main page. Every path reports progress and failure through the `view` field
 * inherited from BasePresenter, and all of them write the logged-in UserBean into the
 * AccountManager singleton.
 */
package com.elletix.refinedtaste.view.login;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    /**
     * Builds the request body from phone, password, the device token held in MyApplication and a
     * fixed deviceType of "1", then posts it to the app/user/login path; the loading view stays up
     * until the IM step ends in startMain or an error.
     */
    @Override
    public void loginWithPassword(HttpHelper httpHelper, final String phone , final String password, final Context context) {

        JSONObject jsonObject = new JSONObject();
        // A failing put is only printed, so the request is still sent with whatever fields were
        // added before the failure.
        try {
            jsonObject.put("phone",phone);
            jsonObject.put("password",password);
            jsonObject.put("deviceToken", MyApplication.umeng_deviceToken);
            jsonObject.put("deviceType","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.debug("登录======", ApiConfig.BASE_URL + "app/user/login");
        httpHelper.postString(ApiConfig.BASE_URL + "app/user/login", jsonObject.toString(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                // Every callback checks view because it can be null when the response arrives; in
                // that case the result is dropped with no UI update.
                if (view != null) {
                    view.showLoadingView("正在登录...");
                }
            }
            @Override
            public void onError(String errMsg) {
                if (view != null) {
                    view.dismissLoadingViewWhenFailed("登录失败，请重试");
                    view.showToast(errMsg);
                }
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    LogUtils.debug("登录=====", "onSuccess: "+data);
                    JSONObject jsonObject = new JSONObject(data);
                    // The error code is compared as the string "0"; if the key is missing,
                    // getString throws JSONException, which leaves onSuccess through its throws
                    // clause.
                    if (jsonObject.getString("errorCode").equals("0")) {
                        // Only this path saves phone, password and user ID through SpUtils; the
                        // SMS and token paths set the user ID only on MyApplication.
                        SpUtils.savePhone(phone);
                        SpUtils.savePassword(password);
                        // The id falls back to an empty string when the result object has no id
                        // field.
                        final String userID =  jsonObject.optJSONObject("result").optString("id","");
                        SpUtils.saveUserId(userID);
                        MyApplication.setUserId(context,userID);
                        Log.e("uiuo",userID);
                        // The user is parsed from the string form of "result" and replaces
                        // whatever user the AccountManager singleton held before.
                        final UserBean userBean = UserBean.parseInstance(jsonObject.getString("result"));

                        AccountManager.getInstance().user = userBean;

                        // The alias is the user's id and no tags are passed; the result comes back
                        // later through gotResult, and the login flow below does not wait for it.
                        JPushInterface.setAliasAndTags(view.getContext(), userBean.getId(), null, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String alias, Set<String> set) {
                                String logs ;
                                switch (i) {
                                    case 0:
                                        logs = "Set tag and alias success=====" + alias;
                                        LogUtils.debug("别名====",logs);
                                        break;

                                    // Per its own log text, code 6002 is a timeout; the code then
                                    // posts message 101, carrying the alias, to CtAuth's shared
                                    // handler with a delay of 1000 * 60 = 60000 ms.
                                    case 6002:
                                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.====="+alias;
                                        LogUtils.debug("别名====",logs);
                                        // 60 秒后重试
                                        Handler mHandler = CtAuth.mHandler;
                                        mHandler.sendMessageDelayed(mHandler.obtainMessage(101, alias), 1000 * 60);
                                        break;

                                    // Any other nonzero code is only logged, so a failed alias
                                    // never blocks the login.
                                    default:
                                        logs = "Failed with errorCode = " + i;
                                        LogUtils.debug("别名====",logs+"====="+alias);
                                }
                            }
                        });

                        LogUtils.debug("登录=====",userBean.getNickName()+"------------"+userBean.getJmessageUsername());
                        // The IM login uses the JMessage username from the server result, not the
                        // phone number, and the nickname is passed along in case the user must be
                        // registered first.
                        loginIM(userBean.getNickName(),userBean.getJmessageUsername());
                    } else {
                        view.dismissLoadingViewWhenFailed("登录失败，请重试");
                        view.showToast(jsonObject.getString("errorMsg"));
                    }
                }
            }
        });
    }

    /**
     * Posts the caller-built body unchanged to the app/user/weixinLogin path. On success it sets
     * the user ID and AccountManager user and opens the main page directly, with no saved
     * credentials, no push alias and no IM login.
     */
    @Override
    public void loginWithSms(HttpHelper httpHelper, String bodyParams , final Context context) {
        httpHelper.postString(ApiConfig.BASE_URL + "app/user/weixinLogin", bodyParams, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoadingView("正在登录...");
                }
            }
            @Override
            public void onError(String errMsg) {
                if (view != null) {
                    view.dismissLoadingViewWhenFailed("登录失败，请重试");
                    view.showToast(errMsg);
                }
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    LogUtils.debug("TAG", "onSuccess: "+data);
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("errorCode").equals("0")) {
                        final String userID =  jsonObject.optJSONObject("result").optString("id","");
                        MyApplication.setUserId(context,userID);
                        Log.e("uiuo",userID);
                        AccountManager.getInstance().user = UserBean.parseInstance(jsonObject.getString("result"));
                        view.startMain();
                    } else {
                        view.dismissLoadingViewWhenFailed("登录失败，请重试");
                        view.showToast(jsonObject.getString("errorMsg"));
                    }
                }
            }
        });
    }
    /**
     * Same flow as loginWithSms, differing only in the app/user/qqLogin path.
     */
    @Override
    public void loginWithToken(HttpHelper httpHelper, String bodyParams , final Context context) {
        httpHelper.postString(ApiConfig.BASE_URL + "app/user/qqLogin", bodyParams, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoadingView("正在登录...");
                }
            }
            @Override
            public void onError(String errMsg) {
                if (view != null) {
                    view.dismissLoadingViewWhenFailed("登录失败，请重试");
                    view.showToast(errMsg);
                }
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    LogUtils.debug("TAG", "onSuccess: " + data);
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("errorCode").equals("0")) {
                        final String userID =  jsonObject.optJSONObject("result").optString("id","");
                        MyApplication.setUserId(context,userID);
                        Log.e("uiuo", userID);
                        AccountManager.getInstance().user = UserBean.parseInstance(jsonObject.getString("result"));
                        view.startMain();
                    } else {
                        view.dismissLoadingViewWhenFailed("登录失败，请重试");
                        view.showToast(jsonObject.getString("errorMsg"));
                    }
                }
            }
        });
    }

    /**
     * 极光的登录
     */
    private void loginIM(final String nickName,final String username){
        LogUtils.debug("极光IM=========loginIM",nickName+username);
        // The password is a fixed literal that must stay identical to the one registerIM registers
        // with, or a newly registered user could not log in.
        JMessageClient.login(username, "123456", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                LogUtils.debug("极光IM=========loginIM",i+s);
                if (view == null) {
                    return;
                }
                // Code 0 opens the main page; the RegisterOptionalUserInfo built here is not
                // passed to any call.
                if (i == 0) {
                    RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
                    info.setNickname(nickName);
                    view.startMain();
                } else if (i == 801003) {
                    registerIM(nickName,username);
                }else {
                    // The numeric code is appended to the message, so a code of 801004 produces
                    // text ending in "801004".
                    view.dismissLoadingViewWhenFailed("登录失败，请凭借编码联系客服人员"+i);
                    view.showToast(s);
                }
            }
        });
    }
    /**
     *  极光注册
     */
    private void registerIM(final String nickName,final String username){
        LogUtils.debug("极光IM=========registerIM",nickName+username);
        // The nickname from the server's user record is attached as optional profile info at
        // registration.
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
        info.setNickname(nickName);
        JMessageClient.register(username, "123456", info, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                LogUtils.debug("极光IM=========registerIM",i+s);
                if (view == null) {
                    return;
                }
                // A successful registration goes back through loginIM, so startMain is reached
                // only after a completed IM login.
                if (i == 0){
                    loginIM(nickName,username);
                }else if (i == 898001) {
                    loginIM(nickName,username);
                } else {
                    // Any other registration code ends the flow with the same code-bearing message
                    // used in loginIM.
                    view.dismissLoadingViewWhenFailed("登录失败，请凭借编码联系客服人员"+i);
                    view.showToast(s);
                }
            }
        });
    }

}
