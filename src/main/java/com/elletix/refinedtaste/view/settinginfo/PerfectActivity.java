/*
 * Drives a profile-completion screen: the user picks an avatar, nickname, age and sex, and the
 * screen uploads the avatar, submits the profile, then signs in to IM before opening the main
 * screen. Picking an image stores its local path in avatarPath and starts an asynchronous Qiniu
 * upload; if the upload succeeds, avatarUrl is set to the storage key. The next button refuses to
 * submit until avatarUrl is set. On success, submitProfile replaces the shared user in
 * AccountManager and calls loginIM, which falls back to registerIM when the account is missing;
 * updateIMAvatar then sends the local image and finishes on success.
 */
package com.elletix.refinedtaste.view.settinginfo;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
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
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.TimeUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.utils.FileUtils;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.qiniu.QiniuAuth;
import com.elletix.refinedtaste.utils.qiniu.QiniuConfig;
import com.elletix.refinedtaste.utils.qiniu.QiniuKeys;
import com.elletix.refinedtaste.utils.DateUtils2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.view.main.MainActivity;
import com.elletix.refinedtaste.widgets.RoundImageView;
import com.elletix.refinedtaste.widgets.TitleBar;
import com.elletix.refinedtaste.widgets.BottomListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class PerfectActivity extends MVPBaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * The camera permission is the only one checked before the avatar picker is offered, and the
     * album option sits behind the same check.
     */
    private static final String[] permissions = { Manifest.permission.CAMERA };

    @BindView(R.id.iv_user_image)
    RoundImageView ivUserImage;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_boys)
    TextView tvBoys;
    @BindView(R.id.tv_girl)
    TextView tvGirl;
    @BindView(R.id.et_invitationCode)
    EditText etInvitationCode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ll_sex_boys)
    LinearLayout llSexBoys;
    @BindView(R.id.ll_sex_girl)
    LinearLayout llSexGirl;

    /**
     * Options for the two bottom-sheet dialogs. The click listeners switch on their index order: 0
     * is camera and 1 is album in photoOptions, and index i of ageOptions holds age 18+i.
     */
    private List<String> photoOptions = new ArrayList<>();
    private List<String> ageOptions = new ArrayList<>();
    /**
     * Local path of the last picked image; set in onActivityResult and later used for the IM
     * avatar upload.
     */
    private String avatarPath;
    /**
     * Storage key from a successful upload, sent as photo. It is reset to null on every new pick,
     * so the next button waits for the new upload to finish.
     */
    private String avatarUrl;
    /**
     * isBoy and isGirl are set as a pair by the sex buttons, so at most one is true; sex is
     * derived from them only when next is pressed.
     */
    private boolean isBoy;
    private boolean isGirl;
    private String sex;

    /**
     * Without the camera permission this only requests it and shows no dialog. After a grant the
     * user must tap the avatar again, because onPermissionsGranted only logs.
     */
    private void showAvatarPicker() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            new BottomListDialog(this, "BOTTOM").setCancelable(Boolean.valueOf(false)).setItems(photoOptions, new AdapterView.OnItemClickListener() {
                     public void onItemClick(AdapterView<?> adapterView,View view,int i,long j) {
                        // Both choices start with request code 401, the code onActivityResult
                        // matches to read the picked photo.
                        if(i==0){
                            EasyPhotos.createCamera(PerfectActivity.this).setFileProviderAuthority("com.elletix.refinedtaste.fileprovider").start(401);
                        }else if(i==1){
                            EasyPhotos.createAlbum(PerfectActivity.this, false, FileUtils.getImageEngine()).start(401);
                        }
                    }
                }
            ).setCancelButton("取 消", new View.OnClickListener() {
                public void onClick(View view) {
                }
            }
            ).create().show();
        }else{
            // Request code 104 is not checked anywhere here; EasyPermissions reports the outcome
            // through the PermissionCallbacks methods below.
            EasyPermissions.requestPermissions(this, "请允许开启相机权限，以便上传头像", 104, permissions);
        }
    }

    /**
     * Sets the title and fills both option lists; called once from onCreate after binding.
     */
    private void initData() {
        TitleBar titleBar=new TitleBar(this);
        titleBar.setTitle("完善资料").setBackListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        // Clearing first keeps the two entries at indices 0 and 1, which showAvatarPicker depends
        // on.
        photoOptions.clear();
        photoOptions.add("相机拍摄");
        photoOptions.add("相册上传");

        int start=18;
        int end=60;
        // The loop runs end - start + 1 = 43 times, giving the strings "18" through "60" with both
        // ends included.
        for(int i=0;i<=end-start;i++){
            ageOptions.add(String.valueOf((start+i)));
        }
    }

    /**
     * Every field this screen does not collect is sent as an empty string. Age is sent as the
     * label text chosen in the age dialog, and sex as the code set in onViewClicked.
     */
    private void submitProfile() throws JSONException {
        JSONObject param = new JSONObject();
        param.put("id", AccountManager.getInstance().user.getId());
        param.put("nickName", etNickname.getText().toString().trim());
        param.put("birthday", "");
        param.put("height","");
        param.put("weight", "");
        param.put("qq", "");
        param.put("weixin", "");
        param.put("jobTitle", "");
        param.put("figure", "");
        param.put("makeFriendsWay", "");
        param.put("makeFriendsWayId", "");
        param.put("personalizedSignature", "");
        param.put("age", tvAge.getText().toString().trim());
        param.put("sex", sex);
        param.put("invitationCode", etInvitationCode.getText().toString().trim());

        // photo is omitted when no upload has finished, though the next button already blocks that
        // case.
        if (avatarUrl != null && !avatarUrl.trim().equals("")) {
            param.put("photo", avatarUrl);
        }
        LogUtils.log("完善资料======",param.toString());
        new HttpHelper(this).postString(ApiConfig.BASE_URL + "app/user/updateUser",param.toString(),new HttpHelper.HttpCallback(){

            @Override
            public void onStart() {
                // The loading dialog is dismissed on error and first thing on success. loginIM or
                // updateIMAvatar may dismiss it again later.
                showLoadings("拼命加载中...",true);
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                dismissLoading();
                LogUtils.log("完善资料======",result.toString());
                JSONObject resultObject=new JSONObject(result);
                // errorCode is compared as a string, so only "0" counts as success; any other
                // value shows errorMsg and keeps the screen open. getString throws JSONException
                // if the key is missing.
                if(resultObject.getString("errorCode").equals("0")){

                    // refreshUserInfo runs asynchronously and, when it returns, overwrites the
                    // user set on the next line, so whichever response arrives last decides
                    // AccountManager's user.
                    refreshUserInfo();

                    JSONObject r=resultObject.getJSONObject("result");
                    AccountManager.getInstance().user = UserBean.parseInstance(r.toString());

                    // IM login is attempted only when both the nickname and the IM user name came
                    // back non-empty.
                    if(!TextUtils.isEmpty(r.getString("nickName"))&&!TextUtils.isEmpty(r.getString("jmessageUsername"))){
                        loginIM(r.getString("nickName"),r.getString("jmessageUsername"));
                    }
                    // When an image was picked this branch is skipped, and finishing is left to
                    // the IM callbacks.
                    if(avatarPath==null){
                        dismissLoading();
                        ToastUtils.show(PerfectActivity.this,"编辑成功");
                        finish();
                    }
                }else{
                    ToastUtils.show(PerfectActivity.this,resultObject.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtils.show(PerfectActivity.this,"网络异常，请稍后再试");
            }
        });
    }

    /**
     * Builds a storage key under images/avatar/ from the current date and a timestamp-based file
     * name, creates an upload token for that bucket and key, and uploads the file.
     */
    public void UploadImg2Qiniu(String filepath) {
        String key="images/avatar/"+ TimeUtils.getDate()+"/"+DateUtils2.toFileName(TimeUtils.getTimestamp())+".jpg";
        String upToken = QiniuAuth.create(QiniuKeys.ACCESS_KEY,QiniuKeys.SECRET_KEY).uploadToken(QiniuConfig.BUCKET,key);

        // The upload is asynchronous, so avatarUrl stays null until complete reports success;
        // tapping next before that is rejected.
        UploadManager uploadManager = new UploadManager(QiniuConfig.configuration());
        uploadManager.put(filepath,key,upToken,new UpCompletionHandler(){

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.log("qiniu======",key+",\r\n "+info+",\r\n "+response);
                // Only an OK response records the key. A failure leaves avatarUrl null and shows a
                // toast, so the user must pick again.
                if(info.isOK()){
                    avatarUrl=key;
                }else{
                    ToastUtils.show(PerfectActivity.this,"上传头像失败，请重新上传，请不要上传含有色情元素的图片");
                }
            }
        },new UploadOptions(null,null,false,new UpProgressHandler(){
            @Override
            public void progress(String key, double percent) {
            }
        },null));
    }

    /**
     * 拍照或选图后的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 401 from the picker is handled. resultCode is not checked, so any
        // returned intent is read.
        if (requestCode == 401) {
            if(intent!=null) {
                ArrayList<Photo> resultPhotos = intent.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                // Only the first selected photo is used.
                avatarPath=resultPhotos.get(0).path;
                // Clearing the old key before uploading keeps next blocked until this new image is
                // uploaded.
                avatarUrl=null;
                UploadImg2Qiniu(avatarPath);

                // Glide shows the local file right away, before the upload finishes.
                Glide.with(this).load(avatarPath).into(ivUserImage);
            }
        }
    }
    /**
     * 权限获取失败的回调
     */
    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        Log.e("HomeActivity", "获取失败的权限" + list);
    }
    /**
     * 权限获取成功的回调
     */
    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        Log.e("HomeActivity", "获取成功的权限" + list);
    }

    /**
     * One handler serves all bound clicks and dispatches on view id. For tv_next it checks image,
     * nickname, age and sex in that order and stops at the first that fails.
     */
    @OnClick({R.id.iv_user_image, R.id.tv_next,R.id.tv_age, R.id.ll_sex_boys, R.id.ll_sex_girl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_image:
                showAvatarPicker();
                break;
            case R.id.tv_age:
                // Picking row i writes ageOptions.get(i) into tvAge, so row 0 gives 18; the cancel
                // listener body is empty.
                new BottomListDialog(this, "BOTTOM").setTitle("请选择年龄").setTitleColor(R.color.color_accent_coffee).setCancelable(Boolean.valueOf(false)).setItems(ageOptions, new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j){
                            tvAge.setText(ageOptions.get(i));
                    }
                }
                ).setCancelButton("取 消", new View.OnClickListener() {
                    public void onClick(View view) {
                    }
                }
                ).create().show();
                break;
            case R.id.tv_next:
                if(TextUtils.isEmpty(avatarUrl)){
                    ToastUtils.show(this,"请上传图片");
                    return;
                }
                if(TextUtils.isEmpty(etNickname.getText().toString().trim())){
                    ToastUtils.show(this,"请填写昵称");
                    return;
                }
                if(TextUtils.isEmpty(tvAge.getText().toString().trim())){
                    ToastUtils.show(this,"请选择年龄");
                    return;
                }
                if(!isBoy&&!isGirl){
                    ToastUtils.show(this,"请选择性别");
                    return;
                }
                // sex is "1" when isBoy is set and "2" otherwise; the check above ensures one of
                // the two flags is set.
                if(isBoy){
                    sex="1";
                }else{
                    sex="2";
                }
                LogUtils.log("性别======",sex);
                // A JSONException from building the request is only printed, so the user sees no
                // message.
                try {
                    submitProfile();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Selecting one sex clears the other flag and swaps text colors and backgrounds, so
            // only the chosen button is highlighted.
            case R.id.ll_sex_boys: {
                isGirl = false;
                isBoy = true;
                if (isBoy) {
                    tvBoys.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                    tvGirl.setTextColor(getContext().getResources().getColor(R.color.color_accent_coffee));
                    llSexGirl.setBackground(getContext().getDrawable(R.drawable.bg_button_corner_white));
                    llSexBoys.setBackground(getContext().getDrawable(R.drawable.bg_button_corner_pink));
                } else {
                    tvBoys.setTextColor(getContext().getResources().getColor(R.color.color_accent_coffee));
                    tvGirl.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                    llSexGirl.setBackground(getContext().getDrawable(R.drawable.bg_button_corner_pink));
                    llSexBoys.setBackground(getContext().getDrawable(R.drawable.bg_button_corner_white));
                }
            }
                break;
            case R.id.ll_sex_girl:
                isGirl = true;
                isBoy = false;
                if (isGirl) {
                    tvGirl.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                    tvBoys.setTextColor(getContext().getResources().getColor(R.color.color_accent_coffee));
                    llSexGirl.setBackground(getContext().getDrawable(R.drawable.bg_button_corner_pink));
                    llSexBoys.setBackground(getContext().getDrawable(R.drawable.bg_button_corner_white));
                } else {
                    tvGirl.setTextColor(getContext().getResources().getColor(R.color.color_accent_coffee));
                    tvBoys.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                    llSexGirl.setBackground(getContext().getDrawable(R.drawable.bg_button_corner_white));
                    llSexBoys.setBackground(getContext().getDrawable(R.drawable.bg_button_corner_pink));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the @BindView ids exist in the view tree;
        // initData runs after binding.
        setContentView(R.layout.activity_perfect);
        ButterKnife.bind(this);
        setStatusBarMode(true);
        initData();
    }

    /**
     * Fetches the current user by id and replaces AccountManager's user when errorCode is "0";
     * errors and other codes are ignored.
     */
    public void refreshUserInfo(){
        new HttpHelper(this).get(ApiConfig.BASE_URL + "app/user/refreshUserInfo?id="+AccountManager.getInstance().user.getId(),new HttpHelper.HttpCallback(){
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                LogUtils.log("更新用户信息======",result);
                JSONObject resultObject=new JSONObject(result);
                if(resultObject.getString("errorCode").equals("0")){
                    AccountManager.getInstance().user = UserBean.parseInstance(resultObject.getString("result"));
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reached from loginIM when login returns 801003. Registers the IM account with the nickname,
     * then logs in when the result is 0 or 898001; any other result is only logged.
     */
    private void registerIM(String nickName, String jMessageUsername) {
        LogUtils.log("极光IM=========registerIM", nickName + jMessageUsername);
        final RegisterOptionalUserInfo optionalUserInfo = new RegisterOptionalUserInfo();
        optionalUserInfo.setNickname(nickName);
        JMessageClient.register(jMessageUsername, "123456", optionalUserInfo, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                LogUtils.log("极光IM=========registerIM", i + s);
                if (i == 0) {
                    //注册成功
                    loginIM(nickName, jMessageUsername);
                } else if (i == 898001) {
                    loginIM(nickName, jMessageUsername);
                }
            }
        });
    }

    /**
     * Logs in to IM and branches on the result. 0 opens MainActivity and, when an image was
     * picked, uploads it as the IM avatar. 801003 registers the account first, which then logs in
     * again. Any other code shows a toast and finishes.
     */
    private void loginIM(String nickName, String jMessageUsername) {
        LogUtils.log("极光IM=========loginIM", nickName + jMessageUsername);
        JMessageClient.login(jMessageUsername, "123456", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                LogUtils.log("极光IM=========loginIM", i + s);
                if (i == 0) {
                    final RegisterOptionalUserInfo optionalUserInfo = new RegisterOptionalUserInfo();
                    optionalUserInfo.setNickname(nickName);

                    // MainActivity starts before the avatar update. When an image was picked, this
                    // activity finishes only if updateIMAvatar succeeds.
                    startActivity(new Intent(PerfectActivity.this, MainActivity.class));
                    if(avatarPath!=null){
                        updateIMAvatar(new File(avatarPath));
                    }
                } else if (i == 801003) {
                    //用户没有注册
                    registerIM(nickName, jMessageUsername);
                } else {
                    dismissLoading();
                    ToastUtils.show(PerfectActivity.this,"编辑成功");
                    finish();
                }
            }
        });
    }

    /**
     * Uploads the local image as the IM avatar. On 0 it dismisses loading, shows a toast and
     * finishes; otherwise it dismisses loading, logs the message, and the activity stays open.
     */
    private void updateIMAvatar(File file) {
        JMessageClient.updateUserAvatar(file, new BasicCallback() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                LogUtils.log("更新IM用户头像============", responseCode+"======"+responseMessage.toString());
                if (responseCode == 0) {
                    dismissLoading();
                    ToastUtils.show(PerfectActivity.this,"资料完善成功");
                    finish();
                } else {
                    dismissLoading();
                    LogUtils.log("更新IM用户头像============", responseMessage.toString());
                }
            }
        });
    }

}
