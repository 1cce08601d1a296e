/*
 * Wraps Glide to load images into ImageViews with shared placeholder, error, cropping and caching
 * settings. Each method builds one Glide request tied to the given Context and ends with into,
 * which loads asynchronously. Where a placeholder is set, it shows until the result arrives, and
 * the error drawable shows on failure. Avatar methods treat their argument as a path appended to
 * ApiConfig.IMAGE_URL, while the others load the url, Uri or resource as given. dontAnimate on
 * every request shows the result without a transition.
 */
package com.elletix.refinedtaste.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.api.ApiConfig;

import java.io.File;
import java.io.FileOutputStream;

public class ImageLoader {
    /**
     * DiskCacheStrategy.ALL keeps both the downloaded original and the cropped result on disk;
     * centerCrop scales the image to fill the view and trims the overflow.
     */
    public static void loadImage(Context context , String url , ImageView image){
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .placeholder(R.drawable.broken_picture)
                .error(R.drawable.broken_picture)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .into(image);
    }

    /**
     * No centerCrop is set here, so Glide falls back to a transformation chosen from the
     * ImageView's scale type.
     */
    public static void loadAvatar(Context context , String url , ImageView image){
        com.bumptech.glide.Glide.with(context)
                .load(ApiConfig.IMAGE_URL+url)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.avatar_default_women)
                .error(R.drawable.avatar_default_women)
                .dontAnimate()
                .into(image);
    }

    /**
     * Builds the same request as loadImage.
     */
    public static void loadImageDefault(Context context , String url , ImageView image){
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .placeholder(R.drawable.broken_picture)
                .error(R.drawable.broken_picture)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .into(image);
    }

    /**
     * override asks Glide to decode at x by y pixels instead of the view's measured size, and the
     * crop then fills that box; loadImageSized builds the same request.
     */
    public static void loadImageResized(Context context , String url , ImageView image,int x,int y){
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .placeholder(R.drawable.broken_picture)
                .error(R.drawable.broken_picture)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .centerCrop()
                .override(x, y)
                .dontAnimate()
                .into(image);
    }

    /**
     * Without an explicit disk cache strategy, Glide's default strategy applies to this avatar
     * request.
     */
    public static void loadAvatarResized(Context context , String url , ImageView image,int x,int y){
        com.bumptech.glide.Glide.with(context)
                .load(ApiConfig.IMAGE_URL+url)
                .centerCrop()
                .override(x, y)
                .placeholder(R.drawable.avatar_default_women)
                .error(R.drawable.avatar_default_women)
                .dontAnimate()
                .into(image);
    }

    /**
     * Takes a Uri, such as a content or file Uri, and loads it with the same settings as
     * loadImage.
     */
    public static void loadUriImage(Context context , Uri uri , ImageView image){
        com.bumptech.glide.Glide.with(context)
                .load(uri)
                .placeholder(R.drawable.broken_picture)
                .error(R.drawable.broken_picture)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .into(image);
    }

    public static void loadImageSized(Context context , String url , ImageView image,int x,int y){
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .placeholder(R.drawable.broken_picture)
                .error(R.drawable.broken_picture)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .centerCrop()
                .override(x, y)
                .dontAnimate()
                .into(image);
    }

    /**
     * skipMemoryCache bypasses the in-memory cache for this request while the disk cache still
     * serves repeat loads, so each display is read from disk or fetched again.
     */
    public static void loadImageSizedCached(Context context , String url , ImageView image,int x,int y){
        Uri.parse(url);
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .centerCrop()
                .override(x, y)
                .placeholder(R.drawable.broken_picture)
                .error(R.drawable.broken_picture)
                .dontAnimate()
                .into(image);
    }

    public static void loadAvatarImage(Context context , String url , ImageView image){
        com.bumptech.glide.Glide.with(context)
                .load(ApiConfig.IMAGE_URL+url)
                .centerCrop()
                .placeholder(R.drawable.avatar_default_women)
                .error(R.drawable.avatar_default_women)
                .dontAnimate()
                .into(image);
    }

    /**
     * Same as loadImageSizedCached but with the IMAGE_URL prefix, and with the broken-picture
     * drawables rather than the avatar default.
     */
    public static void loadAvatarSized(Context context , String url , ImageView image,int x,int y){
        Uri.parse(url);
        com.bumptech.glide.Glide.with(context)
                .load(ApiConfig.IMAGE_URL+url)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .centerCrop()
                .override(x, y)
                .placeholder(R.drawable.broken_picture)
                .error(R.drawable.broken_picture)
                .dontAnimate()
                .into(image);
    }

    /**
     * resid is a resource id; no placeholder or error image is set.
     */
    public static void loadResourceImage(Context context , int resid , ImageView image){
        com.bumptech.glide.Glide.with(context)
                .load(resid)
                .centerCrop()
                .dontAnimate()
                .into(image);
    }

    /**
     * The Uri's string form is appended to IMAGE_URL; with the memory cache skipped and
     * DiskCacheStrategy.NONE, every call loads the image from its source again.
     */
    public static void loadUriAvatarImage(Context context , Uri uri , ImageView image){
        com.bumptech.glide.Glide.with(context)
                .load(ApiConfig.IMAGE_URL+uri)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .centerCrop()
                .placeholder(R.drawable.avatar_default_women)
                .error(R.drawable.avatar_default_women)
                .dontAnimate()
                .into(image);
    }

    /**
     * placeholderResId serves as both the loading and the error drawable.
     */
    public static void loadAvatarPlaceholder(Context context, String url, ImageView image, int placeholderResId) {
        com.bumptech.glide.Glide.with(context)
                .load(ApiConfig.IMAGE_URL+url)
                .centerCrop()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .dontAnimate()
                .into(image);
    }


    /**
     * Writes imageBytes to a file named imageName inside the directory imageFile, creating that
     * directory and its parents when missing, and reports the outcome with a Toast.
     */
    private static void saveImage(FragmentActivity context, File imageFile, String imageName, byte[] imageBytes) throws Exception {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, meaning external storage is present
        // and writable.
        if (Environment.getExternalStorageState().equals("mounted")) {
            String appDir = imageFile.getPath();
            if (!imageFile.exists()) {
                imageFile.mkdirs();
            }

            String fileName = appDir + "/" + imageName;

            // An existing file of that name is overwritten; a write failure throws out of the
            // method before the success Toast.
            FileOutputStream fos = new FileOutputStream(fileName);
            fos.write(imageBytes);
            fos.close();
            Toast.makeText(context, "图片已成功保存到" + appDir, Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(context, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
        }
    }

}
