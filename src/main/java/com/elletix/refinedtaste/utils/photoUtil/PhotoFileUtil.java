package com.elletix.refinedtaste.utils.photoUtil;

import android.graphics.Bitmap;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 发布前压缩保存的图片（应用缓存目录下）
 */
public class PhotoFileUtil {

    public static String imagePrefix = new File(MyApplication.getContext().getCacheDir(), "photos").getAbsolutePath() + "/";

    public static void saveBitmap(Bitmap bitmap, String name) {
        File file = new File(imagePrefix + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (IOException e) {
            LogUtils.e("PhotoFileUtil", String.valueOf(e));
        }
    }

    public static void clearCache() {
        File[] files = new File(imagePrefix).listFiles();
        if (files == null) return;
        for (File file : files) file.delete();
    }
}
