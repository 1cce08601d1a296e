/*
 * Shows the user's album in a three-column grid and adds one photo at a time from the device
 * gallery. Picking a photo uploads it to Qiniu storage under a date-based key. When the upload
 * succeeds, the key is posted to the server's album endpoint, and when that succeeds the whole
 * album is fetched again. The loading dialog opened before the upload stays up until the album
 * post answers or the upload fails.
 */
package com.elletix.refinedtaste.view.myAlbum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qiniu.android.storage.UploadManager;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.DateUtils2;
import com.elletix.refinedtaste.utils.FileUtils;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.TimeUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.utils.qiniu.QiniuAuth;
import com.elletix.refinedtaste.utils.qiniu.QiniuConfig;
import com.elletix.refinedtaste.utils.qiniu.QiniuKeys;
import com.elletix.refinedtaste.view.me.PhotoGridAdapter;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的相册：显示相册照片，从相册选图上传七牛后加入相册（updateUserPhoto）
 */
public class MyAlbumActivity extends MVPBaseActivity {

    /**
     * Request code that onActivityResult checks to recognise the gallery result.
     */
    private static final int REQUEST_ALBUM = 401;

    /**
     * Filled in place and handed to the adapter once in onCreate.
     */
    private final List<String> photoUrls = new ArrayList<>();
    private PhotoGridAdapter adapter;
    private TextView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        setStatusBarMode(true);
        new TitleBar(this).setTitle("我的相册").setLeftClickListener(v -> finish());
        noData = findViewById(R.id.no_data);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoGridAdapter(this);
        adapter.setPhotoUrls(photoUrls);
        recycler.setAdapter(adapter);
        findViewById(R.id.tv_add).setOnClickListener(v ->
                EasyPhotos.createAlbum(this, false, FileUtils.getImageEngine()).start(REQUEST_ALBUM));
        loadPhotos();
    }

    private void loadPhotos() {
        helper.get(ApiConfig.BASE_URL + "app/user/getUserPhotoInfo?userId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                if (!jsonObject.getString("errorCode").equals("0")) {
                    ToastUtils.show(MyAlbumActivity.this, jsonObject.getString("errorMsg"));
                    return;
                }
                JSONArray rows = jsonObject.getJSONObject("result").getJSONArray("result");
                // Cleared before refilling, so a reload after an upload doesn't duplicate entries.
                photoUrls.clear();
                // Only the photoUrl field of each row is kept, in the server's order.
                for (int i = 0; i < rows.length(); i++) photoUrls.add(rows.getJSONObject(i).getString("photoUrl"));
                adapter.notifyDataSetChanged();
                noData.setVisibility(photoUrls.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(MyAlbumActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && data != null) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            // Only the first selected photo is uploaded, even if several come back.
            if (photos != null && !photos.isEmpty()) uploadPhoto(photos.get(0).path);
        }
    }

    private void uploadPhoto(String path) {
        // The key puts each upload in a folder named by date, with a file name built from the
        // current time.
        String key = "images/album/" + TimeUtils.getDateString() + "/" + DateUtils2.format(TimeUtils.getTimeMillis()) + ".jpg";
        // The upload token is created for this bucket and this exact key.
        String token = QiniuAuth.create(QiniuKeys.ACCESS_KEY, QiniuKeys.SECRET_KEY).uploadToken(QiniuConfig.BUCKET, key);
        showLoadings("上传图片...", false);
        // The completion handler gets the stored key as k, and that key becomes the album entry;
        // the final null passes no extra upload options.
        new UploadManager(QiniuConfig.configuration()).put(path, key, token, (k, info, response) -> {
            if (info.isOK()) {
                // The dialog stays up here; addToAlbum dismisses it when the server answers.
                addToAlbum(k);
            } else {
                dismissLoading();
                ToastUtils.show(this, "上传失败，请重新上传，请不要上传含有色情元素的图片");
            }
        }, null);
    }

    /**
     * Sends a photos array holding one entry, whose photoUrl is the storage key rather than a full
     * URL.
     */
    private void addToAlbum(String key) {
        JSONObject body = new JSONObject();
        try {
            body.put("userId", AccountManager.getInstance().user.getId());
            body.put("photos", new JSONArray().put(new JSONObject().put("photoUrl", key)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.postString(ApiConfig.BASE_URL + "app/user/updateUserPhoto", body.toString(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                dismissLoading();
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getString("errorCode").equals("0")) {
                    ToastUtils.show(MyAlbumActivity.this, "上传成功");
                    // Fetches the whole album again rather than adding locally, so the grid
                    // matches the server.
                    loadPhotos();
                } else {
                    ToastUtils.show(MyAlbumActivity.this, jsonObject.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtils.show(MyAlbumActivity.this, "网络异常，请稍后再试");
            }
        });
    }
}
