package com.elletix.refinedtaste.utils.photoUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图页与发布页共享的已选图片
 */
public class PhotoSelection {

    /** 已选图片的路径 */
    public static List<String> paths = new ArrayList<>();
    public static List<String> selectedPaths = paths;

    /** 已解码的图片，与 paths 一一对应 */
    public static List<Bitmap> bitmaps = new ArrayList<>();
    public static int loadedCount = 0;

    public static List<String> selectedItems = new ArrayList<>();
    public static int selectedCount = 0;

    /** 按最长边不超过 1000 像素解码 */
    public static Bitmap loadBitmap(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1000) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
