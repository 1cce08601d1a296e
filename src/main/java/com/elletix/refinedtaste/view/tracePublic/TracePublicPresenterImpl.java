/*
 * Publishes a trace in two stages. Without photos it posts straight away. Otherwise it uploads
 * each photo to Qiniu with its own key and token, collects the returned keys in pick order, and
 * posts once the last upload succeeds. Arrays shared across the async callbacks count completions
 * and stop everything after the first failure. The loading view opened at the start is closed by
 * the outcome of the upload or the post.
 */
package com.elletix.refinedtaste.view.tracePublic;

import com.qiniu.android.storage.UploadManager;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.DateUtils2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.TimeUtils;
import com.elletix.refinedtaste.utils.qiniu.QiniuAuth;
import com.elletix.refinedtaste.utils.qiniu.QiniuConfig;
import com.elletix.refinedtaste.utils.qiniu.QiniuKeys;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TracePublicPresenterImpl extends BasePresenter<TracePublicContract.TracePublicView> implements TracePublicContract.TracePublicPresenter {

    @Override
    public void publishTrace(HttpHelper helper, String content, List<String> photos) {
        view.showLoadingView("发布中");
        if (photos.isEmpty()) {
            submitTrace(helper, content, new ArrayList<String>());
            return;
        }
        UploadManager uploadManager = new UploadManager(QiniuConfig.configuration());
        // 按选图顺序保存七牛地址，全部传完再发布；任何一张失败则整次发布失败
        final String[] keys = new String[photos.size()];
        // One-element arrays give the lambdas shared mutable state, since captured locals must be
        // effectively final.
        final int[] count = {0};
        final boolean[] failed = {false};
        for (int i = 0; i < photos.size(); i++) {
            final int index = i;
            // The key joins a date folder, a formatted time and the index, for example a _2 suffix
            // for the third photo. Photos of one publish therefore differ even when the time
            // strings match.
            String key = "images/trace/" + TimeUtils.getDate() + "/" + DateUtils2.format(TimeUtils.getTime()) + "_" + i + ".png";
            String token = QiniuAuth.create(QiniuKeys.accessKey, QiniuKeys.secretKey).uploadToken(QiniuConfig.bucket, key);
            uploadManager.put(photos.get(i), key, token, (uploadedKey, info, response) -> {
                // Callbacks arriving after a failure, or after the view has detached, are ignored,
                // so the error is shown only once.
                if (failed[0] || view == null) return;
                if (!info.isOK()) {
                    failed[0] = true;
                    view.dismissLoadingViewWhenFailed("发布失败");
                    view.showToast("图片上传失败，请重试");
                    return;
                }
                // Keys are stored by index, not by arrival order, because uploads may finish out
                // of order.
                keys[index] = uploadedKey;
                // Pre-increment: with three photos, the third success makes the count 3, which
                // equals keys.length, and triggers the post exactly once.
                if (++count[0] == keys.length) {
                    List<String> photoKeys = new ArrayList<>();
                    for (String k : keys) photoKeys.add(k);
                    submitTrace(helper, content, photoKeys);
                }
            }, null);
        }
    }

    private void submitTrace(HttpHelper helper, String content, List<String> photoKeys) {
        JSONObject json = new JSONObject();
        try {
            json.put("createUserId", AccountManager.getInstance().user.getId());
            json.put("contentText", content);
            JSONArray photos = new JSONArray();
            // With no photos the array stays empty and the post carries only the text.
            for (String key : photoKeys) {
                photos.put(new JSONObject().put("photoUrl", key));
            }
            json.put("userTracePhotos", photos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.postString(ApiConfig.BASE_URL + "app/userTrace/publicTrace", json.toString(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorMsg) {
                if (view != null) view.dismissLoadingViewWhenFailed("发布失败");
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                if (view == null) return;
                JSONObject jsonObject = new JSONObject(result);
                // errorCode "0" means success. Any other code closes the loading view as failed
                // and shows the server's errorMsg.
                if (jsonObject.getString("errorCode").equals("0")) {
                    view.dismissLoadingViewWhenSuccess("发布成功");
                    view.showToast("发布成功");
                    view.publicFinish();
                } else {
                    view.dismissLoadingViewWhenFailed("发布失败");
                    view.showToast(jsonObject.getString("errorMsg"));
                }
            }
        });
    }
}
