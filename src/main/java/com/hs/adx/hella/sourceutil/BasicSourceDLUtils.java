/*
 * Fetches ad images into Glide's disk cache and checks whether an image or video is already
 * cached. cacheImageWithGlide downloads through Glide and blocks until it has a file.
 * hasCacheImageWithGlide asks Glide for the same URL but lets it read only from cache. Video
 * checks go straight to SourceManager.
 */
package com.hs.adx.hella.sourceutil;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.hs.adx.common.source.dl.SourceManager;
import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

import java.io.File;

public class BasicSourceDLUtils {

    private static final String TAG = "BasicSourceDLUtils";

    /**
     * 缓存图片
     *
     * @param url 图片地址
     */
    public static File cacheImageWithGlide(String url, boolean isImmediate) {
        // A null or empty URL returns null before Glide is touched.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // 配置请求选项，例如设置超时时间等
            RequestOptions requestOptions = new RequestOptions()
                    .timeout(HellaConfig.getDLBigImageTimeout())
                    .priority(isImmediate ? Priority.IMMEDIATE : Priority.NORMAL);
            // 使用 Glide 加载图片并存储到本地缓存
            FutureTarget<File> future = Glide.with(ContextUtils.getContext())
                    .download(url)
                    .apply(requestOptions)
                    .submit();
            // get() blocks the calling thread until the file is ready, the download fails, or the
            // timeout set above runs out.
            return future.get();
        } catch (Exception e) {
            // Any failure, such as a timeout, a network error or an interrupt, is only logged, and
            // the method returns null.
            Logger.w(TAG, e);
        }
        return null;
    }

    /**
     * 是否有缓存的glide图片
     *
     * @param url 图片地址
     * @return 是否有缓存
     */
    public static boolean hasCacheImageWithGlide(String url) {
        if (TextUtils.isEmpty(url)) return false;
        try {
            // With onlyRetrieveFromCache, Glide fails instead of going to the network when the URL
            // is not cached, so a cache miss ends in the catch and returns false.
            File cacheImgFile = Glide.with(ContextUtils.getContext()).downloadOnly().load(url).apply(new RequestOptions().onlyRetrieveFromCache(true)).submit().get();
            // A file of 0 or 1 byte counts as not cached here.
            return cacheImgFile != null && cacheImgFile.exists() && cacheImgFile.length() > 1;
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return false;
    }

    /**
     * 是否缓存好视频数据
     */
    public static boolean hasCacheVideo(String url) {
        return SourceManager.hasCache(url);
    }
}
