/*
 * Avatar step of registration: the user picks or shoots a photo, and Next carries the accepted
 * result to the following step. Tapping the avatar area opens a bottom list whose two items launch
 * the EasyPhotos camera or album with request code 401. onActivityResult uploads the first
 * returned path through the presenter and previews it with Glide. The presenter then calls iconImg
 * with the stored key or reUpload on failure; both update avatarUrl and the Next style.
 * goToRegisterThird stops while avatarUrl is empty and otherwise forwards nickname, date, sex and
 * avatarUrl to RegisterThirdActivity.
 */
package com.elletix.refinedtaste.view.registerSecondNew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.bean.PubActivity;
import com.elletix.refinedtaste.mvp.MVPLocateActivity;
import com.elletix.refinedtaste.utils.ClickUtils;
import com.elletix.refinedtaste.utils.ConfigDialog;
import com.elletix.refinedtaste.utils.FileUtils;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.StorageUtils;
import com.elletix.refinedtaste.view.registerThirdNew.RegisterThirdActivity;
import com.elletix.refinedtaste.widgets.BottomListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：注册第二页的头像设置界面。<br>
 */
public class RegisterSecondActivity extends MVPLocateActivity<RegisterSecondContract.RegisterSecondView, RegisterSecondPresenter> implements RegisterSecondContract.RegisterSecondView,View.OnClickListener {
    /**
     * Request codes for the system camera, picker and crop intents; the EasyPhotos flow uses 401
     * instead.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * Where cropPhoto asks the crop activity to write its output; null until cropPhoto runs.
     */
    private Uri cropUri = null;
    private static final String PHOTO_FILE_NAME = "my_photo.jpg";
    /**
     * Sample images for the preview views; initViews picks one of the two correct samples by sex.
     */
    private static final String URL_CORRECT_1 = "http://media.example/videos/real/Correct-1.jpg";
    private static final String URL_CORRECT_2 = "http://media.example/videos/real/Correct-2.jpg";
    private static final String URL_ERROR_1 = "http://media.example/videos/real/error-1.jpg";
    private static final String URL_ERROR_2 = "http://media.example/videos/real/error-2.jpg";
    private File photoFile;
    private ImageView icon_select, icon;
    /**
     * The empty string, never null, means no accepted avatar; initLocation and goToRegisterThird
     * both test for it.
     */
    private String avatarUrl = "";
    private TextView nextButton;
    private String sex;
    private ConfigDialog photoPopup;

    /**
     * Order matters: onItemClick treats position 0 as the camera and position 1 as the album,
     * matching the order initViews adds them.
     */
    private List<String> menuItems = new ArrayList<>();

    /**
     * 裁剪图片方法实现
     */
    private void cropPhoto(Uri uri) {
        // Requests a square 1:1 crop scaled to 375x375 px, written as JPEG to small.jpg in the app
        // directory. return-data false asks for the image in that file rather than in the returned
        // Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置剪切
        intent.putExtra("crop", "true");

        // 指定宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // 指定裁剪照片的宽高
        intent.putExtra("outputX", 375);
        intent.putExtra("outputY", 375);

        cropUri = Uri.parse("file:///" + StorageUtils.getAppDirectory() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, RegisterSecondActivity.this.cropUri);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);

        startActivityForResult(intent, REQUEST_CROP);
    }

    // 根据是否已上传头像更新下一步按钮
    private void initLocation() {
        // Called after every change to avatarUrl, from iconImg and reUpload, so the button style
        // follows it.
        if (avatarUrl.equals("")) {
            nextButton.setBackgroundResource(R.drawable.bg_button_corner_pink_30);
        } else {
            nextButton.setBackgroundResource(R.drawable.bg_button_corner_pink);
        }
    }

    /**
     * 检查是否存在SD卡
     */
    private boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts; any other state, such as read-only or removed storage,
        // returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 读取uri所在的图片，失败时返回null。
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        // Any exception, such as an unreadable or missing uri, is caught and turned into null, so
        // callers must check the result.
        try {
            // 读取uri所在的图片
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                    context.getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 初始化视图。
     */
    private void initViews() {
        // Cleared first so calling initViews again does not add the dialog entries twice.
        menuItems.clear();
        menuItems.add("相机拍摄");
        menuItems.add("相册上传");
        ImageView backButton = (ImageView) findViewById(R.id.back);
        ViewGroup iconAvatar = (ViewGroup) findViewById(R.id.icon_avatar);
        nextButton = (TextView) findViewById(R.id.next);
        icon = (ImageView) findViewById(R.id.icon);
        icon_select = (ImageView) findViewById(R.id.icon_select);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        iconAvatar.setOnClickListener(this);
        ImageView preview_right = (ImageView) findViewById(R.id.preview_right);
        ImageView preview_wrong_1 = (ImageView) findViewById(R.id.preview_wrong_1);
        ImageView preview_wrong_2 = (ImageView) findViewById(R.id.preview_wrong_2);

        // sex must be non-null here because equals is called on it; "1" selects the first correct
        // sample, and any other value selects the second.
        if (sex.equals("1")) {
            ImageLoader.loadImage(this, URL_CORRECT_1, preview_right);
        } else {
            ImageLoader.loadImage(this, URL_CORRECT_2, preview_right);
        }
        ImageLoader.loadImage(this, URL_ERROR_1, preview_wrong_1);
        ImageLoader.loadImage(this, URL_ERROR_2, preview_wrong_2);


        // The popup is built once here; its photograph and photoalbum entries route back to this
        // activity's onClick.
        photoPopup = new ConfigDialog(this, R.layout.photo, Gravity.BOTTOM);

        TextView photograph = (TextView) photoPopup.findViewById(R.id.photograph);
        TextView photoalbum = (TextView) photoPopup.findViewById(R.id.photoalbum);
        photograph.setOnClickListener(this);
        photoalbum.setOnClickListener(this);
    }

    /**
     * 下一步，前往注册第三页。
     */
    private void goToRegisterThird() {
        // Nickname and date are read straight from this activity's Intent, so the previous step
        // must supply them; only avatarUrl comes from this screen.
        if (TextUtils.isEmpty(avatarUrl)) {
            Toast.makeText(this, "请先选择您的头像", Toast.LENGTH_SHORT).show();
        } else {
            String nickName = getIntent().getStringExtra("nickname");
            String date = getIntent().getStringExtra("date");
            LogUtils.debug("kaiRegisterThird", "\nnick name: " + nickName + "\nicon: " + avatarUrl + "\ndate: " + date + "\nsex: " + sex);
            Intent intent = new Intent(this, RegisterThirdActivity.class);
            intent.putExtra("nickname", nickName);
            intent.putExtra("icon", avatarUrl);
            intent.putExtra("date", date);
            intent.putExtra("sex", sex);
            startActivity(intent);
        }
    }

    @Override
    protected void onLocate() {

    }

    /**
     * 头像上传完毕，更新下一步按钮。
     */
    @Override
    public void iconImg(String url) {
        // url is the storage key the presenter uploaded to, such as one under images/avatar/, and
        // that key is what goes forward as icon.
        avatarUrl = url;
        initLocation();
    }

    /**
     * 重置。
     */
    @Override
    public void reUpload() {
        // Shows the picker image again and empties avatarUrl, so Next is refused until a new
        // upload passes.
        icon.setVisibility(View.GONE);
        icon_select.setVisibility(View.VISIBLE);
        avatarUrl = "";
        initLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 401 matches both EasyPhotos start calls. A null data is ignored, and only the first
        // photo of the result list is used.
        if (requestCode == 401 && data != null) {
            //获取返回的图片列表
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            String path = resultPhotos.get(0).path;
            // The local path is uploaded and shown in icon_select at the same time.
            presenter.uploadAvatar(path, helper);
            Glide.with(this).load(path).into(icon_select);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Repeated taps on the same view are dropped when ClickUtils reports them as fast clicks,
        // so dialogs and the next screen are not opened twice.
        if (ClickUtils.isFastClick(id)) {
            return;
        }

        Intent intent;
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                goToRegisterThird();
                break;
            // Both dialog items start with 401, so either result lands in the same branch of
            // onActivityResult; the camera path needs the FileProvider authority passed here.
            case R.id.icon_avatar:
                //底部Dialog
                new BottomListDialog(RegisterSecondActivity.this, "BOTTOM").setCancelable(false).setItems(menuItems, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            //打开相机
                            EasyPhotos.createCamera(RegisterSecondActivity.this).setFileProviderAuthority("com.elletix.refinedtaste.fileprovider").start(401);
                        } else if (position == 1) {
                            //打开相册
                            EasyPhotos.createAlbum(RegisterSecondActivity.this, false, FileUtils.getImageEngine()).start(401);
                        }
                    }
                }).setCancelButton("取 消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).build().show();
                break;
            case R.id.photograph:
                photoPopup.dismiss();
                // 执行拍照前，应该先判断SD卡是否存在
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT is set only when storage is mounted; otherwise the capture intent
                // is sent without an output target.
                if (isSdCardMounted()) {
                    photoFile = new File(StorageUtils.getAppDirectory(), PHOTO_FILE_NAME);

                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(getApplicationContext(), "com.elletix.refinedtaste.fileProvider", photoFile));
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                }
                /**
                 * 开始拍照，其实是一个异步过程，拍完照在回到activity的 protected void
                 * onActivityResult( int requestCode, int resultCode, Intent data)中
                 */
                startActivityForResult(intent, REQUEST_CAMERA);
                break;
            case R.id.photoalbum:
                photoPopup.dismiss();
                // The system picker is limited to images; its result comes back under
                // REQUEST_ALBUM.
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PubActivity.addActivity(this);
        setContentView(R.layout.activity_register_second_new);
        applyStatusBarPadding(true);
        // sex is read before initViews, which calls equals on it to choose the preview sample.
        sex = getIntent().getStringExtra("sex");
        initViews();
    }
}
