/*
 * Blurs an image for Glide by shrinking it with the sampling factor into a mutable ARGB_8888 copy,
 * then box-blurring its pixel array with the given radius, first along rows and then along
 * columns, and returning the small blurred bitmap. equals, hashCode and the disk cache key are all
 * derived from radius and sampling, so Glide treats two instances with equal settings as the same
 * transformation.
 */
package com.elletix.refinedtaste.widgets;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 模糊图片（未解锁的照片）：先按 sampling 缩小，再做 radius 的盒式模糊
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.elletix.refinedtaste.widgets.BlurTransformation";
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        // A sampling below 1 is raised to 1, so the size divisions in transform never divide by
        // zero; a sampling of 0 becomes 1 and the image keeps its full size.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is divided by sampling but never drops below one pixel. With sampling 4, a
        // 100x40 image becomes 25x10, and a 3-pixel side becomes 1.
        int w = Math.max(1, toTransform.getWidth() / sampling);
        int h = Math.max(1, toTransform.getHeight() / sampling);
        // copy yields a mutable ARGB_8888 bitmap, which setPixels needs, and its packed ints are
        // the layout that boxBlur splits into channels.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two one-dimensional passes, rows then columns, together average a square of side
        // 2*radius+1 wherever that square fits inside the image.
        boxBlur(pixels, w, h, radius, true);
        boxBlur(pixels, w, h, radius, false);
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    /**
     * Sets each pixel along one line to the per-channel mean of the pixels within r of it. The
     * window is clipped at the edges and n counts only the pixels inside it, so with r=2 the first
     * pixel averages indices 0..2 with n=3. Results go to a separate array so that every average
     * reads original values only.
     */
    private static void boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
        int[] out = new int[px.length];
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = px[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha's top 8 bits as a positive value from 0 to
                    // 255.
                    a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        System.arraycopy(out, 0, px, 0, px.length);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
