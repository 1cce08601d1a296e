/*
 * Runs a real-person check. The user picks or shoots a cropped, compressed photo. A signed request
 * sends it to get a biz token, and the liveness SDK then runs its pre-detect and detect steps. The
 * verify endpoint checks the captured data; on success the same photo is uploaded to cloud storage
 * and its key is posted to the app server. compressedPhotoPath ties the steps together, since one
 * local file serves as both the reference image and the upload, and sign is computed once and
 * reused by both face requests. Each step starts only from the callback of the step before, so the
 * chain stops at the first failed step.
 */
package com.elletix.refinedtaste.view.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.TimeUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.utils.DateUtils2;
import com.elletix.refinedtaste.utils.qiniu.QiniuAuth;
import com.elletix.refinedtaste.utils.qiniu.QiniuConfig;
import com.elletix.refinedtaste.utils.qiniu.QiniuKeys;
import com.elletix.refinedtaste.widgets.BottomListDialog;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the SDK's pre-detect and detect callbacks, the TakePhoto result listener and the
 * permission InvokeListener, so this activity itself receives every callback in the flow.
 */
public class FaceActivity extends MVPBaseActivity implements com.megvii.meglive_sdk.listener.PreCallback, com.megvii.meglive_sdk.listener.DetectCallback, InvokeListener, TakePhoto.TakeResultListener {

    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_test)
    ImageView ivTest;
    /**
     * Set in initViews; it must be set before getBizToken's response arrives, because that
     * response calls preDetect on it.
     */
    private com.megvii.meglive_sdk.manager.MegLiveManager livenessDetector;
    /**
     * Computed once in initViews and sent unchanged as the sign field of both the biz-token and
     * verify requests.
     */
    private String sign;

    //选择图片弹窗
    private List<String> options = new ArrayList<>();

    /**
     * Created lazily by getTakePhoto; other code should go through that method rather than read
     * this field directly.
     */
    private TakePhoto takePhoto;
    /**
     * Holds a pick call that is waiting for a permission prompt, so onRequestPermissionsResult can
     * resume it.
     */
    private InvokeParam invokeParam;

    private ProgressDialog progressDialog7;

    /**
     * Receives the storage key returned by a successful upload, not a full address.
     */
    private String uploadedPhotoUrl;
    /**
     * Set by takeSuccess. Submit requires it, and the same file is sent as the reference image and
     * later uploaded.
     */
    private String compressedPhotoPath;

    private static final int REQUEST_CODE_CAPTURE = 100;
    private static final int REQUEST_CODE_GALLERY = 101;

    /**
     * When the submit button's text equals this, a tap closes the screen instead of starting
     * verification.
     */
    private static final String emptyTitle = "";
    private static final String emptyHint = "";

    /**
     * Builds the key images/real/<date>/<formatted timestamp>.jpg and an upload token for that
     * bucket and key, then uploads the file at photo. On success the key is stored and passed to
     * submitCertification; otherwise a toast asks for a new upload.
     */
    public void UploadImg2Qiniu(String photo) {

        String u = "/" + TimeUtils.getDate() + "/" + DateUtils2.format(TimeUtils.getTimestamp()) + ".jpg";
        String uu = "images/real" + u;
        String upToken = QiniuAuth.create(QiniuKeys.ACCESS_KEY, QiniuKeys.SECRET_KEY).getUploadToken(QiniuConfig.BUCKET, uu);
        LogUtils.d("dana=====", "upload token generated");
        UploadManager uploadManager = new UploadManager(QiniuConfig.configuration());

        uploadManager.put(photo, uu, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.d("", key + ",\r\n " + info + ",\r\n " + response);
                if (info.isOK()) {
                    uploadedPhotoUrl = key;
                    submitCertification(uploadedPhotoUrl);
                } else {
                    ToastUtils.show(FaceActivity.this, "上传失败，请重新上传，请不要上传含有色情元素的图片");
                }

            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
          // Progress reports are ignored; only the completion handler acts on the upload.
          @Override
          public void progress(String key, double percent) {

          }
      }, null));

    }

    /**
     * Posts the reference photo as image_ref1, with sign, sign_version hmac_sha1, liveness_type
     * meglive and comparison_type 0, to get a biz token. The token then starts the SDK's
     * pre-detect step.
     */
    public void getBizToken(String photoPath){
        showLoadings("", true);
        File f = new File(photoPath);
        OkHttpClient client = new OkHttpClient();
        RequestBody image = RequestBody.create(MediaType.parse("application/octet-stream"), f);
        // uuid is a fresh random value on each call, so no two requests share one.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sign", sign).addFormDataPart("sign_version", "hmac_sha1")
                .addFormDataPart("liveness_type", "meglive")
                .addFormDataPart("comparison_type", "0")
                .addFormDataPart("uuid", UUID.randomUUID().toString())
                .addFormDataPart("image_ref1", f.getName(), image).build();

        Request request = new Request.Builder()
                .url(ApiConfig.FACE_URL + "faceid/v3/sdk/get_biz_token")
                .post(body)
                .build();
        // Runs asynchronously; the rest of the flow continues only from onResponse.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only dismisses the loading view and logs, so the flow ends
                // here.
                dismissLoading();
                LogUtils.d("人脸识别==========onFailure", e.toString() + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoading();
                // The body can be read only once, so it is kept in a local variable for both the
                // log and the parse.
                String string = response.body().string();
                LogUtils.d("人脸识别==========onResponse", string + "");
                try {
                    // optString does not throw on a missing biz_token. Only malformed JSON reaches
                    // the catch, which just prints the trace.
                    String bizToken = new JSONObject(string).optString("biz_token");
                    // Passing this activity as the PreCallback routes the SDK's result to
                    // onPreStart and onPreFinish.
                    livenessDetector.preDetect(FaceActivity.this, bizToken,
                            "", "",
                            FaceActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取TakePhoto实例
    public TakePhoto getTakePhoto() {
        // The implementation is wrapped by the permission proxy, so pick calls first pass through
        // invoke for a permission check.
        if (takePhoto==null){
            takePhoto= (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this,this));
        }
        // This config is applied on every call. A caller that needs other limits, as the image tap
        // does through configureCompression, must set them after getTakePhoto returns.
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(512000).create(), true);
        return takePhoto;
    }
    //设置压缩参数
    private void configureCompression(TakePhoto takePhoto) {
        // 100 * 1024 = 102400 bytes.
        int maxSize = 100*1024;    //最大不超过100kb
        int width = 800;    //最大宽度为800像素
        CompressConfig config;

        config= new CompressConfig.Builder().
                setMaxSize(maxSize).
                setMaxPixel(width).
                enableReserveRaw(true).    //保留原图
                create();
        //是否显示压缩进度条
        takePhoto.onEnableCompress(config,false);
    }
    //设置从文件选择时的参数
    private void configureTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder=new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    //裁剪参数
    private CropOptions createCropOptions() {
        CropOptions.Builder builder=new CropOptions.Builder();
        // Square output: a crop always yields 800 x 800 pixels.
        builder.setOutputX(800).setOutputY(800);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions needed by the method the proxy is about to run.
        PermissionManager.TPermissionType type= PermissionManager.checkPermission(TContextWrap.of(this),invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)){
            // WAIT means a system prompt is pending, so the call is kept to be replayed once the
            // user answers.
            this.invokeParam= invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result){
        // Uses the compressed copy's path, both for the preview and for later requests.
        TImage photo = result.getImage();
       compressedPhotoPath = photo.getCompressPath();
        Glide.with(this).load(photo.getCompressPath()).into(ivTest);
    }

    /**
     * A failed or cancelled pick leaves compressedPhotoPath as it was, so an earlier photo still
     * counts for submit.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * 提交认证信息
     */
    private void submitCertification(String result){
        // Sends the user's id, with the storage key in photoUrl, to the certification endpoint.
        // Only errorCode "0" counts as success, and any other code shows a failure toast.
        try {
            JSONObject jsonObject=new JSONObject();
            // Requires AccountManager's user to be set before this runs.
            jsonObject.put("userId", AccountManager.getInstance().user.getId());
            jsonObject.put("url","");
            jsonObject.put("photoUrl",result);
            String json = jsonObject.toString();
            LogUtils.d("真人认证成功========", json);
            helper.postString(ApiConfig.BASE_URL + "app/user/userVideoCertification", json, new HttpHelper.HttpCallback() {
                @Override
                public void onError(String error) {
                    dismissLoading();
                    ToastUtils.show(FaceActivity.this, error);
                }

                @Override
                public void onStart() {
                    showLoadings("", true);
                }

                @Override
                public void onSuccess(String result) throws JSONException {
                    dismissLoading();
                    JSONObject jsonObject1 = new JSONObject(result);
                    // getString throws when errorCode is absent and converts a numeric 0 to "0",
                    // so both JSON forms match below.
                    String code=jsonObject1.getString("errorCode");
                    if (code.equals("0")){
                        ToastUtils.show(FaceActivity.this, "真人认证成功");
                        // Changing the button text changes the next submit tap, since onClick
                        // decides by comparing this text with emptyTitle.
                        tvSubmit.setText("");
                    }else {
                        ToastUtils.show(FaceActivity.this, "真人认证失败");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initViews() {

        TitleBar titleBar = new TitleBar(FaceActivity.this);
        titleBar.setTitle("").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing first keeps the list at exactly two entries. Index 0 is capture and index 1 is
        // gallery, matching the switch in onItemClick.
        options.clear();
        options.add("");
        options.add("");

        livenessDetector = com.megvii.meglive_sdk.manager.MegLiveManager.getInstance();


        progressDialog7 = new ProgressDialog(FaceActivity.this);
        progressDialog7.setCancelable(false);

        // The two timestamps are Unix seconds 360 apart: (now + 360000 ms) / 1000 = now/1000 +
        // 360.
        sign = RequestSigner.signRequest("", "",
                System.currentTimeMillis() / 1000L,
                (System.currentTimeMillis() + 360000L) / 1000L);

        LogUtils.d("", "sign generated");
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its own saved state from the bundle before the activity continues its
        // setup.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        setStatusBarMode(true);
        // Views must be bound before initViews, which reads no bound view but leads to code that
        // does.
        ButterKnife.bind(this);
        initViews();

    }
    @OnClick({R.id.iv_test,R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                 // The text check decides between closing the screen and starting the biz-token
                 // request.
                 if (emptyTitle.equals(tvSubmit.getText().toString())){
                     finish();
                 }else {
                     // Without a picked photo there is nothing to verify, so the flow does not
                     // start.
                     if (TextUtils.isEmpty(compressedPhotoPath)){
                         ToastUtils.show(FaceActivity.this, "");
                         return;
                     }
                     getBizToken(compressedPhotoPath);
                 }

                 break;
            case R.id.iv_test:
                // Each tap targets a new file named by the current millisecond, under temp on
                // external storage.
                File file=new File(Environment.getExternalStorageDirectory(), "/temp/"+System.currentTimeMillis() + ".jpg");
                // The temp directory is created on first use so the capture or crop has a place to
                // write.
                if (!file.getParentFile().exists())file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                TakePhoto takePhoto = getTakePhoto();
                // Runs after getTakePhoto so these 100 KB / 800 px limits replace the ones
                // getTakePhoto just applied.
                configureCompression(takePhoto);
                configureTakePhotoOption(takePhoto);

                // Not cancelable, so the sheet closes only through an item or the cancel button.
                new BottomListDialog(this, "BOTTOM")
                .setCancelable(Boolean.valueOf(false))
        .setItems(options,  new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions follow the order of options: 0 captures with the camera, 1
                        // picks from the gallery, and both crop into imageUri.
                        switch (position){
                            case 0:
                                //拍照并裁剪
                                takePhoto.onPickFromCaptureWithCrop(imageUri,createCropOptions());
                                break;
                            case 1:
                                //从相册选择并裁剪
                                takePhoto.onPickFromGalleryWithCrop(imageUri,createCropOptions());
                                break;
                        }
                    }
                }).setCancelButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).build().show();

                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // TakePhoto handles its own request codes here and reports back through takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto save its pending state so a recreated activity can restore it in
        // onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the stored invokeParam so a call held while waiting for permission can continue.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }


    @Override
    public void onPreStart() {
        // The loading view shown here is dismissed in onPreFinish.
        showLoadings("", true);
    }

    @Override
    public void onDetectFinish(String s, int i, String s1, String s2) {
        // Only result code 1000 leads to server verification; any other code ends the flow without
        // a message.
        if (i == 1000) {
            // s is passed as the biz token, and s2 is encoded with the platform's default charset
            // to form the meglive_data bytes.
            verifyFace(s, s2.getBytes());
        }
    }

    @Override
    public void onPreFinish(String s, int i, String s1) {
        dismissLoading();
        LogUtils.d("人脸识别==========onDetectFinish", s1.toString() + "=======" + i);
        // On 1000 the live detection starts, and its result arrives in onDetectFinish.
        if (i == 1000) {
            livenessDetector.setVerticalDetectionType(0);
            livenessDetector.startDetect(FaceActivity.this);
        }
    }
    /**
     * Posts the detection data with the biz token and sign to the verify endpoint. When
     * result_code is 1000, it uploads the local photo.
     */
    private void verifyFace(String s, byte[] bestImg) {
        showLoadings("", true);
        OkHttpClient client = new OkHttpClient();
        RequestBody image = RequestBody.create(MediaType.parse("application/octet-stream"), bestImg);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sign", sign).addFormDataPart("sign_version", "hmac_sha1")
                .addFormDataPart("biz_token", s)
                .addFormDataPart("uuid", UUID.randomUUID().toString())
                .addFormDataPart("meglive_data", "meglive_data", image)
                .build();

        Request request = new Request.Builder()
                .url(ApiConfig.FACE_URL + "faceid/v3/sdk/verify")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                LogUtils.d("人脸识别==========onFailure", e.toString() + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoading();
                String string = response.body().string();
                LogUtils.d("人脸识别==========onResponse", string + "");
                try {
                    JSONObject pwData = new JSONObject(string);
                    String resultCode = pwData.optString("result_code");
                    LogUtils.d("人脸识别==========result_code", resultCode + "");
                    // optString turns a numeric 1000 into "1000", so both string and number forms
                    // pass this check.
                    if ("1000".equals(resultCode)) {

                        // Uploads the picked compressed photo, not the detection data.
                        UploadImg2Qiniu(compressedPhotoPath);
                    } else {
                        ToastUtils.show(FaceActivity.this, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
