/*
 * Lets the signed-in user edit their profile. On start it loads the current profile from the
 * server into the form, and it fills the pick lists from bundled city and job JSON assets. Tag
 * choices arrive later as EventBus messages. Picking an avatar or WeChat QR image starts a picker
 * activity for a result; the chosen file is uploaded to Qiniu, and the returned storage key is
 * kept in mPhotoPathUp or mWeiXinPhoto to send with the form. Saving checks the fields in a fixed
 * order, posts them as JSON and stores the returned user in AccountManager, then either syncs the
 * avatar with JMessage or refreshes the user before finishing.
 */
package com.elletix.refinedtaste.view.settinginfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.CityBean;
import com.elletix.refinedtaste.bean.NewUserBean;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.bean.WorkBean;
import com.elletix.refinedtaste.model.TimedNote;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.DateUtils2;
import com.elletix.refinedtaste.utils.FileUtils;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.PrefsUtils;
import com.elletix.refinedtaste.utils.TimeUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.utils.qiniu.QiniuAuth;
import com.elletix.refinedtaste.utils.qiniu.QiniuConfig;
import com.elletix.refinedtaste.utils.qiniu.QiniuKeys;
import com.elletix.refinedtaste.widgets.BottomListDialog;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSettingInfoActivity extends MVPBaseActivity {
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_wechat)
    EditText etWechat;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.tv_body)
    TextView tvBody;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_professional)
    TextView tvProfessional;
    @BindView(R.id.tv_Scopedating)
    TextView tvScopedating;
    @BindView(R.id.et_signature)
    EditText etSignature;
    @BindView(R.id.iv_user_image)
    ImageView ivUserImage;
    @BindView(R.id.iv_weixin_image)
    ImageView ivWeiXinImage;

    /**
     * Local path of the avatar last picked on this screen. When it is set, a successful save also
     * pushes that file to the chat account; otherwise the save finishes through refreshUserInfo.
     */
    private String avatarPath;
    //城市选择
    private List<String> bodyType = new ArrayList<>();
    /**
     * Province names, aligned by index with city and makeFriendsWayIds: entry i of those lists
     * holds the cities of province i.
     */
    private List<String> province = new ArrayList<>();
    /**
     * City names per province, shown as the picker's second column.
     */
    private ArrayList<ArrayList<String>> city = new ArrayList<>();
    /**
     * City codes in the same [province][city] shape as city, so one pair of picker indexes selects
     * both a name and its code.
     */
    private ArrayList<ArrayList<String>> makeFriendsWayIds = new ArrayList<>();
    /**
     * Code of the city last picked in the picker. It stays null until a city is chosen on this
     * screen, and Android's JSONObject drops a key that is put with a null value.
     */
    private String makeFriendsWayId;
    //职业选择
    private List<String> vocational = new ArrayList<>();
    /**
     * Job names per category, aligned by index with vocational for the two-column picker.
     */
    private ArrayList<ArrayList<String>> worksName = new ArrayList<>();
    //相机
    private List<String> photo = new ArrayList<>();
    /**
     * Qiniu key of the avatar. It is filled from the server profile, cleared when a new upload
     * starts and set again only when that upload succeeds; saving refuses while it is "".
     */
    private String mPhotoPathUp = "";
    /**
     * Qiniu key of the WeChat QR image. It is loaded from the profile and replaced when an upload
     * succeeds; both leaving and saving check it against "".
     */
    private String mWeiXinPhoto = "";
    private String newNickName = "";

    /**
     * Builds the province, city and code lists from the bundled city.json asset. The lists are
     * appended to and not cleared first, so this must run once per activity; initViews calls it
     * once.
     */
    private void getEditCity() {
        try {
            // 文件的输入流
            InputStream inputStream = getAssets().open("city.json");
            // readAssetText joins the lines with no separator, which is enough for JSON.
            String mResultStr = readAssetText(inputStream);
            Gson gs = new Gson();
            // Gson returns null for empty input, which the null check below covers.
            CityBean cityBean = gs.fromJson(mResultStr, CityBean.class);
            //解析数据
            if (cityBean != null) {
                List<CityBean.ResultBean.ListBeanBean> listBean = cityBean.getResult().getListBean();
                for (int i = 0; i < listBean.size(); i++) {
                    //设置省份
                    province.add(listBean.get(i).getProvinceName());
                    // For each province, city names and codes are collected in parallel, so index
                    // x refers to the same city in both lists.
                    ArrayList<String> cityName = new ArrayList<>();
                    ArrayList<String> cityCode = new ArrayList<>();
                    for (int x = 0; x < listBean.get(i).getCities().size(); x++) {
                        cityName.add(listBean.get(i).getCities().get(x).getCityName());
                        cityCode.add(listBean.get(i).getCities().get(x).getCityCode());
                    }
                    // Added in the same order as province, which keeps the three lists aligned by
                    // index.
                    city.add(cityName);
                    makeFriendsWayIds.add(cityCode);
                }
            }
        } catch (IOException e) {
            // If the asset can't be opened, the lists stay empty and the city picker has nothing
            // to show.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern for work.json: each category name goes into vocational, and its
     * entries go into a matching list in worksName.
     */
    private void getEditWork() {
        try {
            // 文件的输入流
            InputStream inputStream = getAssets().open("work.json");
            String mResultStr = readAssetText(inputStream);
            Gson gs = new Gson();
            WorkBean workBean = gs.fromJson(mResultStr, WorkBean.class);
            //解析数据
            if (workBean != null) {
                List<WorkBean.ResultBean.ListBeanBean> listBean = workBean.getResult().getListBean();
                for (int i = 0; i < listBean.size(); i++) {
                    //设置工作类型
                    vocational.add(listBean.get(i).getName());
                    List<String> arr = listBean.get(i).getArr();
                    ArrayList<String> works = new ArrayList<>();
                    // Copies the entries into a new ArrayList because the picker takes
                    // ArrayList<ArrayList<String>>.
                    for (int x = 0; x < arr.size(); x++) {
                        works.add(arr.get(x));
                    }
                    worksName.add(works);

                }


            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the title bar, the fixed choice lists and the profile request. getUserInfo is
     * started before the asset lists load, and its result comes back later through HttpHelper's
     * callback.
     */
    private void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("编辑资料")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right title action only leaves the screen; it never saves. It blocks
                        // leaving while the QR key is "" or any of city, job, tags, WeChat id,
                        // height, weight or figure is empty, which is the same test onKeyDown
                        // uses.
                        if ("".equals(mWeiXinPhoto) || TextUtils.isEmpty(tvScopedating.getText().toString().trim())
                                || TextUtils.isEmpty(tvProfessional.getText().toString().trim()) || TextUtils.isEmpty(tvLabel.getText().toString().trim())
                                || TextUtils.isEmpty(etWechat.getText().toString().trim()) || TextUtils.isEmpty(etHeight.getText().toString().trim())
                                || TextUtils.isEmpty(etWeight.getText().toString().trim()) || TextUtils.isEmpty(tvBody.getText().toString().trim())) {

                            // The OK handler is empty and the dialog is not cancelable, so the
                            // user stays on this screen.
                            new BottomListDialog(NewSettingInfoActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("您尚未完善资料,请完善后进行保存")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setCancelable(false)
                                    .build()
                                    .show();
                        } else {
                            finish();
                        }
                    }
                });
        // The two entries map to chooser positions 0 (camera) and 1 (album) in onViewClicked.
        photo.clear();
        photo.add("相机拍摄");
        photo.add("相册上传");
        getUserInfo();
        // Figure choices. A picked entry is copied into tvBody as text and sent as "figure".
        bodyType.clear();
        bodyType.add("大长腿");
        bodyType.add("A4腰");
        bodyType.add("丰满");
        bodyType.add("锁骨");
        bodyType.add("微胖");
        bodyType.add("170");
        getEditCity();
        getEditWork();

    }

    private void submitUserInfo() throws JSONException {
        // Request body for updateUser. Text fields are sent trimmed, and birthday and qq are sent
        // as empty strings.
        JSONObject param = new JSONObject();
        param.put("id", AccountManager.getInstance().user.getId());
        param.put("nickName", etNickname.getText().toString().trim());
        param.put("birthday", "");
        param.put("height", etHeight.getText().toString().trim());
        param.put("weight", etWeight.getText().toString().trim());
        param.put("qq", "");
        param.put("weixin", etWechat.getText().toString().trim());
        param.put("jobTitle", tvProfessional.getText().toString().trim());
        param.put("figure", tvBody.getText().toString().trim());
        param.put("makeFriendsWay", tvScopedating.getText().toString().trim());
        // If no city was picked on this screen the value is null, so the key is left out of the
        // body.
        param.put("makeFriendsWayId", makeFriendsWayId);
        param.put("personalizedSignature", etSignature.getText().toString().trim());
        param.put("age", etAge.getText().toString().trim());
        // Image keys are added only when they are non-blank, so a blank key puts no photo entry in
        // the request.
        if (mPhotoPathUp != null && !mPhotoPathUp.trim().equals("")) {
            param.put("photo", mPhotoPathUp);
        }
        if (mWeiXinPhoto != null && !mWeiXinPhoto.trim().equals("")) {
            param.put("wxQrcode", mWeiXinPhoto);
        }
        // Tag ids are read from preferences under "TagId" and copied unchanged into a JSONArray
        // sent as userData.
        List<?> tagList = PrefsUtils.getList(getContext(), "TagId");


        JSONArray requestData = new JSONArray();
        for (int i = 0; i < tagList.size(); i++) {
            requestData.put(tagList.get(i));
        }

        param.put("userData", requestData);
        LogUtils.d("编辑资料======", param.toString());
        // Posts the JSON string. onStart shows a loading indicator, and both onSuccess and onError
        // dismiss it.
        new HttpHelper(this).postString(ApiConfig.BASE_URL + "app/user/updateUser", param.toString(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                showLoadings("拼命加载中...", true);
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                dismissLoading();
                JSONObject data = new JSONObject(result);
                // errorCode is compared as a string, so only "0" counts as success. Any other code
                // shows errorMsg and keeps the screen open.
                if (data.getString("errorCode").equals("0")) {
                    JSONObject dataBean = data.getJSONObject("result");
                    // The saved user replaces AccountManager's shared user before the next step,
                    // so later reads of user.getId() see the saved profile.
                    AccountManager.getInstance().user = UserBean.parseInstance(dataBean.toString());
                    // If an avatar was picked on this screen, the chat avatar update finishes the
                    // activity. Otherwise refreshUserInfo reloads the user and then finishes.
                    if (avatarPath != null) {
                        updateImAvatar(new File(avatarPath));
                    } else {
                        ToastUtils.show(NewSettingInfoActivity.this, "编辑成功");
                        refreshUserInfo();
                    }
                } else {
                    ToastUtils.show(NewSettingInfoActivity.this, data.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtils.show(NewSettingInfoActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    /**
     * Uploads the picked avatar to Qiniu under a time-based key and records the key only when the
     * upload succeeds.
     */
    public void UploadImg2Qiniu(String filePath) {
        //上传完成前清空旧地址
        mPhotoPathUp = "";
        // mPhotoPathUp was cleared just above, so save refuses with the avatar prompt until this
        // upload reports success. A failed upload leaves it "". The key has the shape
        // images/avatar/<date string>/<formatted time>.jpg.
        String path = "images/avatar/" + TimeUtils.getDateString() + "/" + DateUtils2.format(TimeUtils.getTimeMillis()) + ".jpg";
        // The upload token is signed for this bucket and this exact key, so the put below must use
        // the same path.
        String token = QiniuAuth.create(QiniuKeys.ACCESS_KEY, QiniuKeys.SECRET_KEY).uploadToken(QiniuConfig.BUCKET, path);
        LogUtils.d("kai=====", path);
        UploadManager uploadManager = new UploadManager(QiniuConfig.configuration());
        // put runs asynchronously; complete is called later, and only an OK response stores the
        // returned key.
        uploadManager.put(filePath, path, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.d("qiniu======", key + ",\r\n " + info + ",\r\n " + response);
                if (info.isOK()) {
                    mPhotoPathUp = key;
                } else {
                    ToastUtils.show(NewSettingInfoActivity.this, "上传头像失败，请重新上传，请不要上传含有色情元素的图片");
                }
            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                    }
                }, null));
        // Runs before the upload finishes, so it logs the value set at the start of this method,
        // not the new key.
        LogUtils.d("mPhotoPathUp============", mPhotoPathUp);
    }

    /**
     * Uses the same flow as the avatar upload, with the same images/avatar/ key prefix, but the
     * old key is not cleared first. Until the new upload succeeds, the previous QR key stays in
     * mWeiXinPhoto and is what a save sends.
     */
    public void UploadWeiXinQiniu(String filePath) {
        String path = "images/avatar/" + TimeUtils.getDateString() + "/" + DateUtils2.format(TimeUtils.getTimeMillis()) + ".jpg";
        String token = QiniuAuth.create(QiniuKeys.ACCESS_KEY, QiniuKeys.SECRET_KEY).uploadToken(QiniuConfig.BUCKET, path);
        LogUtils.d("kai=====", path);
        UploadManager uploadManager = new UploadManager(QiniuConfig.configuration());
        uploadManager.put(filePath, path, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.d("qiniu======", key + ",\r\n " + info + ",\r\n " + response);
                if (info.isOK()) {
                    mWeiXinPhoto = key;
                } else {
                    ToastUtils.show(NewSettingInfoActivity.this, "上传微信二维码失败，请重新上传，请不要上传含有色情元素的图片");

                }
            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                    }
                }, null));
        LogUtils.d("mWeiXinPhoto============", mWeiXinPhoto);
    }

    /**
     * Fetches the user's own profile, passing the current user's id as both ids, and fills the
     * form and the two image keys from it.
     */
    public void getUserInfo() {
        LogUtils.d("个人资料=====", "getInfo: " + ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + AccountManager.getInstance().user.getId());
        new HttpHelper(this).get(ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                Gson gs = new Gson();
                LogUtils.d("个人资料=====", "onSuccess: " + result);
                // The response is parsed into NewUserBean, where errorCode is numeric, unlike the
                // string comparison used on the save response.
                NewUserBean cityBean = gs.fromJson(result, NewUserBean.class);
                //解析数据
                if (cityBean != null) {
                    if (cityBean.getErrorCode() == 0) {
                        if (cityBean.getResult() != null) {
                            // The server keys seed the upload fields, so an unchanged profile can
                            // be saved without uploading again.
                            mPhotoPathUp = cityBean.getResult().getPhoto();
                            mWeiXinPhoto = cityBean.getResult().getWxQrcode();
                            // Both images load through ImageLoader at 150 by 150.
                            ImageLoader.loadAvatarSized(NewSettingInfoActivity.this, cityBean.getResult().getPhoto(), ivUserImage, 150, 150);
                            ImageLoader.loadAvatarSized(NewSettingInfoActivity.this, cityBean.getResult().getWxQrcode(), ivWeiXinImage, 150, 150);
                            //加载用户信息
                            etNickname.setText(cityBean.getResult().getNickName());
                            etAge.setText(cityBean.getResult().getAge());
                            tvProfessional.setText(cityBean.getResult().getJobTitle());
                            etHeight.setText(cityBean.getResult().getHeight());
                            etWeight.setText(cityBean.getResult().getWeight());
                            tvBody.setText(cityBean.getResult().getFigure());
                            tvScopedating.setText(cityBean.getResult().getMakeFriendsWay());
                            etWechat.setText(cityBean.getResult().getWeixin());
                            etSignature.setText(cityBean.getResult().getPersonalizedSignature());
                            // Label names from the server fill the tag line; later changes arrive
                            // through onMessageEvent.
                            tvLabel.setText(cityBean.getResult().getLabelNames());
                        }
                    } else {
                        ToastUtils.show(NewSettingInfoActivity.this, cityBean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(NewSettingInfoActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    /**
     * Receives picker results: 401 is the avatar flow and 402 the QR flow, matching the request
     * codes passed to start() in onViewClicked. Only the first returned photo is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a branch acts only when the data intent is non-null.
        if (requestCode == 401) {
            if (data != null) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                // Stored so that a successful save later sends this file to the chat avatar
                // update.
                avatarPath = resultPhotos.get(0).path;
                UploadImg2Qiniu(resultPhotos.get(0).path);
                // The preview shows the local file at once, while mPhotoPathUp stays "" until the
                // upload completes.
                Glide.with(this).load(resultPhotos.get(0).path).into(ivUserImage);
            }
        } else if (requestCode == 402) {
            if (data != null) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                UploadWeiXinQiniu(resultPhotos.get(0).path);
                Glide.with(this).load(resultPhotos.get(0).path).into(ivWeiXinImage);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: layout first, then ButterKnife.bind so the views exist, then EventBus
        // registration, then initViews, which reads the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting_info);
        setStatusBarMode(true);
        ButterKnife.bind(this);
        // The isRegistered check avoids EventBus's exception when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts back-key presses with the same completeness test as the title bar. Returning
        // true consumes the press and keeps the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ("".equals(mWeiXinPhoto) || TextUtils.isEmpty(tvScopedating.getText().toString().trim())
                    || TextUtils.isEmpty(tvProfessional.getText().toString().trim()) || TextUtils.isEmpty(tvLabel.getText().toString().trim())
                    || TextUtils.isEmpty(etWechat.getText().toString().trim()) || TextUtils.isEmpty(etHeight.getText().toString().trim())
                    || TextUtils.isEmpty(etWeight.getText().toString().trim()) || TextUtils.isEmpty(tvBody.getText().toString().trim())) {
                new BottomListDialog(NewSettingInfoActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("您尚未完善资料,请完善后进行保存")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setCancelable(false)
                        .build()
                        .show();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        // Other keys, and back-key events that are not ACTION_DOWN, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tag selections come back as TimedNote events delivered on the main thread. Only notes whose
     * content is "Label" change the tag line, and the note's title becomes the shown text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedNote note) {
        LogUtils.d("获取标签======", note.getContent());
        LogUtils.d("获取标签======", note.getTitle());
        if (note.getContent().equals("Label")) {
            tvLabel.setText(note.getTitle());
        }
    }

    @OnClick({R.id.iv_user_image, R.id.iv_weixin_image, R.id.tv_professional, R.id.tv_Scopedating, R.id.tv_save, R.id.tv_label, R.id.tv_body})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onViewClicked(View view) {
        // Hides the keyboard first so it doesn't stay over the pickers and dialogs opened below.
        hideSoftInput();
        switch (view.getId()) {
            // Checks run in a fixed order and stop at the first missing item with one prompt:
            // avatar, nickname, city, age, job, tags, WeChat id, QR image, height, weight, figure.
            // The request is sent only when all of them pass.
            case R.id.tv_save:
                LogUtils.d("mPhotoPathUp============", mPhotoPathUp);
                LogUtils.d("mWeiXinPhoto============", mWeiXinPhoto);
                if ("".equals(mPhotoPathUp)) {
                    ToastUtils.show(getContext(), "请上传您的头像");
                } else if (TextUtils.isEmpty(etNickname.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "请输入您的昵称");
                } else if (TextUtils.isEmpty(tvScopedating.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "请选择常驻城市");
                } else if (TextUtils.isEmpty(etAge.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "请填写年龄");
                } else if (TextUtils.isEmpty(tvProfessional.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "请选择职业");
                } else if (TextUtils.isEmpty(tvLabel.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "请选择个性标签");
                } else if (TextUtils.isEmpty(etWechat.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "请输入您的微信号");
                } else if ("".equals(mWeiXinPhoto)) {
                    ToastUtils.show(getContext(), "请上传您的微信二维码");
                } else if (TextUtils.isEmpty(etHeight.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "请输入您的身高");
                } else if (TextUtils.isEmpty(etWeight.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "请输入您的体重");
                } else if (TextUtils.isEmpty(tvBody.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "请选择您的身型");
                } else {
                    // A JSONException while building the request is only printed, so nothing is
                    // sent and no message appears.
                    try {
                        submitUserInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Camera and album both use request code 401, so either source lands in the avatar
            // branch of onActivityResult.
            case R.id.iv_user_image:
                new BottomListDialog(this, "BOTTOM")
                        .setCancelable(false)
                        .setItems(photo, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == 0) {
                                    // The camera capture is given the app's FileProvider authority
                                    // so the taken photo's file can be shared with it.
                                    EasyPhotos.createCamera(NewSettingInfoActivity.this)
                                            .setFileProviderAuthority("com.elletix.refinedtaste.fileprovider")
                                            .start(401);
                                } else if (position == 1) {
                                    EasyPhotos.createAlbum(NewSettingInfoActivity.this, false, FileUtils.getPhotoCachePath())
                                            .start(401);
                                }
                            }
                        })
                        .setNegativeButton("取 消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .build()
                        .show();

                break;
            // The same chooser with request code 402 routes the result to the QR branch.
            case R.id.iv_weixin_image:
                new BottomListDialog(this, "BOTTOM")
                        .setCancelable(false)
                        .setItems(photo, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == 0) {
                                    EasyPhotos.createCamera(NewSettingInfoActivity.this)
                                            .setFileProviderAuthority("com.elletix.refinedtaste.fileprovider")
                                            .start(402);
                                } else if (position == 1) {
                                    EasyPhotos.createAlbum(NewSettingInfoActivity.this, false, FileUtils.getPhotoCachePath())
                                            .start(402);
                                }
                            }
                        })
                        .setNegativeButton("取 消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .build()
                        .show();
                break;
            // City picker with province and city columns; the chosen indexes also look up the city
            // code.
            case R.id.tv_Scopedating:
                showPickerDialog("City", "请选择常驻城市", province, city);
                break;
            // Job picker using the same dialog with categories and job names; no code is kept for
            // a job.
            case R.id.tv_professional:
                showPickerDialog("Work", "请选择职业", vocational, worksName);
                break;

            // Tags are chosen in LabelActivity and come back through EventBus, not as an activity
            // result.
            case R.id.tv_label:
                startActivity(new Intent(this, LabelActivity.class));
                break;
            // The chosen figure text is written straight into tvBody.
            case R.id.tv_body:
                new BottomListDialog(this, "BOTTOM")
                        .setCancelable(false)
                        .setItems(bodyType, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                tvBody.setText(bodyType.get(position));
                            }
                        })
                        .setNegativeButton("取 消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .build()
                        .show();
                break;
            default:
                break;
        }
    }


    /**
     * Reloads the stored user after a save with no new avatar and finishes on success. On any
     * other errorCode or a network error it stays open and shows nothing.
     */
    public void refreshUserInfo() {
        new HttpHelper(this).get(ApiConfig.BASE_URL + "app/user/refreshUserInfo?id=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) throws JSONException {
                LogUtils.d("更新用户信息=====", result);
                JSONObject data = new JSONObject(result);
                if (data.getString("errorCode").equals("0")) {
                    // result is read as a string and given to UserBean.parseInstance, the same
                    // parser used after saving.
                    AccountManager.getInstance().user = UserBean.parseInstance(data.getString("result"));
                    finish();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Hides the keyboard for this window. peekDecorView returns null before the window's view
     * exists, and in that case nothing is done.
     */
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Builds and shows a two-level picker, where type decides which field receives the choice.
     * Example: picking province 3 and city 1 in "City" mode sets tvScopedating to
     * city.get(3).get(1) and makeFriendsWayId to makeFriendsWayIds.get(3).get(1).
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showPickerDialog(String type, String title, List<String> options1Items, ArrayList<ArrayList<String>> options2Items) {//条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {

                        if ("City".equals(type)) {
                            tvScopedating.setText(options2Items.get(options1).get(option2));
                            // makeFriendsWayIds is read directly rather than through a parameter,
                            // so "City" mode relies on it having the same shape as options2Items.
                            makeFriendsWayId = makeFriendsWayIds.get(options1).get(option2);
                        } else {
                            tvProfessional.setText(options2Items.get(options1).get(option2));
                        }

                    }
                })
                .setLineSpacingMultiplier(2.0f)
                .setTitleText(title)
                .setTitleSize(14)
                .setTitleBgColor(getResources().getColor(R.color.colorWhite))
                .setBgColor(getResources().getColor(R.color.colorWhite))
                .setDividerColor(getResources().getColor(R.color.color_accent_coffee))
                .setTextColorCenter(getResources().getColor(R.color.color_accent_pink))
                .setDividerColor(getResources().getColor(R.color.color_accent_pink))
                .setContentTextSize(15)
                .build();
        // The layout and animation changes are applied only when the picker has a dialog: the
        // container fills the window, sits at the bottom and slides in.
        Dialog mDialog = pvOptions.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvOptions.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        // Options must be set before show, and the second list needs one sublist for each
        // first-column entry.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    /**
     * 将 jsonFile 转为 String
     */
    private String readAssetText(InputStream is) {
        // The reader uses the platform default charset, which is UTF-8 on Android.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();
        String line;
        //一行一行读
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks and they are not added back, so the result is the
                // file's lines joined with nothing between them.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the asset stream even when reading fails; whatever
                // was read before the failure is still returned.
                is.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * 更新用户头像
     */
    private void updateImAvatar(File f) {
        // Sends the local avatar file to JMessage for the chat account. The profile is already
        // saved on the server at this point, so both outcomes finish the activity and only the
        // toast differs.
        JMessageClient.updateUserAvatar(f, new BasicCallback() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void gotResult(int code, String msg) {
                LogUtils.d("更新IM用户头像============", code + "======" + msg.toString());
                // Code 0 is success; any other code shows that the profile was saved but the
                // avatar sync failed.
                if (code == 0) {
                    ToastUtils.show(NewSettingInfoActivity.this, "编辑成功");
                    finish();
                } else {
                    LogUtils.d("更新IM用户头像============", msg.toString());
                    ToastUtils.show(NewSettingInfoActivity.this, "资料已保存，头像同步失败");
                    finish();
                }
            }
        });
    }

}
