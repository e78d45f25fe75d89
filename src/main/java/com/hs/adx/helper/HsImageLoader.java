/*
 * Loads ad images through Glide, either into an ImageView or as a Bitmap handed to a callback,
 * with optional placeholder resources, rounded corners and success or failure listeners. A lazily
 * created singleton exposes the public entry points, and every request is built from the
 * application context. All four loadUri overloads funnel into loadAdImage. loadImage wraps
 * loadImageWithSizeCallback and puts the decoded bitmap into a view itself. loadAdImage and
 * loadRoundCornerImageUrl catch and log exceptions raised while building a request instead of
 * letting them reach the caller.
 */
package com.hs.adx.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hs.adx.utils.ImageRoundTransform;
import com.hs.adx.utils.log.Logger;

public class HsImageLoader {

    private static final String TAG = "ImageLoader";

    /**
     * Only the rounded-corner loader uses this; AUTOMATIC lets Glide pick what to keep on disk
     * based on where the data came from.
     */
    private static final DiskCacheStrategy DEFAULT_CACHE_STRATEGY = DiskCacheStrategy.AUTOMATIC;
    private static final int DEFAULT_THUMB_TIMEOUT = 3 * 1000;

    private static HsImageLoader sInstance;

    private HsImageLoader() {
        // no-op
    }

    /**
     * Double-checked creation: the outer null check skips locking once the instance exists, and
     * the inner check under the class lock stops two threads that both passed the outer check from
     * creating two instances.
     */
    public static HsImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (HsImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new HsImageLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * Binding Glide to the application context means requests follow the application's lifecycle
     * rather than the caller's activity, so callers may pass any Context.
     */
    private static RequestManager getRequestManager(Context context) {
        return Glide.with(context.getApplicationContext());
    }

    private boolean isGifImgByUrl(String imgUrl) {
        if (URLUtil.isNetworkUrl(imgUrl)) {
            String fileName = URLUtil.guessFileName(imgUrl, null, null);
            if (!TextUtils.isEmpty(fileName)) {
                imgUrl = fileName;
            }
        }
        return imgUrl.toLowerCase().endsWith("gif");
    }

    /**
     * Shared body of every loadUri overload. A placeholderResId of 0 means no placeholder, and a
     * null listener means no callback.
     */
    private void loadAdImage(Context context, String url, final ImageView imageView,
                             final int placeholderResId, final OnLoadedListener listener) {
        // The logged flag is true when the call runs on the main thread.
        Logger.d(TAG, "loadAdImage# url= " + url + ",thread= " + (Looper.myLooper() == Looper.getMainLooper()));
        if (imageView == null) {
            return;
        }
        // An empty url with a placeholder shows the placeholder at once and starts no request.
        // With no placeholder it falls through to the Glide request.
        if (TextUtils.isEmpty(url) && placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
            return;
        }
        try {
            RequestBuilder<Drawable> builder = getRequestManager(context).asDrawable();
            if (placeholderResId != 0) {
                builder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC));
            }
            builder.load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the placeholder, if set, replaces whatever the view
                            // showed, then the listener hears false.
                            Logger.w(TAG, "loadAdImage#onLoadFailed url failed: " + (null != e ? e.getMessage() : ""));
                            if (placeholderResId != 0) {
                                imageView.setImageResource(placeholderResId);
                            }
                            if (listener != null) {
                                listener.onImageLoadResult(false);
                            }
                            // Returning false leaves Glide's own failure handling on the target in
                            // place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Logger.w(TAG, "loadAdImage#onResourceReady");
                            if (listener != null) {
                                listener.onImageLoadResult(true);
                            }
                            // Returning false lets Glide put the drawable into imageView itself;
                            // the listener hears true just before that.
                            return false;
                        }
                    }).into(imageView);
        } catch (Exception e) {
            // Errors thrown while building or starting the request are logged and swallowed, and
            // the listener is not called in that case.
            Logger.w(TAG, "load url failed: " + e);
        }
    }

    /**
     * Fetches url into Glide's caches with no target, so a later load of the same url can be
     * served from cache.
     */
    public void preloadUri(Context context, String url) {
        getRequestManager(context).load(url).preload();
    }

    /**
     * The loadUri overloads differ only in defaulting placeholderResId to 0 and listener to null.
     */
    public void loadUri(Context context, String url, ImageView imageView) {
        loadAdImage(context, url, imageView, 0, null);
    }

    public void loadUri(Context context, String url, ImageView imageView, int placeholderResId) {
        loadAdImage(context, url, imageView, placeholderResId, null);
    }

    public void loadUri(Context context, String url, ImageView imageView, OnLoadedListener listener) {
        loadAdImage(context, url, imageView, 0, listener);
    }

    public void loadUri(Context context, String url, ImageView imageView, int placeholderResId, OnLoadedListener listener) {
        loadAdImage(context, url, imageView, placeholderResId, listener);
    }

    /**
     * 圆角
     *
     * @param context
     * @param url
     * @param imageView
     * @param radius
     */
    public void loadRoundCornerImageUrl(Context context, String url, final ImageView imageView, int radius) {
        loadRoundCornerImageUrl(context, url, imageView, 0, radius, null);
    }

    /**
     * 圆角 默认图
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeholderResId 占位图
     * @param listener
     */
    @SuppressLint("CheckResult")
    public void loadRoundCornerImageUrl(Context context, String url, final ImageView imageView, final int placeholderResId,
                                        int radius, final OnLoadedListener listener) {
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DEFAULT_CACHE_STRATEGY);
            // A radius of 0 or less adds no transform and loads the image unrounded.
            if (radius > 0) {
                // The return value is ignored because RequestOptions.transform changes options in
                // place; this is why the method suppresses CheckResult.
                options.transform(new ImageRoundTransform(radius));
            }
            getRequestManager(context)
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Same failure order as loadAdImage: placeholder first, then the
                            // listener with false.
                            if (placeholderResId != 0) {
                                imageView.setImageResource(placeholderResId);
                            }
                            if (listener != null) {
                                listener.onImageLoadResult(false);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onImageLoadResult(true);
                            }
                            // Returning false lets Glide set the drawable on imageView after the
                            // listener hears true.
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            Logger.w(TAG, "load url failed: " + e);
        }
    }

    /**
     * 加载图片，返回size
     *
     * @param context
     * @param url
     * @param listener
     */
    public void loadImageWithSizeCallback(Context context, String url,
                                          final OnLoadedImgAndSizeListener listener) {
        // Same as the four-argument form with no placeholder.
        loadImageWithSizeCallback(context, url, 0, listener);
    }

    /**
     * 加载图片，返回size
     *
     * @param context
     * @param url
     * @param placeholderResId
     * @param listener
     */
    public void loadImageWithSizeCallback(Context context, final String url, int placeholderResId,
                                          final OnLoadedImgAndSizeListener listener) {
        // An empty url reports failure synchronously on the calling thread without starting a
        // Glide request.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onNetImageLoadFailed();
            }
            return;
        }
        // The no-argument CustomTarget asks for Glide's original-size marker, so the bitmap is not
        // scaled to a view and the reported size is the decoded image's own.
        getRequestManager(context)
                .asBitmap()
                .placeholder(placeholderResId)
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        if (listener != null) {
                            listener.onImageSizeAvailable(width, height, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Logger.d(TAG, "onLoadFailed url=" + url);
                        if (listener != null) {
                            listener.onNetImageLoadFailed();
                        }
                    }

                    // The target keeps no reference to the bitmap, so there is nothing to drop
                    // when Glide clears it.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Loads url into imageView and reports the image's size; on failure imageView shows
     * defaultResId and onLoadFailed follows.
     */
    public void loadImage(Context context, String url, final ImageView imageView, final int defaultResId,
                          final ImageLoadListener listener) {
        // The bitmap is set on imageView by hand because the request's target is a CustomTarget,
        // not the view.
        loadImageWithSizeCallback(context, url, defaultResId, new OnLoadedImgAndSizeListener() {
            @Override
            public void onImageSizeAvailable(int w, int h, @NonNull Bitmap resource) {
                imageView.setImageBitmap(resource);
                if (listener != null) {
                    listener.onImageSizeAvailable(w, h);
                }
            }

            @Override
            public void onNetImageLoadFailed() {
                // An empty url also ends up here, so the default image shows in that case too.
                imageView.setImageResource(defaultResId);
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * Loads a bundled drawable into imageView.
     */
    public void loadImageResource(Context context, int resId, ImageView imageView) {
        // Uses the same application-context request manager as the url loaders, with no listener
        // or placeholder.
        getRequestManager(context).load(resId).into(imageView);
    }

    /**
     * Size of an image loaded into a view, or its failure.
     */
    public interface ImageLoadListener {
        /**
         * Called after imageView has been set to the default resource.
         */
        void onLoadFailed();

        /**
         * Sizes are the decoded bitmap's pixel dimensions, reported after the bitmap is set on the
         * view.
         */
        void onImageSizeAvailable(int imageWidth, int imageHeight);
    }

    /**
     * 图片加载监听
     */
    public interface OnLoadedListener {
        /**
         * true when Glide delivered a resource, false when Glide reported a failure. A request
         * that throws before it starts reports nothing.
         */
        void onImageLoadResult(boolean success);
    }

    /**
     * 图片尺寸监听
     */
    public interface OnLoadedImgAndSizeListener {
        /**
         * 异步获取到图片宽高
         *
         * @param w
         * @param h
         * @param resource
         */
        void onImageSizeAvailable(int w, int h, @NonNull Bitmap resource);

        /**
         * 当前图片加载失败
         */
        void onNetImageLoadFailed();
    }

}
