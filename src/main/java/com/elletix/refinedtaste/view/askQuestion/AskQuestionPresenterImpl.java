/*
 * Publishes a question in two stages: each local photo is uploaded to Qiniu storage, then a JSON
 * body with the text, target user and uploaded keys is posted to the server. Uploads are
 * asynchronous, so a shared counter decides when all are done, and whichever callback completes
 * the count triggers the submit. Paths that uploaded successfully are remembered together with
 * their keys, so a retry after a failed upload or post reuses them instead of uploading again. The
 * view's loading indicator is shown at the start and dismissed with success or failure at the end.
 */
package com.elletix.refinedtaste.view.askQuestion;

import androidx.collection.ArraySet;

import com.qiniu.android.storage.UploadManager;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.DateUtils2;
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestionPresenterImpl extends BasePresenter<AskQuestionContract.AskQuestionView> implements AskQuestionContract.AskQuestionPresenter{
    /**
     * Kept across calls to publishQuestion: the paths already uploaded and the storage key each
     * one received.
     */
    private Set<String> uploadedPaths = new ArraySet<String>();
    private Map<String, String> uploadedKeys = new HashMap<>();
    @Override
    public void publishQuestion(HttpHelper helper,String aboutUserId,String content,List<String> photos) {
        uploadPhotosAndPublish(helper,aboutUserId,photos,content);
    }

    /**
     * 上传图片
     *
     * @param phones 照片地址列表
     */
    private void uploadPhotosAndPublish(final HttpHelper helper,String aboutUserId,List<String> phones,String content) {

        view.showLoadingView("发布中");
        UploadManager uploadManager = new UploadManager(QiniuConfig.configuration());
        final List<String> photos = new ArrayList<>();

        // With no photos the question is submitted at once with an empty photo list.
        if (phones.size() > 0) {
            // Single-element array so the upload callbacks can increment it; e.g. with 3 photos,
            // one cached and two uploaded, the submit runs in the second upload callback.
            final int[] count = {0};
            // Numbers only the fresh uploads in this call, keeping keys built in the same call
            // distinct even when their time parts match.
            int i = 0;
            for (final String path : phones) {
                // A path uploaded on an earlier attempt counts at once and reuses its stored key;
                // if every photo is cached, the submit runs from inside this loop.
                if(uploadedPaths !=null && uploadedPaths.size() >0  && uploadedPaths.contains(path)){
                    count[0]++;
                    photos.add(uploadedKeys.get(path));
                    if (count[0] == phones.size()) submitQuestion(helper,aboutUserId, content, photos);
                }else{
                    // 上传图片
                    String key = "images/question/" + TimeUtils.getDate() + "/" + DateUtils2.format(TimeUtils.getTime()) + "_" + i++ + ".png";
                    QiniuAuth auth2 = QiniuAuth.create(QiniuKeys.accessKey,QiniuKeys.secretKey);
                    String token2 = auth2.uploadToken(QiniuConfig.bucket, key);
                    // Keys are appended to photos as callbacks arrive, so their order follows
                    // completion rather than the selection order.
                    uploadManager.put(path, key, token2, (key1, info, response) -> {
                        LogUtils.info("qiniu", key1 + ",\r\n " + info + ",\r\n ");
                        // On failure the loading view is dismissed and the count never reaches the
                        // total, so nothing is submitted; uploads that did succeed stay cached for
                        // the next attempt.
                        if (info.isOK()) {
                            uploadedPaths.add(path);
                            uploadedKeys.put(path, key);
                            count[0]++;
                            photos.add(key);
                            if (count[0] == phones.size()) submitQuestion(helper,aboutUserId, content, photos);
                        } else view.dismissLoadingViewWhenFailed("发布失败");
                    }, null);
                }

            }
        } else submitQuestion(helper,aboutUserId,content, photos);
    }

    /**
     *
     * 提交提问
     * @param photos 照片qiniu地址
     * @param content 提问内容
     */
    private void submitQuestion(final HttpHelper helper,String aboutUserId,String content, List<String> photos) {
        // The body carries the creator id from the logged-in account, the text, the target id, and
        // userQuestionPhotos as one object with a photoUrl per key.
        JSONObject json = new JSONObject();
        try {
            json.put("createUserId", AccountManager.getInstance().user.getId());
            json.put("questionContent", content);
            json.put("aboutUserId", aboutUserId);
            JSONArray jsonArray = new JSONArray();
            for (String photoStr : photos) {
                JSONObject obj = new JSONObject();
                obj.put("photoUrl", photoStr);
                jsonArray.put(obj);
            }
            json.put("userQuestionPhotos", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        // The callbacks check view for null before touching it.
        helper.postString(ApiConfig.BASE_URL + "app/userQuestion/publicQuestion", s, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String error) {
                if (view != null) view.dismissLoadingViewWhenFailed("发布失败");
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                if (view != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    // errorCode "0" means success, so the loading view closes and the screen
                    // finishes; any other code shows the response's errorMsg.
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals("0")) {
                        view.dismissLoadingViewWhenSuccess("发布成功");
                        view.publicFinish();
                    } else {
                        // show error
                        view.dismissLoadingViewWhenFailed("发布失败");
                        view.showToast(jsonObject.getString("errorMsg"));
                    }
                }
            }
        });
    }
}
