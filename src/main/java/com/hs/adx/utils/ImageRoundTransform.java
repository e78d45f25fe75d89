/*
 * Glide transformation that center-crops the bitmap to the requested output size and then draws it
 * into a rounded rectangle. The corners are rounded with the radius given to the constructor. The
 * transform method runs these two steps in order.
 */
package com.hs.adx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class ImageRoundTransform extends BitmapTransformation {
    private final float radius;

    public ImageRoundTransform(int radius) {
        this.radius = radius;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The output bitmap comes from Glide's pool instead of a new allocation. Pixels outside
        // the rounded corners are never drawn, so they keep the pool bitmap's cleared, transparent
        // state.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // With the source as shader, drawRoundRect fills the shape with the source pixels, so only
        // the rounded area is copied. CLAMP does not matter here, because the rectangle matches
        // the source size exactly.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, (float) source.getWidth(), (float) source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
