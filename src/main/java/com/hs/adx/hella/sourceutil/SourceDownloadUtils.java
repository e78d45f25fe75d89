/*
 * Gets ad creatives ready before they are shown. Images load through Glide via BasicSourceDLUtils,
 * videos through SourceManager's downloader, and HTML pages through a single OkHttp call written
 * into the ads cache directory. Image readiness comes back as a return value from a blocking call.
 * The asynchronous loaders report through VideoDownLoadListener, and they also call onLoadSuccess
 * at once when SourceManager.hasCache already finds the URL.
 */
package com.hs.adx.hella.sourceutil;

import android.text.TextUtils;

import com.hs.adx.common.source.dl.SourceCacheUtils;
import com.hs.adx.common.source.dl.SourceDLListener;
import com.hs.adx.common.source.dl.SourceManager;
import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SourceDownloadUtils {

    private static final String TAG = "SourceDownloadUtils";

    /**
     * 下载图片并检测成功
     */
    public static boolean downloadImageAndCheckReady(AdData ad) {
        // result stays false when the ad has no image URL or the download gives back a missing or
        // empty file; ad itself must not be null.
        boolean result = false;
        if (!TextUtils.isEmpty(ad.getImageUrl())) {
            // Immediate priority, and the call blocks until Glide finishes or times out.
            File imgFile = downloadImageWithGlide(ad.getImageUrl(), true);
            // Here a one-byte file already counts as ready, while hasCacheImageWithGlide needs
            // more than one byte.
            if (imgFile != null && imgFile.exists() && imgFile.length() >= 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 尝试加载图片
     */
    public static File downloadImageWithGlide(String url, boolean isImmediate) {
        return BasicSourceDLUtils.cacheImageWithGlide(url, isImmediate);
    }

    public static boolean hasDownloadVideo(String url) {
        return BasicSourceDLUtils.hasCacheVideo(url);
    }


    /**
     * Downloads a page body into the ads cache directory unless SourceManager already reports the
     * URL cached, then reports the outcome to callback, which may be null.
     */
    public static void loadWebViewDataWithOkHttp(String url, VideoDownLoadListener callback) {
        // 检查缓存
        if (SourceManager.hasCache(url)) {
            Logger.d(TAG, "#loadWebViewData has cache return");
            if (callback != null) {
                callback.onLoadSuccess();
            }
            return;
        }
        Logger.d(TAG, "#loadWebViewDataWithOkHttp url =" + url);

        // Network and file work run inside a Task handed to TaskHelper, so this method returns
        // before the download ends and the callback fires later from the task.
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() throws Exception {
                // 创建OkHttpClient实例
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(HellaConfig.getDLVideoTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(HellaConfig.getDLVideoTimeout(), TimeUnit.MILLISECONDS)
                        .build();

                // try-with-resources closes the response and its body whether or not the copy
                // below succeeds.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // 准备文件路径
                            String download_file_name = url.hashCode() + ".html";
                            File downloadedFile = new File(SourceCacheUtils.getAdsCacheDir().getAbsolutePath(), download_file_name);

                            // 使用try-with-resources来确保资源的正确关闭
                            try (InputStream inputStream = body.byteStream();
                                 OutputStream outputStream = new FileOutputStream(downloadedFile)) {

                                // Copies in 4096-byte chunks until read returns -1 at the end of
                                // the stream.
                                byte[] buffer = new byte[4096];
                                int bytesRead;
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }
                                outputStream.flush();
                            }
                            // Success is reported only after both streams have been flushed and
                            // closed.
                            if (callback != null) callback.onLoadSuccess();
                            Logger.d(TAG, "File downloaded successfully path= " + downloadedFile.getAbsolutePath());
                        } else {
                            if (callback != null) callback.onLoadError();
                        }
                    } else {
                        // A non-2xx status is logged with its code and reported as an error, with
                        // no file written.
                        Logger.w(TAG, "Download failed: " + response.code());
                        if (callback != null) callback.onLoadError();
                    }
                } catch (Exception e) {
                    // Any exception, including an I/O error while writing, is reported as
                    // onLoadError.
                    if (callback != null) callback.onLoadError();
                    Logger.w(TAG, "Download error: " + e.getMessage(), e);
                }
            }
        });

    }


    /**
     * 为默认主动拉取下载的图片
     */
    public static void tryDownloadImages(AdData ad) {
        // Both downloads use normal priority and run one after the other on the caller's thread.
        // Their results are ignored, so this only warms the cache, and ad must not be null.
        if (!TextUtils.isEmpty(ad.getImageUrl())) {
            downloadImageWithGlide(ad.getImageUrl(), false);
        }

        String icon_url = ad.getIconUrl();
        if (!TextUtils.isEmpty(icon_url)) {
            downloadImageWithGlide(icon_url, false);
        }
    }

    /**
     * 为默认的cache拉取下载的视频
     *
     * @param videoUrl 视频地址
     * @param callback 回调
     * @param timeout  timeout
     */
    public static void tryLoadVideoResource(final String videoUrl, final VideoDownLoadListener callback, long timeout) {
        // A missing video URL counts as success, so the caller can go on without a video.
        if (TextUtils.isEmpty(videoUrl)) {
            if (callback != null) callback.onLoadSuccess();
            return;
        }

        // 检查缓存
        if (SourceManager.hasCache(videoUrl)) {
            Logger.d(TAG, "#tryLoadVideoResource have cached source:" + videoUrl);
            if (callback != null) {
                callback.onLoadSuccess();
            }
            return;
        }

        // The download is handed to SourceManager with the caller's timeout. The listener's tag is
        // the URL itself, and onResult maps success to onLoadSuccess and any failure to
        // onLoadError.
        SourceManager.startDownloadVideo(videoUrl, new SourceDLListener() {
            @Override
            public String getTag() {
                return videoUrl;
            }

            @Override
            public void onResult(boolean success, SourceItem sourceItem, int errCode, String msg) {
                // errCode is not used; only success decides which callback runs.
                Logger.d(TAG, "Start Load finish, success = " + success + " ，msg = " + msg);
                Logger.d(TAG, "Start Load finish, sourceItem = " + (sourceItem != null ? sourceItem.getSourceTag() : null));
                if (callback != null) {
                    if (success) {
                        callback.onLoadSuccess();
                    } else {
                        callback.onLoadError();
                    }
                }
            }

            @Override
            public void onStart(SourceItem item) {
                Logger.d(TAG, "Start load url:" + getTag());
            }
        }, timeout);
    }


    /**
     * It needs both the ad and its video object to be non-null, and then checks the cache by the
     * ad's video URL.
     */
    private static boolean hasDownloadVideo(AdData ad) {
        if (ad != null && ad.getVideo() != null) {
            return SourceManager.hasCache(ad.getVideoUrl());
        }
        return false;
    }


}
