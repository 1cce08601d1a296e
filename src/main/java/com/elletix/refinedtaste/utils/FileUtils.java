/*
 * Supplies one shared EasyPhotos ImageEngine that loads images with Glide; all four getters return
 * that same instance.
 */
package com.elletix.refinedtaste.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 相册用 Glide 加载图片
 */
public class FileUtils {

    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadPhoto(Context context, Uri uri, ImageView imageView) {
            // Glide ties the request to the lifecycle of the given context and handles decoding
            // and caching.
            Glide.with(context).load(uri).into(imageView);
        }
    };

    public static ImageEngine getImageEngine() {
        return GLIDE_ENGINE;
    }

    public static ImageEngine getImageDir() {
        return GLIDE_ENGINE;
    }

    public static ImageEngine getDefaultDir() {
        return GLIDE_ENGINE;
    }

    public static ImageEngine getPhotoCachePath() {
        return GLIDE_ENGINE;
    }
}
