/*
 * Lets the signed-in user edit their profile. On create it binds the views, fills fixed option
 * lists, loads the province/city and occupation trees from bundled JSON assets, and fetches the
 * current profile to prefill the fields and the two image URLs. Photos picked through EasyPhotos
 * come back in onActivityResult; each is shown locally at once and uploaded to Qiniu, and its
 * storage key is kept in avatarUrl or wxQrcodeUrl. Saving checks avatar, nickname and age, then
 * posts the form as JSON. On success it replaces the cached user and, if a new avatar file was
 * picked, pushes that file to the IM service before closing. Label changes arrive through EventBus
 * while the screen is registered.
 */
package com.elletix.refinedtaste.view.settinginfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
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
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSettingInfoManActivity extends MVPBaseActivity {
    @BindView(R.id.iv_user_image)
    ImageView ivUserImage;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.tv_professional)
    TextView tvProfessional;
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.tv_body)
    TextView tvBody;
    @BindView(R.id.tv_Scopedating)
    TextView tvScopedating;
    @BindView(R.id.et_wechat)
    EditText etWechat;
    @BindView(R.id.iv_weixin_image)
    ImageView ivWeiXinImage;
    @BindView(R.id.et_signature)
    EditText etSignature;
    @BindView(R.id.tv_label)
    TextView tvLabel;

    /**
     * Body-shape choices shown in the bottom list; the clicked position indexes straight into this
     * list.
     */
    private List<String> bodyOptions = new ArrayList<>();
    /**
     * Top level of the city picker; entry i lines up with row i of cityNameOptions and
     * cityCodeOptions.
     */
    private List<String> provinceOptions = new ArrayList<>();
    /**
     * Second picker level: cityNameOptions.get(i).get(j) is the name shown for the city whose code
     * sits at cityCodeOptions.get(i).get(j).
     */
    private ArrayList<ArrayList<String>> cityNameOptions = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityCodeOptions = new ArrayList<>();
    /**
     * Set only by the city picker and sent as makeFriendsWayId; it stays null until a city is
     * picked in this session, because getUserInfo restores only the city text.
     */
    private String cityId;
    /**
     * Occupation groups and, in workDetailOptions at the same index, their detailed titles,
     * feeding the two-level occupation picker.
     */
    private List<String> workOptions = new ArrayList<>();
    private ArrayList<ArrayList<String>> workDetailOptions = new ArrayList<>();
    /**
     * Photo source menu: position 0 means camera, position 1 means album, as onViewClicked
     * assumes.
     */
    private List<String> photoSourceOptions = new ArrayList<>();
    /**
     * Storage key of the avatar. It is prefilled from the server, cleared when an upload starts
     * and set when one succeeds; while empty, saving is refused.
     */
    private String avatarUrl = "";
    /**
     * Storage key of the WeChat QR image, prefilled from the server and replaced only after a
     * successful upload; saving does not require it.
     */
    private String wxQrcodeUrl = "";
    private String titelSring = "";

    /**
     * Reads assets/city.json and appends every province and its cities to the three parallel
     * option lists. For example, a province with cities A (code c1) and B (code c2) adds one
     * province name, the row [A, B] to cityNameOptions and the row [c1, c2] to cityCodeOptions.
     * The lists are appended to without clearing, so a second call would duplicate every entry.
     */
    private void loadCityData() {
        try {
            InputStream inputStream = NewSettingInfoManActivity.this.getAssets().open("city.json");
            String json = readStream(inputStream);
            Gson gson = new Gson();
            CityBean groupBean1 = gson.fromJson(json, CityBean.class);
            // readStream returns an empty string when reading fails, and Gson then yields null, so
            // this check leaves the lists empty instead of throwing.
            if (null != groupBean1) {
                List<CityBean.ResultBean.ListBeanBean> listBean = groupBean1.getResult().getListBean();
                for (int i = 0, size = listBean.size(); i < size; i++) {
                    //options1
                    provinceOptions.add(groupBean1.getResult().getListBean().get(i).getProvinceName());
                    //options2
                    ArrayList<String> cityList = new ArrayList<>();
                    //options2 城市编码
                    ArrayList<String> cityListTag = new ArrayList<>();
                    // Names and codes are added in the same loop so that both rows keep identical
                    // order and length, which the picker relies on.
                    for (int j = 0, oSize = groupBean1.getResult().getListBean().get(i).getCities().size(); j < oSize; j++) {
                        String cityName = groupBean1.getResult().getListBean().get(i).getCities().get(j).getCityName();
                        cityList.add(cityName);
                        String cityCode = groupBean1.getResult().getListBean().get(i).getCities().get(j).getCityCode();
                        cityListTag.add(cityCode);
                    }
                    cityNameOptions.add(cityList);
                    cityCodeOptions.add(cityListTag);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only logged; the city picker then opens with
            // nothing to choose.
            e.printStackTrace();
        }
    }


    /**
     * 加载职业数据
     */
    private void loadWorkData() {
        try {
            InputStream inputStream = NewSettingInfoManActivity.this.getAssets().open("work.json");
            String json = readStream(inputStream);
            Gson gson = new Gson();
            WorkBean groupBean = gson.fromJson(json, WorkBean.class);
            if (null != groupBean) {
                List<WorkBean.ResultBean.ListBeanBean> listBean = groupBean.getResult().getListBean();
                for (int i = 0, size = listBean.size(); i < size; i++) {
                    //options1
                    workOptions.add(groupBean.getResult().getListBean().get(i).getName());
                    //options2
                    List<String> arrListBeanBean = groupBean.getResult().getListBean().get(i).getArr();
                    // A new list per group keeps each second-level row independent of the parsed
                    // bean.
                    ArrayList<String> workDetailList = new ArrayList<>();
                    for (int j = 0, oSize = arrListBeanBean.size(); j < oSize; j++) {
                        String educational = arrListBeanBean.get(j);
                        workDetailList.add(educational);
                    }

                    workDetailOptions.add(workDetailList);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Sets up the title bar, with back closing the screen, fills the static option lists, starts
     * the profile fetch and loads both asset trees. The fetch is asynchronous, so its callback
     * fills the fields after this method returns.
     */
    private void initViews() {
        //设置标题
        new TitleBar(this)
                .setTitle("编辑资料")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Both fixed lists are cleared before filling so that running this setup again cannot
        // duplicate menu entries.
        photoSourceOptions.clear();
        photoSourceOptions.add("相机拍摄");
        photoSourceOptions.add("相册上传");

        //调用获取数据接口并赋数据加载界面
        getUserInfo();

        //加载身材
        bodyOptions.clear();
        bodyOptions.add("大长腿");
        bodyOptions.add("A4腰");
        bodyOptions.add("丰满");
        bodyOptions.add("锁骨");
        bodyOptions.add("微胖");
        bodyOptions.add("170");

        //加载地区
        loadCityData();
        //加载职业数据
        loadWorkData();
    }

    /**
     * 提交新的用户数据
     */
    private void submitProfile() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", AccountManager.getInstance().user.getId());//id
        jsonObject.put("nickName", etNickname.getText().toString().trim());//昵称
        // Birthday and QQ are always sent as empty strings; this screen has no inputs for them.
        jsonObject.put("birthday", "");//生日
        jsonObject.put("height", etHeight.getText().toString().trim());//身高
        jsonObject.put("weight", etWeight.getText().toString().trim());//体重
        jsonObject.put("qq", "");//QQ
        jsonObject.put("weixin", etWechat.getText().toString().trim());//微信
        jsonObject.put("jobTitle", tvProfessional.getText().toString().trim());//职业
        jsonObject.put("figure", tvBody.getText().toString().trim());//身材
        jsonObject.put("makeFriendsWay", tvScopedating.getText().toString().trim());//择友方式
        // When cityId is still null, org.json's put drops the key, so makeFriendsWayId is left out
        // of the request.
        jsonObject.put("makeFriendsWayId", cityId);//择友方式id
        jsonObject.put("personalizedSignature", etSignature.getText().toString().trim());//个性签名
        jsonObject.put("age", etAge.getText().toString().trim());//年龄
        // The photo and wxQrcode keys are sent only when non-blank; a blank value leaves them out
        // of the request entirely.
        if (avatarUrl != null && !avatarUrl.trim().equals("")) {
            jsonObject.put("photo", avatarUrl);//头像照片路径
        }
        if (wxQrcodeUrl != null && !wxQrcodeUrl.trim().equals("")) {
            jsonObject.put("wxQrcode", wxQrcodeUrl);//微信二维码
        }
        // Label IDs are read from preferences under "TagId" and sent as the JSON array userData,
        // in stored order; an empty list sends an empty array.
        List<String> listLabelId = PrefsUtils.getStringList(getContext(), "TagId");

        JSONArray jsonArray = new JSONArray();
        for (int j = 0; j < listLabelId.size(); j++) {
            jsonArray.put(listLabelId.get(j));
        }

        jsonObject.put("userData", jsonArray);

        LogUtils.d("编辑资料======", jsonObject.toString());
        // onStart shows a blocking loading indicator, and every other callback path dismisses it
        // first.
        new HttpHelper(this).postString(ApiConfig.BASE_URL + "app/user/updateUser", jsonObject.toString(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                showLoadings("拼命加载中...", true);
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtils.show(NewSettingInfoManActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                dismissLoading();
                // errorCode is read as a string and compared with "0"; the result object then
                // replaces the cached UserBean in AccountManager.
                JSONObject jsonObject = new JSONObject(result);
                String errorCode = jsonObject.getString("errorCode");
                if (errorCode.equals("0")) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    AccountManager.getInstance().user = UserBean.parseInstance(jsonObject2.toString());
                    // avatarPath is non-null only after a new avatar was picked in this session,
                    // so the IM avatar sync runs only then, and finishing is left to its callback.
                    // Otherwise the screen closes at once.
                    if (null != avatarPath) {
                        updateImAvatar(new File(avatarPath));
                    } else {
                        ToastUtils.show(NewSettingInfoManActivity.this, "编辑成功");
                        finish();
                    }
                } else {
                    // A non-zero errorCode shows the server's errorMsg and keeps the screen open
                    // for another try.
                    ToastUtils.show(NewSettingInfoManActivity.this, jsonObject.getString("errorMsg"));
                }
            }
        });
    }


    /**
     * Local file path of the avatar picked in this session, set in onActivityResult; submitProfile
     * uses it to decide whether the IM avatar must be updated.
     */
    private String avatarPath;

    /**
     * 七牛上传
     */
    public void UploadImg2Qiniu(String resultPath) {
        //上传完成前清空旧地址
        avatarUrl = "";

        // Two uploads started within the same formatted timestamp would produce the same key.
        String key = "images/avatar/" + TimeUtils.getDateString() + "/" + DateUtils2.format(TimeUtils.getTimestamp()) + ".jpg";
        String token = QiniuAuth.create(QiniuKeys.ACCESS_KEY, QiniuKeys.SECRET_KEY).uploadToken(QiniuConfig.BUCKET, key);
        UploadManager uploadManager = new UploadManager(QiniuConfig.configuration());
        uploadManager.put(resultPath, key, token, new UpCompletionHandler() {
            @Override

            public void complete(String key, ResponseInfo info, JSONObject response) {
                //上传结果;
                LogUtils.d("qiniu======", key + ",\r\n " + info + ",\r\n " + response);
                // On failure avatarUrl stays empty because it was cleared at the start, so the
                // save button keeps asking for an avatar until an upload succeeds.
                if (info.isOK()) {
                    //保存图片地址
                    avatarUrl = key;
                } else {
                    ToastUtils.show(NewSettingInfoManActivity.this, "上传头像失败，请重新上传，请不要上传含有色情元素的图片");
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            public void progress(String key, double percent) {
            }
        }, null));
        // This log runs right after put is scheduled, so it shows the value from before the upload
        // completes.
        LogUtils.d("mPhotoPathUp============", avatarUrl);
    }

    /**
     * 微信七牛上传
     */
    public void UploadWeiXinQiniu(String resultPath) {

        String key = "images/avatar/" + TimeUtils.getDateString() + "/" + DateUtils2.format(TimeUtils.getTimestamp()) + ".jpg";
        String token = QiniuAuth.create(QiniuKeys.ACCESS_KEY, QiniuKeys.SECRET_KEY).uploadToken(QiniuConfig.BUCKET, key);
        UploadManager uploadManager = new UploadManager(QiniuConfig.configuration());
        uploadManager.put(resultPath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                //上传结果;
                LogUtils.d("qiniu======", key + ",\r\n " + info + ",\r\n " + response);
                if (info.isOK()) {
                    //保存图片地址
                    wxQrcodeUrl = key;
                } else {
                    // The failure toast reuses the avatar message; the old QR key, if any, is
                    // kept.
                    ToastUtils.show(NewSettingInfoManActivity.this, "上传头像失败，请重新上传，请不要上传含有色情元素的图片");
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            public void progress(String key, double percent) {
            }
        }, null));
        LogUtils.d("mWeiXinPhoto============", wxQrcodeUrl);
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        String url2 = ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId()
                + "&otherUserId=" + AccountManager.getInstance().user.getId();
        LogUtils.d("个人资料=====", "getInfo: " + url2);
        new HttpHelper(NewSettingInfoManActivity.this).get(url2, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String error) {
                ToastUtils.show(NewSettingInfoManActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                Gson gson = new Gson();
                LogUtils.d("个人资料=====", "onSuccess: " + result);
                NewUserBean groupBean1 = gson.fromJson(result, NewUserBean.class);


                if (null != groupBean1) {
                    // Here errorCode is compared as a number, unlike the string comparison in
                    // submitProfile, because NewUserBean exposes it that way.
                    if (groupBean1.getErrorCode() == 0) {
                        //已填写的信息
                        if (groupBean1.getResult() != null) {
                            //设置头像
                            avatarUrl = groupBean1.getResult().getPhoto();
                            //微信二维码
                            wxQrcodeUrl = groupBean1.getResult().getWxQrcode();

                            // Seeding avatarUrl and wxQrcodeUrl from the server lets the user save
                            // without re-uploading images; both previews are loaded at 150 by 150.
                            ImageLoader.loadAvatarSized(NewSettingInfoManActivity.this, groupBean1.getResult().getPhoto(), ivUserImage, 150, 150);
                            //微信二维码
                            ImageLoader.loadAvatarSized(NewSettingInfoManActivity.this, groupBean1.getResult().getWxQrcode(), ivWeiXinImage, 150, 150);
                            //填写昵称
                            etNickname.setText(groupBean1.getResult().getNickName());
                            //年龄
                            etAge.setText(groupBean1.getResult().getAge());
                            //职业
                            tvProfessional.setText(groupBean1.getResult().getJobTitle());
                            //身高
                            etHeight.setText(groupBean1.getResult().getHeight());
                            //体重
                            etWeight.setText(groupBean1.getResult().getWeight());
                            //身材
                            tvBody.setText(groupBean1.getResult().getFigure());
                            //地区
                            tvScopedating.setText(groupBean1.getResult().getMakeFriendsWay());
                            //微信
                            etWechat.setText(groupBean1.getResult().getWeixin());
                            //个性签名
                            etSignature.setText(groupBean1.getResult().getPersonalizedSignature());
                            //个人标签
                            tvLabel.setText(groupBean1.getResult().getLabelNames());
                        }
                    } else {
                        // A non-zero errorCode shows the server message, and the fields keep
                        // whatever they held before.
                        ToastUtils.show(NewSettingInfoManActivity.this, groupBean1.getErrorMsg());
                    }
                }
            }
        });
    }


    /**
     * Request code 401 carries the avatar and 402 the WeChat QR image, matching the codes passed
     * to EasyPhotos in onViewClicked. A null intent, as from a cancelled pick, is ignored. Only
     * the first returned photo is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 401) {
            if (intent != null) {
                ArrayList<Photo> resultPhotos = intent.getParcelableArrayListExtra("keyOfEasyPhotosResult");

                // The path is recorded before the upload starts so that a later successful save
                // can push the same file to the IM service.
                avatarPath = resultPhotos.get(0).path;
                UploadImg2Qiniu(resultPhotos.get(0).path);
                // The local file is shown immediately with Glide while the upload runs in the
                // background.
                Glide.with(this).load(resultPhotos.get(0).path).into(ivUserImage);
            }
        } else if (requestCode == 402) {
            if (intent != null) {
                ArrayList<Photo> resultPhotos = intent.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                UploadWeiXinQiniu(resultPhotos.get(0).path);
                Glide.with(this).load(resultPhotos.get(0).path).into(ivWeiXinImage);
            }
        }
    }

    /**
     * setContentView must run before ButterKnife.bind, and binding before initViews, because the
     * fetch callback started there writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting_info_man);
        setStatusBarMode(true);
        ButterKnife.bind(this);
        // The isRegistered guard avoids registering the same subscriber twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops label events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the label view can be updated directly. Only events whose
     * content is "Label" change the text; any other event is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//订阅
    public void onMessageEvent(TimedNote message) {
        LogUtils.d("获取标签======", message.getContent());
        LogUtils.d("获取标签======", message.getTitle());
        if (message.getContent().equals("Label")) {
            tvLabel.setText(message.getTitle());
        }
    }

    /**
     * Handles every clickable field. The keyboard is hidden first so that the bottom dialogs and
     * pickers are not covered.
     */
    @OnClick({R.id.iv_user_image, R.id.tv_professional, R.id.tv_body, R.id.tv_Scopedating, R.id.tv_save, R.id.iv_weixin_image, R.id.tv_label})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onViewClicked(View view) {
        hideKeyboard();
        // Passed as false to setCancelable for each bottom list dialog opened below.
        Boolean cancel = false;
        switch (view.getId()) {
            case R.id.tv_label://个人标签
                // LabelActivity is started without a request code; its choice comes back through
                // onMessageEvent, not onActivityResult.
                Intent goLabel = new Intent(this, LabelActivity.class);
                startActivity(goLabel);
                break;
            case R.id.iv_user_image://头像
                new BottomListDialog(NewSettingInfoManActivity.this, "BOTTOM")
                        .setCancelable(cancel)
                        .setItems(photoSourceOptions, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Both sources start with request code 401 so that
                                // onActivityResult treats the result as the avatar. The authority
                                // string must match a FileProvider declared for the app for the
                                // camera output file to be shared.
                                if (position == 0) {
                                    //相机拍摄
                                    EasyPhotos.createCamera(NewSettingInfoManActivity.this).setFileProviderAuthority("com.elletix.refinedtaste.fileprovider").start(401);
                                } else if (position == 1) {
                                    //相册上传
                                    EasyPhotos.createAlbum(NewSettingInfoManActivity.this, false, FileUtils.getDefaultDir()).start(401);
                                }

                            }
                        }).setNegativeButton("取 消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).build().show();

                break;
            case R.id.iv_weixin_image://微信二维码
                new BottomListDialog(NewSettingInfoManActivity.this, "BOTTOM")
                        .setCancelable(cancel)
                        .setItems(photoSourceOptions, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Same menu as for the avatar, but with request code 402, so the
                                // result is routed to the QR upload.
                                if (position == 0) {
                                    //相机拍摄
                                    EasyPhotos.createCamera(NewSettingInfoManActivity.this).setFileProviderAuthority("com.elletix.refinedtaste.fileprovider").start(402);
                                } else if (position == 1) {
                                    //相册上传
                                    EasyPhotos.createAlbum(NewSettingInfoManActivity.this, false, FileUtils.getDefaultDir()).start(402);
                                }

                            }
                        }).setNegativeButton("取 消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).build().show();

                break;
            case R.id.tv_professional:
                //职业
                showPickerDialog("Work", "请选择职业", workOptions, workDetailOptions);
                break;
            case R.id.tv_body://身材
                new BottomListDialog(NewSettingInfoManActivity.this, "BOTTOM")
                        .setCancelable(cancel)
                        .setItems(bodyOptions, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The position maps one-to-one onto bodyOptions, so the shown text
                                // is exactly the chosen label.
                                tvBody.setText(bodyOptions.get(position));
                            }
                        }).setNegativeButton("取 消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).build().show();
                break;
            case R.id.tv_Scopedating://地区
                // Type "City" makes the picker also store the matching city code in cityId.
                showPickerDialog("City", "请选择常驻城市", provinceOptions, cityNameOptions);
                break;
            case R.id.tv_save: //保存数据
                LogUtils.d("mPhotoPathUp============", avatarUrl);
                LogUtils.d("mWeiXinPhoto============", wxQrcodeUrl);
                // The checks run in order: avatar, then nickname, then age. The first failure
                // shows its toast and nothing is sent. avatarUrl is empty when the server had no
                // photo and no upload has succeeded yet, including while an upload is still
                // running.
                if ("".equals(avatarUrl)) {
                    ToastUtils.show(getContext(), "请上传您的头像");
                } else if (TextUtils.isEmpty(etNickname.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "请输入您的昵称");
                } else if (TextUtils.isEmpty(etAge.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "请填写年龄");
                } else {
                    try {
                        // A JSONException while building the request is only logged, and the
                        // screen stays open with no message.
                        submitProfile();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 隐藏输入法
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //获取当前Activity的DecorView
        View view = getWindow().peekDecorView();
        if (view != null) {
            //通过window token请求InputMethodManager隐藏软键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a two-level options picker. On selection, type "City" writes the second-level name and
     * reads cityId from cityCodeOptions at the same two indices; any other type writes the
     * occupation title. For example, options1 = 2 and options2 = 0 shows
     * listOptionsItem2.get(2).get(0) and stores cityCodeOptions.get(2).get(0). This holds only
     * because the name and code lists are parallel. options3 is ignored since only two levels are
     * set.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showPickerDialog(final String type, String title, List<String> listOptionsItems, ArrayList<ArrayList<String>> listOptionsItem2) {
        com.bigkoo.pickerview.view.OptionsPickerView Popup = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //获取地区code
                if ("City".equals(type)) {
                    tvScopedating.setText(listOptionsItem2.get(options1).get(options2));
                    cityId = cityCodeOptions.get(options1).get(options2);
                } else {
                    tvProfessional.setText(listOptionsItem2.get(options1).get(options2));
                }


            }
        })
                .setLineSpacingMultiplier(2.f)
                .setTitleText(title)
                .setTitleSize(14)
                .setTitleBgColor(getResources().getColor(R.color.colorWhite))
                .setBgColor(getResources().getColor(R.color.colorWhite))
                .setDividerColor(getResources().getColor(R.color.color_accent_coffee))
                .setTextColorCenter(getResources().getColor(R.color.color_accent_pink))
                .setDividerColor(getResources().getColor(R.color.color_accent_pink))
                .setContentTextSize(15)
                .build();

        // When the picker runs as a dialog, its container is stretched to full width with bottom
        // gravity, and the window slides in from the bottom.
        Dialog mDialog = Popup.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            Popup.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示

            }
        }
        // The data is set after the layout is adjusted, and only the first two levels are
        // supplied.
        Popup.setPicker(listOptionsItems, listOptionsItem2);//一级 二级
        Popup.show();
    }

    /**
     * Joins all lines of the stream into one string without separators, which leaves JSON valid
     * because line breaks there are only whitespace. The platform default charset is used. On a
     * read error it returns whatever was read so far, possibly an empty string, and it closes both
     * the stream and the reader.
     */
    private String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return sb.toString();
    }

    /**
     * 更新 IM 头像
     */
    private void updateImAvatar(File file) {
        JMessageClient.updateUserAvatar(file, new BasicCallback() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                LogUtils.d("更新IM用户头像============", responseCode + "======" + responseMessage.toString());
                if (responseCode == 0) {
                    //用户更改头像成功
                    ToastUtils.show(NewSettingInfoManActivity.this, "编辑成功");
                    finish();
                } else {
                    LogUtils.d("更新IM用户头像============", responseMessage.toString());
                    ToastUtils.show(NewSettingInfoManActivity.this, "资料已保存，头像同步失败");
                    finish();
                }
            }
        });
    }
}
