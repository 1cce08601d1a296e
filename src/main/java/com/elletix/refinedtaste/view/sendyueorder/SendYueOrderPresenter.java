/*
 * Presenter for posting a date. It loads the content tags over HTTP and uploads the chosen photos
 * to Qiniu storage, all started in one loop. Both paths report only through the attached view, and
 * their callbacks skip their work once the view is gone. The upload path shows a dialog first and
 * closes it either when every upload succeeds or at the first failure.
 */
package com.elletix.refinedtaste.view.sendyueorder;

import com.qiniu.android.storage.UploadManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.ContentBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.DateUtils2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.TimeUtils;
import com.elletix.refinedtaste.utils.qiniu.QiniuAuth;
import com.elletix.refinedtaste.utils.qiniu.QiniuConfig;
import com.elletix.refinedtaste.utils.qiniu.QiniuKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendYueOrderPresenter extends BasePresenter<SendYueOrderContract.View2>
        implements SendYueOrderContract.Presenter2 {

    /**
     * 获取约会内容标签
     */
    @Override
    public void loadDateContent(HttpHelper helper) {
        helper.get(ApiConfig.BASE_URL + "app/userOrder/getDateContent", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                // Drops the reply when the view was detached while the request was in flight.
                if (view == null) return;
                JSONObject object = new JSONObject(data);
                if (object.getString("errorCode").equals("0")) {
                    List<ContentBean> list = new ArrayList<>();
                    JSONArray array = object.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        ContentBean bean = new ContentBean();
                        bean.setId(array.getJSONObject(i).getString("id"));
                        bean.setValue(array.getJSONObject(i).getString("value"));
                        list.add(bean);
                    }
                    view.backContent(list);
                } else {
                    view.showMessage(object.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (view != null) view.showMessage(errorMsg);
            }
        });
    }

    /**
     * 上传约会图片到七牛，全部完成后按原顺序返回图片地址
     */
    @Override
    public void uploadImagesToQiniu(List<String> paths) {
        // view is used here without a check, so this must be called while the view is attached.
        // With an empty list no upload starts, so no callback closes the dialog.
        view.showDialog();
        UploadManager uploadManager = new UploadManager(QiniuConfig.configuration());
        // keys, count and failed are arrays so the upload callbacks can change them. They are
        // shared by every upload of this one call.
        final String[] keys = new String[paths.size()];
        final int[] count = {0};
        final boolean[] failed = {false};
        for (int i = 0; i < paths.size(); i++) {
            final int index = i;
            // The key is built from the date, a formatted time and the index i, so photos from one
            // call differ by their _i suffix.
            String key = "images/order/" + TimeUtils.getDate() + "/" + DateUtils2.format(TimeUtils.getTime()) + "_" + i + ".png";
            // An upload token is signed separately for each key.
            String token = QiniuAuth.create(QiniuKeys.accessKey, QiniuKeys.secretKey).uploadToken(QiniuConfig.bucket, key);
            uploadManager.put(paths.get(i), key, token, (key1, info, response) -> {
                LogUtils.info("qiniu", key1 + ",\r\n " + info);
                // Once one upload fails, later callbacks are ignored, so the error is shown once
                // and backPhoto is never called for this batch.
                if (view == null || failed[0]) return;
                if (info.isOK()) {
                    // Storing by index keeps the returned list in the order of paths even when
                    // uploads finish out of order. With three paths, the third success, whichever
                    // it is, triggers backPhoto.
                    keys[index] = key1;
                    if (++count[0] == keys.length) {
                        view.dissDialog();
                        view.backPhoto(Arrays.asList(keys));
                    }
                } else {
                    failed[0] = true;
                    view.dissDialog();
                    view.showMessage("图片上传失败");
                }
            }, null);
        }
    }
}
