/*
 * Blurs images for Glide: transform draws the source shrunk by sampleSize into an ARGB_8888
 * bitmap, then blurs it with RenderScript and falls back to FastBlur if RenderScript throws. The
 * radius and sampleSize fields decide both the output and the transformation's identity, because
 * updateDiskCacheKey, equals and hashCode all use just these two values. Instances keep the
 * application context for RenderScript and take their output bitmap from the pool held in
 * bitmapPool.
 */
package com.melvirex.lenovo.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

public class BlurTransformation extends BitmapTransformation {

    private static Charset charset = Charset.forName("UTF-8");
    /**
     * The disk cache key starts with this constant and adds radius and sampleSize.
     */
    private static final byte[] cacheKeyBytes = "com.kevin.glidetest.BlurTransformation".getBytes(charset);

    private static int defaultRadius = 25;
    private static int defaultSampleSize = 1;


    /**
     * Blur radius passed to whichever blur path runs.
     */
    private int radius;

    /**
     * Downscale divisor applied before blurring; 1 keeps the source size.
     */
    private int sampleSize;

    private Context context;
    private BitmapPool bitmapPool;

    public BlurTransformation(Context context, int radius, int sampleSize) {
        // Takes the bitmap pool from the Glide singleton for this context.
        this(context, Glide.get(context).getBitmapPool(), radius, sampleSize);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // The two values are hashed as text such as "25:1", after the fixed prefix bytes.
        messageDigest.update((radius + ":" + sampleSize).getBytes(charset));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division rounds down: a 1001x600 source with sampleSize 4 gives 250x150.
        // sampleSize must be at least 1, since zero throws ArithmeticException here.
        int scaledWidth = width / sampleSize;
        int scaledHeight = height / sampleSize;

        // Reuses a pooled bitmap of the scaled size; the null check allocates a new one when the
        // pool hands back none.
        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        // 按采样率缩小后绘制
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampleSize makes the full-size source fill the smaller bitmap:
        // with sampleSize 4, a source pixel at (400, 200) lands at (100, 50).
        canvas.scale(1 / (float) sampleSize, 1 / (float) sampleSize);
        Paint paint = new Paint();
        // Bilinear filtering smooths the downscaled image instead of picking single pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // RenderScript 失败时退回到 FastBlur
        try {
            bitmap = RSBlur.blur(context, bitmap, radius);
        }catch (RSRuntimeException e){
            bitmap = FastBlur.blur(bitmap, radius, true);
        }

        return bitmap;

    }

    /**
     * Instances with the same radius and sampleSize are equal, which matches the disk cache key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampleSize == sampleSize;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal instances hash alike; radius 25 and
        // sampleSize 1 add 25010 to the constant.
        return -1101041951 + radius * 1000 + sampleSize * 10;
    }

    public BlurTransformation(Context context, BitmapPool bitmapPool,  int radius, int sampleSize){
        // Keeping the application context rather than the caller's stops the transformation from
        // holding on to an Activity.
        this.context = context.getApplicationContext();
        this.bitmapPool = bitmapPool;
        this.radius = radius;
        this.sampleSize = sampleSize;

    }
}
