/*
 * Uploads the chosen avatar with the Qiniu UploadManager, then runs a content check before the
 * view accepts it. uploadAvatar builds a dated object key, gets an upload token for it and puts
 * the file. A successful put passes that same key to checkImageContent, which requests the check
 * over HTTP and parses the reply with fastjson. Only labels 1 or 2 lead to iconImg; a failed put,
 * any other label or a request error calls reUpload, dismisses the loading view with failure text
 * and shows a toast.
 */
package com.elletix.refinedtaste.view.registerSecondNew;

import com.alibaba.fastjson.JSON;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.PornImgBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.DateUtils2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.TimeUtils;
import com.elletix.refinedtaste.utils.qiniu.QiniuAuth;
import com.elletix.refinedtaste.utils.qiniu.QiniuConfig;
import com.elletix.refinedtaste.utils.qiniu.QiniuKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  <p>描述：注册第二页的头像设置界面数据处理。<br>
 */
public class RegisterSecondPresenter extends BasePresenter<RegisterSecondContract.RegisterSecondView> implements RegisterSecondContract.RegisterSecondPresenterApi {

    @Override
    public void uploadAvatar(String path, final HttpHelper helper) {
        // view is used here without the null check the callbacks have, so this must be called
        // while a view is attached.
        view.showLoadingView("上传头像中");
        // The key is images/avatar/, then TimeUtils.getDate(), a slash, DateUtils2.encode of
        // TimeUtils.getTime() and ".jpg". It is final so the completion handler checks the same
        // key the token was made for.
        final String format = "images/avatar/" + TimeUtils.getDate() + "/" + DateUtils2.encode(TimeUtils.getTime()) + ".jpg";
        QiniuAuth auth = QiniuAuth.create(QiniuKeys.ACCESS_KEY, QiniuKeys.SECRET_KEY);
        String upToken = auth.uploadToken(QiniuConfig.BUCKET, format);
        final UploadManager uploadManager = new UploadManager(QiniuConfig.configuration());
        // The completion handler runs later, when the view may already be detached, hence its null
        // check. The upload options add no params or mime type, set no CRC check and ignore
        // progress.
        uploadManager.put(path, format, upToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        LogUtils.info("qiniu======", key + ",\r\n " + info + ",\r\n " + res);
                        if (view == null) {
                            return;
                        }
                        if (info.isOK()) {
                            checkImageContent(format, helper);
                        } else {
                            view.reUpload();
                            view.dismissLoadingViewWhenFailed("上传失败");
                            view.showToast("上传头像失败，请重新上传，请不要上传含有色情元素的图片");
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                            }
                        }, null));
    }

    /**
     * url is the object key from uploadAvatar and goes on to the view unchanged if the check
     * passes.
     */
    private void checkImageContent(final String url, HttpHelper helper) {
        LogUtils.info("qiniu", "url: " + url);
        // The check address is IMAGE_URL, then the key, then "?nrop"; the reply is parsed into
        // PornImgBean.
        helper.get(ApiConfig.IMAGE_URL + url + "?nrop", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) throws JSONException {
                if (view == null) {
                    return;
                }
                LogUtils.info("qiniu", "onSuccess: " + response);
                PornImgBean pornImgBean = JSON.parseObject(response, PornImgBean.class);
                // Only the first fileList entry is read; an empty list makes get(0) throw before
                // any view call.
                PornImgBean.FileListBean fileListBean = pornImgBean.getFileList().get(0);
                int label = fileListBean.getLabel();
                // Labels 1 and 2 accept the avatar and pass the key, not a full address, to
                // iconImg; every other label resets the view.
                if (label == 1 || label == 2) {
                    view.dismissLoadingViewWhenSuccess("上传成功");
                    view.iconImg(url);
                } else {
                    view.reUpload();
                    view.dismissLoadingViewWhenFailed("上传失败");
                    view.showToast("上传头像失败，请重新上传，请不要上传含有色情元素的图片");
                }
            }

            @Override
            public void onError(String e) {
                if (view == null) {
                    return;
                }
                // A failed check request also resets the view, with a shorter toast than a
                // rejected label.
                view.reUpload();
                view.dismissLoadingViewWhenFailed("上传失败");
                view.showToast("上传头像失败，请重新上传");
            }


        });
    }
}
