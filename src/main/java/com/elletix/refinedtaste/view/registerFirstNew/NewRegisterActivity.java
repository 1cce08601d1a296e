/*
 * Runs the first registration screen: the user picks an avatar by camera or album, types a
 * nickname and an optional invitation code, picks an age from a bottom list and taps a sex button.
 * A picked photo is shown at once with Glide and uploaded to Qiniu, but avatarUrl holds the stored
 * key only after the upload succeeds, and Next will not go on while it is empty. The camera
 * permission is checked before the picker opens. Picker results come back through onActivityResult
 * with request code 401. Next copies every field into an Intent for NewRegisterSecondActivity and
 * finishes this screen.
 */
package com.elletix.refinedtaste.view.registerFirstNew;

import android.Manifest;
import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ClickUtils;
import com.elletix.refinedtaste.utils.DateUtils2;
import com.elletix.refinedtaste.utils.FileUtils;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.TimeUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.utils.qiniu.QiniuAuth;
import com.elletix.refinedtaste.utils.qiniu.QiniuConfig;
import com.elletix.refinedtaste.utils.qiniu.QiniuKeys;
import com.elletix.refinedtaste.widgets.RoundImageView;
import com.elletix.refinedtaste.widgets.BottomListDialog;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class NewRegisterActivity extends MVPBaseActivity implements EasyPermissions.PermissionCallbacks {


    // 待授予的权限
    private final static String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};


    @BindView(R.id.iv_user_image)
    RoundImageView ivUserImage;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_invitationCode)
    EditText etInvitationCode;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ll_sex_girl)
    LinearLayout llSexGirl;
    @BindView(R.id.ll_sex_boys)
    LinearLayout llSexBoys;
    @BindView(R.id.tv_girl)
    TextView tvGirl;
    @BindView(R.id.tv_boys)
    TextView tvBoys;

    /**
     * Filled by initData with two entries; the picker treats index 0 as camera and index 1 as
     * album, so their order matters.
     */
    private List<String> photoOptions = new ArrayList<>();
    /**
     * Filled by initData with 43 strings, 18 through 60; the age dialog shows them and writes the
     * chosen string into tvAge.
     */
    private List<String> ageOptions = new ArrayList<>();
    /**
     * The sex buttons set both flags together, so at most one is true; both false means no sex has
     * been chosen yet, which Next rejects.
     */
    private boolean boySelected, girlSelected;
    /**
     * Empty until a Qiniu upload succeeds, then the uploaded object key; Next compares it with the
     * empty string to block going on without an avatar.
     */
    private String avatarUrl = "";
    /**
     * Derived from the sex flags only when Next is tapped: 1 for the boys button, 2 otherwise.
     */
    private String sex;
    /**
     * Local path of the last picked photo, forwarded as the JiGuanImg extra; stays null if no
     * photo was picked.
     */
    private String nativePlaceImage;

    @OnClick({R.id.iv_user_image, R.id.ll_sex_boys, R.id.ll_sex_girl,
            R.id.tv_age, R.id.tv_next})
    public void onViewClicked(View view) {
        // Drops the click when ClickUtils.isFastClick reports a repeat for this id, so a double
        // tap cannot open two dialogs or start the next screen twice.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_user_image:
                showAvatarPicker();
                break;
            case R.id.tv_age:
                // The age dialog cannot be dismissed by touching outside it. Picking a row copies
                // ageOptions.get(position) into tvAge, so position 0 gives 18 and position 42
                // gives 60.
                new BottomListDialog(this, "BOTTOM")
                        .setTitle("请选择年龄")
                        .setTitleColor(R.color.color_accent_coffee)
                        .setCancelable(false)
                        .setItems(ageOptions, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                tvAge.setText(ageOptions.get(position));
                            }
                        })
                        .setCancelButton("取 消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).create().show();
                break;
            case R.id.ll_sex_boys:
                // Clearing the girl flag along with setting the boy flag keeps the two exclusive;
                // the boys button then gets white text on the pink background and the girl button
                // the reverse.
                girlSelected = false;
                boySelected = true;
                if (boySelected) {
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

                break;
            case R.id.ll_sex_girl:
                // Mirror of the boys case: the girl flag is set, the boy flag cleared, and the
                // pink background moves to the girl button.
                girlSelected = true;
                boySelected = false;
                if (girlSelected) {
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
            case R.id.tv_next:
                // Checks run in this order and stop at the first failure with a toast: avatar
                // uploaded, nickname, age, sex. The invitation code is not checked and may be sent
                // empty.
                if ("".equals(avatarUrl)) {
                    ToastUtils.show(this, "请上传图片");
                    return;
                }
                if (TextUtils.isEmpty(etNickname.getText().toString().trim())) {
                    ToastUtils.show(this, "请填写昵称");
                    return;
                }
                if (TextUtils.isEmpty(tvAge.getText().toString().trim())) {
                    ToastUtils.show(this, "请选择年龄");
                    return;
                }
                if (!boySelected && !girlSelected) {
                    ToastUtils.show(this, "请选择性别");
                    return;
                }
                // Once the checks pass exactly one flag is true, so boys maps to 1 and girls to 2.
                if (boySelected) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                // Extra keys must match what NewRegisterSecondActivity reads in onCreate;
                // nickname, age and invitation code are sent trimmed.
                Intent intent = new Intent(this, NewRegisterSecondActivity.class);
                intent.putExtra("photo", avatarUrl);
                intent.putExtra("JiGuanImg", nativePlaceImage);
                intent.putExtra("nickname", etNickname.getText().toString().trim());
                intent.putExtra("age", tvAge.getText().toString().trim());
                intent.putExtra("invitationCode", etInvitationCode.getText().toString().trim());
                intent.putExtra("sex", sex);
                startActivity(intent);
                // Finishing takes this screen off the back stack, so Back from the next screen
                // does not return to it.
                finish();
                break;
        }
    }

    /**
     * 弹出头像选择
     */
    private void showAvatarPicker() {
        // Opens the camera or album dialog only when the camera permission is already held.
        // Otherwise it asks through EasyPermissions with request code 104. onPermissionsGranted
        // only logs, so the dialog opens on the next avatar tap.
        if (EasyPermissions.hasPermissions(this, CAMERA_PERMISSIONS)) {

            new BottomListDialog(this, "BOTTOM")
                    .setCancelable(false)
                    .setItems(photoOptions, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Both routes start EasyPhotos with request code 401, which
                            // onActivityResult matches; the camera route supplies the file
                            // provider authority EasyPhotos uses for the captured file.
                            if (position == 0) {
                                EasyPhotos.createCamera(NewRegisterActivity.this)
                                        .setFileProviderAuthority("com.elletix.refinedtaste.fileprovider")
                                        .start(401);
                            } else if (position == 1) {
                                EasyPhotos.createAlbum(NewRegisterActivity.this, false, FileUtils.getImageDir()).start(401);
                            }
                        }
                    })
                    .setCancelButton("取 消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).create().show();

        } else {
            // 未授权过，重新请求授权
            EasyPermissions.requestPermissions(
                    this,
                    "请允许开启相机权限，以便上传头像",// 提示文案
                    104,//权限requestCode
                    CAMERA_PERMISSIONS);//请求的权限

        }
    }

    /**
     * Sets up the title bar, whose back button finishes the screen, then fills the option lists
     * the two dialogs show.
     */
    private void initData() {
        new TitleBar(this)
                .setTitle("个人信息").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Clearing first keeps the photo list at exactly two entries.
        photoOptions.clear();
        photoOptions.add("相机拍摄");
        photoOptions.add("相册上传");

        // The loop runs 43 times starting at 18, adding 18, 19 and so on up to 60.
        int age = 18;
        for (int i = 0; i < 43; i++) {
            ageOptions.add(String.valueOf(age));
            age++;
        }
    }


    /**
     * 上传图片到七牛apis
     * 1、上传图片
     * 2、获取地址
     *
     * @param path 图片路径
     */
    public void UploadImg2Qiniu(String path) {
        //上传完成前清空旧地址
        avatarUrl = "";

        // The object key is images/avatar/<today>/<formatted current time>.jpg, so two uploads on
        // the same day differ only in the time part.
        String temp = TimeUtils.getToday();
        String Random = DateUtils2.format(TimeUtils.getNow());
        String key = "images/avatar/" + temp + "/" + Random + ".jpg";


        // Signs an upload token scoped to this bucket and key before the upload starts.
        QiniuAuth auth = QiniuAuth.create(QiniuKeys.ACCESS_KEY, QiniuKeys.SECRET_KEY);

        String token = auth.uploadToken(QiniuConfig.BUCKET, key);
        UploadManager uploadManager = new UploadManager(QiniuConfig.configuration());
        // put uploads the local file asynchronously and later calls the handler with the stored
        // key, the response info and the JSON body.
        uploadManager.put(path, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key1, ResponseInfo info, JSONObject response) {
                        LogUtils.debug("qiniu======", key1 + ",\r\n " + info + ",\r\n " + response);
                        // Only a successful response stores the key; on failure avatarUrl keeps
                        // the empty value set at the top, so Next keeps asking for a picture.
                        if (info.isOK()) {
                            avatarUrl = key1;
                        } else {
                            ToastUtils.show(NewRegisterActivity.this, "上传头像失败，请重新上传，请不要上传含有色情元素的图片");
                        }
                    }
                },
                new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                    }
                }, null));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Acts only on request 401 with non-null data. The first selected photo's path is kept as
        // nativePlaceImage, then uploaded, and is shown in ivUserImage before the upload finishes.
        super.onActivityResult(requestCode, resultCode, data);
        // 头像选择
        if (requestCode == 401 && data != null) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            nativePlaceImage = resultPhotos.get(0).path;
            UploadImg2Qiniu(resultPhotos.get(0).path);
            Glide.with(NewRegisterActivity.this).load(resultPhotos.get(0).path).into(ivUserImage);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the layout set first so it can find the bound views by id.
        setContentView(R.layout.activity_new_register);
        ButterKnife.bind(this);
        setStatusBarMode(true);
        initData();
    }

    /**
     * A denial is only logged, and the picker stays closed until the permission is granted.
     */
    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        Log.e("HomeActivity", "获取失败的权限" + list);
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        Log.e("HomeActivity", "获取成功的权限" + list);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
