package com.elletix.refinedtaste.utils.photoUtil;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.elletix.refinedtaste.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选图（系统选图），最多 image_counts 张，选中的图片复制到缓存后加入 PhotoSelection
 */
public class ChosePhotoActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra("image_counts", 6);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                add(data.getData());
            }
        }
        finish();
    }

    private void add(Uri uri) {
        if (PhotoSelection.selectedCount >= maxCount) {
            ToastUtils.show(this, "最多选择" + maxCount + "张图片");
            return;
        }
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + PhotoSelection.paths.size() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            PhotoSelection.paths.add(file.getAbsolutePath());
            PhotoSelection.selectedItems.add(uri.toString());
            PhotoSelection.selectedCount++;
        } catch (Exception e) {
            ToastUtils.show(this, "图片读取失败");
        }
    }
}
