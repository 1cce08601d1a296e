/*
 * Handles the profile-settings network work: it uploads an avatar to Qiniu storage with a token
 * signed in the app, uploads a picture to the app's own upload endpoint, posts user updates, and
 * loads tag dictionaries. Every result goes back through the attached View2. A successful
 * updateUser replaces the user held by AccountManager. fetchTags reads that same user's sex and
 * stored selections, so a user must be loaded before it runs and its pre-selected tags follow the
 * latest update.
 */
package com.elletix.refinedtaste.view.settinginfo;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.ContentBean;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.DateUtils2;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.TimeUtils;
import com.elletix.refinedtaste.utils.qiniu.QiniuAuth;
import com.elletix.refinedtaste.utils.qiniu.QiniuConfig;
import com.elletix.refinedtaste.utils.qiniu.QiniuKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingInfoPresenter extends BasePresenter<SettingInfoContract.View2> implements SettingInfoContract.Presenter {

    private static final String HMAC_SHA1 = "HmacSHA1";
    private static final String CHARSET_UTF8 = "UTF-8";
    private String cachedValue;

    @Override
    public void uploadAvatar(String imgStr) {

        // The object key groups uploads into a folder named by the current date, and the file name
        // comes from the formatted current time with a .jpg suffix.
        final String key = "images/avatar/" + TimeUtils.getCurrentDate() + "/" + DateUtils2.format(TimeUtils.getCurrentTime()) + ".jpg";
        // The token is signed for this bucket and this exact key, so the put below must use the
        // same key string.
        final String token = QiniuAuth.create(QiniuKeys.ACCESS_KEY, QiniuKeys.SECRET_KEY).uploadToken(QiniuConfig.BUCKET, key);

        // 90-second connect and response timeouts, with uploads going to the HTTPS domain.
        Configuration config = new Configuration.Builder()
                .connectTimeout(90)
                .useHttps(true)            // 是否使用https上传域名
                .responseTimeout(90)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // imgStr is handed to put as the local file to upload. The trailing null uses default
        // upload options.
        uploadManager.put(imgStr, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo info, JSONObject response) {
                        LogUtils.log("UploadImg2Qiniu=====", k + ",\r\n " + info.toString() +",\r\n "+ info.error);
                        // On success the view gets the storage key built above, not a URL or the
                        // key string the callback reports.
                        if (info.isOK()) {
                            view.iconImg(key);//头像
                        } else {
                            // A failed upload only dismisses the loading view with a failure
                            // message; showMsg is not called here.
                            view.dismissLoadingViewWhenFailed("上传失败");
                        }
                    }
                }
                , null);
    }

    @Override
    public void updateUser(HttpHelper mHttpHelper, String params) {
        // params is sent as the raw request body without changes.
        mHttpHelper.postString(ApiConfig.BASE_URL + "app/user/updateUser", params, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                // The response can arrive after the view has detached, so nothing is parsed or
                // shown when view is null.
                if (view!=null) {
                    JSONObject jo = new JSONObject(json);
                    // org.json's getString turns a numeric 0 into "0", so both 0 and "0" count as
                    // success. A missing errorCode or result throws JSONException out of
                    // onSuccess.
                    if (jo.getString("errorCode").equals("0")) {
                        JSONObject ret = jo.getJSONObject("result");
                        // Replacing the shared user here is what makes later fetchTags calls mark
                        // the newly saved selections.
                        AccountManager.getInstance().user = UserBean.parseInstance(ret.toString());
                        view.Success();
                        view.dismissLoadingViewWhenSuccess("修改成功");
                    } else {
                        view.showMsg(jo.getString("errorMsg"));
                        view.dismissLoadingViewWhenFailed("修改失败");
                    }
                    // The dialog is dismissed on both branches, after the success or failure
                    // message has been shown.
                    view.dissDialog();
                }
            }

            @Override
            public void onError(String msg) {
                if (view!=null) {
                    view.dissDialog();
                    view.showMsg(msg);
                    view.dismissLoadingViewWhenFailed("修改失败");
                }
            }
        });
    }

    @Override
    public void uploadImages(HttpHelper mHttpHelper, String path) {
        // The loading view appears before the request starts and the dialog appears in onStart.
        // The failure paths below dismiss both, while the success path dismisses only the dialog.
        view.showLoadingView("上传图片...");
        List<String> paths = new ArrayList<>();
        paths.add(path);
        // The empty map means no extra form fields are sent with the file.
        Map<String, String> map = new HashMap<>();
        mHttpHelper.uploadFiles(paths, map, ApiConfig.UPLOAD_URL, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                view.showDialog();
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                LogUtils.log("上传图片", "onSuccess: " + json);
                view.dissDialog();
                JSONObject jo = new JSONObject(json);
                if (jo.getString("errorCode").equals("0")) {
                    JSONObject ret = jo.getJSONObject("result");
                    // result.path is an array, and iconImg is called once for each entry in order,
                    // so a view that keeps one value ends with the last path.
                    JSONArray ja=ret.getJSONArray("path");
                    for(int i=0;i<ja.length();i++){
                        String car=  ja.getString(i);
                        view.iconImg(ja.getString(i));
                    }
                } else {
                    view.dismissLoadingViewWhenFailed("上传失败");
                    view.showMsg(jo.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String msg) {
                view.dismissLoadingViewWhenFailed("上传失败");
                view.dissDialog();
                view.showMsg(msg);
            }
        });
    }

    @Override
    public void fetchTags(HttpHelper mHttpHelper) {
        // The current user's sex is put into the query string, so AccountManager must already hold
        // a user or this line and the request below fail.
        LogUtils.log("获取标签","=========="+ApiConfig.BASE_URL + "app/findUserDataDictionaryIos?sex=" +AccountManager.getInstance().user.getSex());

        mHttpHelper.get(ApiConfig.BASE_URL + "app/findUserDataDictionaryIos?sex=" +AccountManager.getInstance().user.getSex(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) throws JSONException {
                LogUtils.log("获取标签","=========="+s);
                JSONObject jo = new JSONObject(s);
                if (jo.getString("errorCode").equals("0")){
                    JSONObject result= jo.getJSONObject("result");
                    JSONArray voice=result.getJSONArray("语言");
                    List<ContentBean> voiceList = new ArrayList<>();
                    List<ContentBean> dateContentList = new ArrayList<>();
                    List<ContentBean> styleList = new ArrayList<>();
                    List<ContentBean> dateConditionList = new ArrayList<>();
                    List<ContentBean> emotionList = new ArrayList<>();
                    List<ContentBean> parkingList = new ArrayList<>();
                    // Each stored selection of the current user becomes a list of ids, used below
                    // only for contains checks.
                    List<String> dateConditionL  = DistanceFormatter2.toList(AccountManager.getInstance().user.getDateConditionList());
                    List<String> dateContentL  = DistanceFormatter2.toList(AccountManager.getInstance().user.getDateContentList());
                    List<String> emotionL  = DistanceFormatter2.toList(AccountManager.getInstance().user.getEmotionState());
                    List<String> styleL  = DistanceFormatter2.toList(AccountManager.getInstance().user.getStyleList());
                    List<String> voiceL  = DistanceFormatter2.toList(AccountManager.getInstance().user.getVoiceList());

                    // Each dictionary entry becomes a ContentBean whose select flag is true only
                    // when its id string is in the user's list. For example, if voiceL holds "3",
                    // the entry with id "3" is selected and all others are explicitly set to
                    // false.
                    for(int i=0;i<voice.length();i++){
                        JSONObject js = voice.getJSONObject(i);
                        ContentBean contentBean = new ContentBean();
                        contentBean.setId(js.getString("id"));
                        contentBean.setValue(js.getString("value"));
                        if(voiceL.contains(js.getString("id"))) {
                            contentBean.setSelect(true);
                        }else {
                            contentBean.setSelect(false);
                        }
                        voiceList.add(contentBean);
                    }
                    // The remaining categories follow the same pattern. If any expected array key
                    // is missing, getJSONArray throws and showList is never reached.
                    JSONArray style=result.getJSONArray("风格");
                    for(int i=0;i<style.length();i++){
                        JSONObject js = style.getJSONObject(i);
                        ContentBean contentBean = new ContentBean();
                        contentBean.setId(js.getString("id"));
                        if(styleL.contains(js.getString("id"))) {
                            contentBean.setSelect(true);
                        }else {
                            contentBean.setSelect(false);
                        }
                        contentBean.setValue(js.getString("value"));
                        styleList.add(contentBean);
                    }
                    JSONArray dateContent=result.getJSONArray("约会内容");
                    for(int i=0;i<dateContent.length();i++){
                        JSONObject js = dateContent.getJSONObject(i);
                        ContentBean contentBean = new ContentBean();
                        contentBean.setId(js.getString("id"));
                        contentBean.setValue(js.getString("value"));
                        if(dateContentL.contains(js.getString("id"))) {
                            contentBean.setSelect(true);
                        }else {
                            contentBean.setSelect(false);
                        }
                        dateContentList.add(contentBean);
                    }
                    JSONArray dateCondition=result.getJSONArray("约会条件");
                    for(int i=0;i<dateCondition.length();i++){
                        JSONObject js = dateCondition.getJSONObject(i);
                        ContentBean contentBean = new ContentBean();
                        contentBean.setId(js.getString("id"));
                        contentBean.setValue(js.getString("value"));
                        if(dateConditionL.contains(js.getString("id"))) {
                            contentBean.setSelect(true);
                        }else {
                            contentBean.setSelect(false);
                        }
                        dateConditionList.add(contentBean);
                    }
                    JSONArray emotionState=result.getJSONArray("感情状态");
                    for(int i=0;i<emotionState.length();i++){
                        JSONObject js = emotionState.getJSONObject(i);
                        ContentBean contentBean = new ContentBean();
                        contentBean.setId(js.getString("id"));
                        contentBean.setValue(js.getString("value"));
                        if(emotionL.contains(js.getString("id"))) {
                            contentBean.setSelect(true);
                        }else {
                            contentBean.setSelect(false);
                        }
                        emotionList.add(contentBean);
                    }
                    // Only the five filled lists are passed, in the parameter order View2.showList
                    // declares.
                    view.showList(styleList,dateContentList,dateConditionList,voiceList,emotionList);
                }
                else {
                    // A non-zero errorCode only shows the server message, and no lists are
                    // delivered.
                    view.showMsg(jo.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String s) {
                // Unlike onSuccess, this callback checks for a detached view before showing the
                // message.
                if (view!=null) {
                    view.showMsg(s);
                }
            }
        });
    }
}
