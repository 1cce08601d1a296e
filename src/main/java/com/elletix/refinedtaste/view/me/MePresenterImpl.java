/*
 * Loads the signed-in user's profile, certification state, album and order counts, and posts
 * photo-permission changes. Each request goes out as a GET or form POST through the caller's
 * HttpHelper, and its JSON reply must carry errorCode "0" before the view is told anything. Every
 * URL reads the user id from AccountManager's shared user, and loadUserInfo replaces that user
 * before it chains the certification request. The view field is checked again inside callbacks
 * because it may be null by the time a reply arrives. Failed requests in the load methods are
 * silent; only updatePhotoPermission reports errors and drives the progress dialog.
 */
package com.elletix.refinedtaste.view.me;

import android.util.Log;

import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.PhotoBean;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MePresenterImpl extends BasePresenter<MeContract.MeView> implements MeContract.MePresenter {


    @Override
    public void loadUserInfo(HttpHelper mHttpHelper) {
        // Only this load method returns early when there is no view; the others still send their
        // request and check view in the callback.
        if (view == null)
            return;

        //获取用户信息
        String getUserInfos = ApiConfig.BASE_URL + "app/user/refreshUserInfo?id=" + AccountManager.getInstance().user.getId();
        mHttpHelper.get(getUserInfos, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {

                LogUtils.print("更新用户信息=====" ,data);

                JSONObject jsonObject = new JSONObject(data);
                // getString throws JSONException when errorCode is missing, and onSuccess declares
                // it rather than catching it. A code other than "0" leaves the view and the shared
                // user untouched.
                String errorCode = jsonObject.getString("errorCode");
                if (errorCode.equals("0")) {
                    //保存用户信息
                    UserBean userBean = UserBean.parseInstance(jsonObject.getString("result"));
                    // The shared user is replaced before the certification URL is built, so that
                    // request uses the id from the refreshed profile.
                    AccountManager.getInstance().user = userBean;
                    if (view != null) {
                        view.onUserInfoLoaded();
                    }

                    JSONObject object = jsonObject.optJSONObject("result");
                    if (object == null)
                        return;
                    // sex is kept as a string, "-1" when absent, and made final so the nested
                    // callback can pass it on.
                    final String sex = object.optString("sex", "-1");
                    //获取个人审核信息
                    String getInfo = ApiConfig.BASE_URL + "app/user/getCertificationInfo?userId=" + AccountManager.getInstance().user.getId();

                    // The certification request is only sent after a successful profile refresh
                    // with a non-null result object.
                    mHttpHelper.get(getInfo, new HttpHelper.HttpCallback() {
                        @Override
                        public void onSuccess(String data) throws JSONException {
                            Log.d("juno", "getCertificationInfo => data = " + data);
                            JSONObject jsonObject = new JSONObject(data);
                            String errorCode = jsonObject.getString("errorCode");
                            if (errorCode.equals("0")) {
                                JSONObject des = jsonObject.optJSONObject("result");
                                if (des == null)
                                    return;
                                // state falls back to 2 when the result object has no state field.
                                int primaryState = des.optInt("state", 2);

                                if (view != null) {
                                    view.showCertification(sex, primaryState);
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
    public void loadPhotos(HttpHelper mHttpHelper) {
        // No early view check here; the request goes out anyway and the reply is dropped if no
        // view is attached.
        String address = ApiConfig.BASE_URL + "app/user/getUserPhotoInfo?userId=" + AccountManager.getInstance().user.getId();
        LogUtils.print("获取相册==============", address);
        mHttpHelper.get(address, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    LogUtils.print("获取相册==============", data);
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals("0")) {
                        ArrayList<String> imageList = new ArrayList<>();
                        ArrayList<String> idList = new ArrayList<>();
                        // Photos sit at result.result, and a missing level throws out of
                        // onSuccess. The count shown is the array length as text: three photos
                        // give "3".
                        JSONArray imgUrlArray = jsonObject.getJSONObject("result").getJSONArray("result");
                        view.showPhotoCount("" + jsonObject.getJSONObject("result").getJSONArray("result").length());
                        for (int i = 0; i < imgUrlArray.length(); i++) {
                            JSONObject object = imgUrlArray.getJSONObject(i);
                            String id = object.getString("id");
                            String url = object.getString("photoUrl");
                            PhotoBean bean = new PhotoBean();
                            bean.setId(id);
                            bean.setUrl(url);
                            imageList.add(url);
                            idList.add(id);
                        }
                        //翻转
                        Collections.reverse(imageList);
                        Collections.reverse(idList);
                        // The two lists were reversed together, so index i still pairs a URL with
                        // its id. A server order p1, p2, p3 reaches the view as p3, p2, p1.
                        view.showPhotos(imageList, idList);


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
    public void loadOrderCounts(HttpHelper mHttpHelper) {
        String countUrl = ApiConfig.BASE_URL + "app/userOrder/getUserOrderCount?myUserId=" + AccountManager.getInstance().user.getId();
        mHttpHelper.get(countUrl, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.print("tomoNumber", "onSuccess: " + data);

                JSONObject jsonObject = new JSONObject(data);
                String errorCode = jsonObject.getString("errorCode");
                if (errorCode.equals("0")) {
                    // Each count comes as a string under a status key and goes through
                    // Integer.parseInt. A missing key or a non-numeric value throws, and then no
                    // counts are shown.
                    int allNum = Integer.parseInt(jsonObject.getJSONObject("result").getString("全部"));//全部单
                    int wdhue = Integer.parseInt(jsonObject.getJSONObject("result").getString("待确认"));//待确认
                    int ydjs = Integer.parseInt(jsonObject.getJSONObject("result").getString("已结束"));//已结束
                    int wdpj = Integer.parseInt(jsonObject.getJSONObject("result").getString("待评价"));//待评价
                    int wdmm = Integer.parseInt(jsonObject.getJSONObject("result").getString("待见面"));//代见面
                    if (view != null) {
                        // The values are reordered to match showOrderCounts: wdmm goes third and
                        // ydjs last. For example, all 5, to-confirm 1, finished 2, to-rate 1 and
                        // to-meet 1 become (5, 1, 1, 1, 2).
                        view.showOrderCounts(allNum, wdhue, wdmm, wdpj, ydjs);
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
    public void updatePhotoPermission(HttpHelper mHttpHelper, Map params) {
        // onStart shows the dialog, and both the success and error paths dismiss it.
        mHttpHelper.postForm(ApiConfig.BASE_URL + "app/user/updateUserPhotoPermission", params, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null) {
                    JSONObject jsonObject = new JSONObject(data);
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals("0")) {
                        view.Success();
                    } else {
                        // A non-"0" code shows the server's errorMsg instead of calling Success.
                        view.showMessage(jsonObject.getString("errorMsg"));
                    }
                    // The dialog is dismissed after either outcome, once the result has been
                    // reported.
                    view.dissDialog();
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    // On failure the dialog closes first, then the error text from HttpHelper is
                    // shown.
                    view.dissDialog();
                    view.showMessage(error);
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.showDialog();
                }
            }
        });
    }

    /**
     * 文本敏感词检测
     *
     */
    public void checkSpam(HttpHelper httpHelper) {
        // Posts a fixed text as the content form field to an external text-moderation endpoint.
        // The reply and the same text then go to filterSensitiveWords.
        Map<String, Object> map = new HashMap<>();
        map.put("content", "操你妈的大血逼");
        String url = "https://aip.baidubce.com/rest/2.0/antispam/v2/spam?access_token=YOUR_ACCESS_TOKEN";
        httpHelper.postForm(url, map, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                filterSensitiveWords(data, "操你妈的大血逼");
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    //敏感词处理
    private void filterSensitiveWords(String data, String pay) {

        LogUtils.log("tomoShabi", "[data] is " + data);
        // 1、是否含有敏感词
        // 2、是否需要人工处理
        BaiduLabel label = BaiduLabel.parseInstance(data);
        // Primary labels mark words to replace and secondary labels mark words for manual review.
        // Both passes run in that order, each on the text the previous pass produced. The result
        // is only logged.
        List<BaiduLabel.LabelResult.LabelItem> rejectWords = label.getResult().getPrimaryLabels();//需要替换的词
        List<BaiduLabel.LabelResult.LabelItem> reviewWords = label.getResult().getSecondaryLabels();//需要进人工审核的词
        pay = replaceSensitiveWords(pay, rejectWords);
        pay = replaceSensitiveWords(pay, reviewWords);
        LogUtils.log("tomoShabi", "[data 4] is " + pay);

    }

    /**
     * Returns pay with every keyword of the given labels replaced by a bleep marker. When a label
     * has rank 4, the whole text becomes a single bleep instead.
     */
    private String replaceSensitiveWords(String pay, List<BaiduLabel.LabelResult.LabelItem> rejectWords) {
        // A null list returns the text unchanged; an empty list also falls through to return it
        // unchanged.
        if (rejectWords == null)
            return pay;
        List<String> all = new ArrayList<>();
        for (BaiduLabel.LabelResult.LabelItem rejectWord : rejectWords) {
            // A rank-4 label replaces the whole text and stops collecting keywords. Keywords
            // gathered from earlier labels are still applied to the replacement below.
            if (rejectWord.getRank() == 4) {
                pay = "哔~哔~哔~";
                break;
            }
            List<String> obj = rejectWord.getKeywords();
            //需要剔除的敏感词
            if (obj != null && obj.size() > 0)
                all.addAll(obj);
        }
        //替换String里面的敏感词
        if (all.size() > 0) {
            //匹配敏感词，一个一个匹配
            for (String string : all) {
                // Keywords are applied in list order with String.replace, so every occurrence is
                // replaced. For example, keywords [ab, b] on "abab" give "[哔~][哔~]", and then b
                // matches nothing.
                if (pay.contains(string)) {
                    pay = pay.replace(string, "[哔~]");
                }
            }
        }
        return pay;
    }
}
