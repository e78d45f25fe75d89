/*
 * A Glide bitmap transformation that center-crops an image to the requested size, then redraws it
 * into a pooled ARGB_8888 bitmap with rounded corners. equals, hashCode and the disk-cache key all
 * derive from the class ID plus the radius. Instances with the same radius are therefore treated
 * as the same transformation for caching, and different radii are not.
 */
package com.hs.adx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class RoundedCornersTransformation extends BitmapTransformation {

  private static final String ID = "com.hs.adx.utils.RoundedCornersTransformation";

  private final float radius;

  /**
   * The radius is used as given, in bitmap pixels, with no dp conversion.
   */
  public RoundedCornersTransformation(int radius) {
    this.radius = radius;
  }

  private Bitmap roundCorners(BitmapPool pool, Bitmap bBitmap) {
    if (bBitmap == null) {
      return null;
    }
    // Only the rounded rectangle is drawn onto this bitmap, so the corners keep whatever pool.get
    // returned, which Glide's BitmapPool contract makes transparent.
    Bitmap bitmap = pool.get(bBitmap.getWidth(), bBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    // The shader maps source pixels to the same coordinates. The rectangle covers exactly the
    // bitmap, so the CLAMP tiling is never reached.
    paint.setShader(
            new BitmapShader(bBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    RectF rectF = new RectF(0f, 0f, bBitmap.getWidth(), bBitmap.getHeight());
    canvas.drawRoundRect(rectF, radius, radius, paint);
    return bitmap;
  }

  @Override
  protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                             int outHeight) {
    // Cropping happens first, so the rounded corners land on the edges of the final outWidth by
    // outHeight image.
    Bitmap bBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    return roundCorners(pool, bBitmap);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The class identity and the radius are added to the cache key.
    messageDigest.update((ID + radius).getBytes(Key.CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RoundedCornersTransformation
            && ((RoundedCornersTransformation) o).radius == radius;
  }

  @Override
  public int hashCode() {
    // For example, a radius of 8 hashes the string ID followed by "8.0", the same text fed to the
    // disk-cache key.
    return (ID + radius).hashCode();
  }
}
