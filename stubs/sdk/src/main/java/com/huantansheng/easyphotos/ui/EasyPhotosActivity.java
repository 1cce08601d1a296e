// Stand-in for EasyPhotos (not served; a photo picker UI): hands on to Android's pick or capture
// intent, copies the chosen image into the app's cache and returns it as RESULT_PHOTOS.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {

    public static final String EXTRA_CAMERA = "camera";
    public static final String EXTRA_AUTHORITY = "authority";
    private static final int REQUEST = 1;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoFile = new File(getCacheDir(), "easyphotos_" + System.currentTimeMillis() + ".jpg");
        Intent intent;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            String authority = getIntent().getStringExtra(EXTRA_AUTHORITY);
            Uri output = authority == null ? Uri.fromFile(photoFile) : FileProvider.getUriForFile(this, authority, photoFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        }
        startActivityForResult(intent, REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // At most one photo comes back, where the library's album lets the user choose several; a
        // result that leaves no file, or fails to copy, returns RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            try {
                if (data != null && data.getData() != null) copy(data.getData(), photoFile);
                if (photoFile.exists()) {
                    ArrayList<Photo> photos = new ArrayList<>();
                    photos.add(new Photo(Uri.fromFile(photoFile), photoFile.getName(), photoFile.getAbsolutePath()));
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
                }
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    private void copy(Uri from, File to) throws Exception {
        try (InputStream in = getContentResolver().openInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
    }
}
