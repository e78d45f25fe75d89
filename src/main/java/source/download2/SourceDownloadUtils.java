/*
 * Prefetches ad resources and reports whether they are ready. Single files go through
 * BasicSourceDLUtils (Glide), and batches go through a shared OkHttp client with one asynchronous
 * call per URL. HTML pages for web views are fetched on a TaskHelper worker, and video loads are
 * handed to SourceManager. Each batch keeps two atomic counters, and whichever path settles the
 * last URL fires DownloadCompletionListener. The static httpClient is built lazily inside
 * downloadBatch, so enqueueRequest relies on a batch call having created it first.
 */
package source.download2;

import android.text.TextUtils;

import source.download.FileStorage;
import source.download.SourceListener;
import source.download.SourceManager;

import app.log.AdxLogger;
import app.timeout.TimeoutConfig;

import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SourceDownloadUtils {

    /**
     * Receives the number of URLs that were already present or saved, and the number that failed
     * validation, the request or the file write; the two sum to the list size. It runs on the
     * thread calling downloadBatch when no URL needs the network, and otherwise on an OkHttp
     * callback thread.
     */
    public interface DownloadCompletionListener {
        void onDownloadComplete(int successCount, int failureCount);
    }

    /**
     * Invoked after every counter increment, and the caller that wins compareAndSet reports the
     * counts it read before the bump. Example: with 3 URLs, success 2 and failure 1 sum to 3, so
     * failure becomes 1+3+1=5. Later checks then see 2+5=7 and stay silent.
     */
    private static void notifyIfFinished(int totalTasks, AtomicInteger successCount,
                                         AtomicInteger failureCount, DownloadCompletionListener listener) {
        int success = successCount.get();
        int failure = failureCount.get();
        // Pushing failureCount past the total once the batch is done lets only one caller notify.
        if (success + failure == totalTasks && failureCount.compareAndSet(failure, failure + totalTasks + 1)) {
            listener.onDownloadComplete(success, failure);
        }
    }

    /**
     * This is not a pure lookup: getSourceFile asks Glide for the video with IMMEDIATE priority
     * and waits, so an uncached video is downloaded here on the calling thread. Only the video URL
     * counts. An entity without one is reported as not cached, and a zero-length file also counts
     * as missing.
     */
    public static boolean isEntityCached(AdData entity) {
        if (!TextUtils.isEmpty(entity.getVideoUrl())) {
            File video = getSourceFile(entity.getVideoUrl(), true);
            return video != null && video.exists() && video.length() >= 1;
        }

        return false;
    }
    /**
     * Runs the same blocking Glide check for a bare URL; an empty URL gives false without any
     * request.
     */
    public static boolean isUrlCached(String url) {
        if (!TextUtils.isEmpty(url)) {
            File video = getSourceFile(url, true);
            return video != null && video.exists() && video.length() >= 1;
        }

        return false;
    }



    public static void preloadSource(String url, boolean priority) {
        BasicSourceDLUtils.downloadSource(url, priority);
    }

    /**
     * Blocking Glide fetch that yields null on an empty URL or any failure.
     */
    public static File getSourceFile(String url, boolean priority) {
        return BasicSourceDLUtils.downloadFile(url, priority);
    }


    /**
     * Shared by every batch; it stays null until the first downloadBatch call that has a listener
     * and a non-empty list.
     */
    private static OkHttpClient httpClient;


    /**
     * The callback runs later on an OkHttp thread; httpClient must already be set.
     */
    private static void enqueueRequest(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(callback);
    }



    // File name is the URL's hash code followed by the extension of its last path segment
    private static File createOutputFile(String url, boolean isCached) {
        if (TextUtils.isEmpty(url)) return null;

        try {
            String extension = "";
            // The extension is kept only when the text after the last slash has a dot followed by
            // something. For example, .../clip.mp4 gives .mp4, while .../clip. or a trailing slash
            // gives none.
            int lastSlash = url.lastIndexOf("/");
            if (lastSlash != -1 && lastSlash < url.length() - 1) {
                String fileName = url.substring(lastSlash + 1);
                int dotIndex = fileName.lastIndexOf(".");
                if (dotIndex != -1 && dotIndex < fileName.length() - 1) {
                    extension = fileName.substring(dotIndex);
                }
            }

            // hashCode can be negative, so a name may start with a minus sign, and URLs with equal
            // hashes map to the same file.
            String hashedFileName = url.hashCode() + extension;
            // false selects FileStorage's instance cache dir and true the static download dir;
            // downloadBatch passes its isNoCached flag here.
            if (!isCached) {
                return new File(FileStorage.getInstance().getCacheDir(), hashedFileName);
            } else {
                return new File(FileStorage.getDownloadDir(), hashedFileName);
            }
        } catch (Exception e) {
            AdxLogger.logWarning("SourceDownloadUtils",
                    "Error creating output file for URL: " + url + ", error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Only checks that java.net.URL can parse the string, meaning a known protocol and valid
     * syntax; reachability is not tested.
     */
    private static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    public static void downloadAll(List<String> urls, DownloadCompletionListener listener) {
        downloadBatch(urls, listener, false);
    }

    /**
     * isNoCached picks both the skip check (isLocalFile instead of isCachedFile) and the target
     * directory (the download dir instead of the cache dir). The method returns at once and
     * results arrive only through the listener. A null listener drops the whole batch with just a
     * warning.
     */
    public static void downloadBatch(List<String> urls, DownloadCompletionListener listener, boolean isNoCached) {
        if (listener == null) {
            AdxLogger.logWarning("SourceDownloadUtils", "DownloadCompletionListener cannot be null");
            return;
        }

        if (urls == null || urls.isEmpty()) {
            // An empty or null list completes synchronously with zero counts.
            listener.onDownloadComplete(0, 0);
            return;
        }

        final AtomicInteger successCount = new AtomicInteger(0);
        final AtomicInteger failureCount = new AtomicInteger(0);
        // Duplicate URLs are each counted and fetched separately.
        final int totalTasks = urls.size();

        // Both the connect timeout and the read timeout come from TimeoutConfig.getReadTimeout(),
        // in milliseconds.
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(TimeoutConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(TimeoutConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }

        for (String url : urls) {
            // Notifying here matters because the last URL settled may be one that never reaches
            // the network.
            if (!isValidUrl(url)) {
                AdxLogger.logWarning("SourceDownloadUtils", "Invalid URL: " + url);
                failureCount.incrementAndGet();
                notifyIfFinished(totalTasks, successCount, failureCount, listener);
                continue;
            }

            // && binds tighter than ||, so each mode consults only its own store: isCachedFile
            // when isNoCached is false, isLocalFile when it is true.
            if (!isNoCached && FileStorage.isCachedFile(url) || (isNoCached  && FileStorage.isLocalFile(url))) {
                AdxLogger.logDebug("SourceDownloadUtils", "#download has cache return, isOffline =" + isNoCached  +"\uff0curl=" + url);
                successCount.incrementAndGet();
                notifyIfFinished(totalTasks, successCount, failureCount, listener);
                continue;
            }

            // Each callback captures this batch's own counters, so concurrent batches keep
            // separate totals even though they share httpClient.
            enqueueRequest(url, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    AdxLogger.logWarning("SourceDownloadUtils", "downloadFailed=" +e.getMessage());
                    failureCount.incrementAndGet();
                    notifyIfFinished(totalTasks, successCount, failureCount, listener);
                }

                @Override
                public void onResponse(Call call, Response resp) {
                    // try-with-resources closes the response, and the finally block notifies after
                    // every branch. A non-2xx code counts as a failure without touching the disk.
                    try (Response response = resp) {
                        if (response.isSuccessful()) {
                            if (saveResponseBody(response, url, isNoCached)) {
                                successCount.incrementAndGet();
                                AdxLogger.logDebug("SourceDownloadUtils", "Successfully downloaded: " + url);
                            } else {
                                failureCount.incrementAndGet();
                                AdxLogger.logWarning("SourceDownloadUtils", "Failed to save file: " + url);
                            }
                        } else {
                            AdxLogger.logWarning("SourceDownloadUtils",
                                    "HTTP error " + response.code() + " for URL: " + url);
                            failureCount.incrementAndGet();
                        }
                    } finally {
                        notifyIfFinished(totalTasks, successCount, failureCount, listener);
                    }
                }

            });
        }
    }
    /**
     * Reports success at once when SourceManager already holds the URL. Otherwise it fetches the
     * page on a TaskHelper worker with a new OkHttpClient, separate from httpClient, and the
     * callback then fires on that worker.
     */
    public static void loadWebViewData(String url, LoadCallback callback) {
        boolean hasCache = SourceManager.isCached(url);
        if (hasCache) {
            AdxLogger.logDebug("SourceDownloadUtils", "#loadWebViewData has cache return");
            if (callback != null) {
                callback.onLoadSuccess();
            }
            return;
        }

        AdxLogger.logDebug("SourceDownloadUtils", "#loadWebViewDataWithOkHttp url =" + url);
        TaskHelper.getInstance().execute(new Task2() {
            @Override
            public void doWork() throws Exception {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(TimeoutConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(TimeoutConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                        .build();
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // Uses the same hash-based naming as createOutputFile, but the
                            // extension is always .html and the file always goes to the cache dir.
                            String fileName = url.hashCode() + ".html";
                            File file = new File(FileStorage.getInstance().getCacheDir(), fileName);
                            try (InputStream inputStream = body.byteStream();
                                 OutputStream outputStream = new FileOutputStream(file)) {
                                byte[] buffer = new byte[4096];
                                int bytesRead;
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }
                                outputStream.flush();
                                outputStream.close();
                                inputStream.close();
                                // Success is signalled only after the whole body is copied; an
                                // IOException during the copy goes to the outer catch and reports
                                // an error instead.
                                if (null != callback) {
                                    callback.onLoadSuccess();
                                }

                            }
                            AdxLogger.logDebug("SourceDownloadUtils", "File downloaded successfully path= " + file.getAbsolutePath());
                        } else {
                            if (null != callback) {
                                callback.onLoadError();
                            }
                        }
                    } else {
                        AdxLogger.logWarning("SourceDownloadUtils", "Download failed: " + response.code());
                        if (null != callback) {
                            callback.onLoadError();
                        }
                    }
                } catch (Exception e) {
                    // Also reached when the Request builder rejects a malformed URL with
                    // IllegalArgumentException.
                    if (null != callback) {
                        callback.onLoadError();
                    }
                    AdxLogger.logWarningWithTrace("SourceDownloadUtils", "Download error: " + e.getMessage(), e);
                }
            }
        });
    }


    /**
     * Streams the body in 8 KB chunks into the file chosen by createOutputFile, replacing any
     * earlier file of that name. Every problem, including a null body or a null file, becomes
     * false, so the batch callback counts a failure instead of propagating an exception.
     */
    private static boolean saveResponseBody(Response response, String url, boolean isOffline) {
        try {
            ResponseBody body = response.body();
            if (body == null) {
                AdxLogger.logWarning("SourceDownloadUtils", "Response body is null for URL: " + url);
                return false;
            }

            File file = createOutputFile(url, isOffline);
            if (file == null) {
                AdxLogger.logWarning("SourceDownloadUtils", "Failed to create output file for URL: " + url);
                return false;
            }

            try (InputStream inputStream = body.byteStream();
                 OutputStream outputStream = new FileOutputStream(file)) {

                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
                return true;
            }
        } catch (IOException e) {
            AdxLogger.logWarning("SourceDownloadUtils",
                    "IO error while saving file for URL: " + url + ", error: " + e.getMessage());
            return false;
        } catch (SecurityException e) {
            AdxLogger.logWarning("SourceDownloadUtils",
                    "Security error while saving file for URL: " + url + ", error: " + e.getMessage());
            return false;
        } catch (Exception e) {
            AdxLogger.logWarning("SourceDownloadUtils",
                    "Unexpected error while saving file for URL: " + url + ", error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Queues the video and the web page with NORMAL priority through Glide and returns
     * immediately; an empty URL is skipped.
     */
    public static void preloadEntity(AdData entity) {
        if (!TextUtils.isEmpty(entity.getVideoUrl())) {
            preloadSource(entity.getVideoUrl(), false);
        }

        String webUrl = entity.getWebUrl();
        if (!TextUtils.isEmpty(webUrl)) {
            preloadSource(webUrl, false);
        }
    }


    /**
     * An empty URL counts as success because there is nothing to load. A SourceManager hit
     * succeeds synchronously on the caller's thread. A miss hands the URL to
     * SourceManager.requestSource with timeoutMS, and its onFinish flag is mapped to onLoadSuccess
     * or onLoadError.
     */
    public static void loadVideoResource(String url, LoadCallback loadCallback, long timeoutMS) {
        if (TextUtils.isEmpty(url)) {
            if (loadCallback != null) {
                loadCallback.onLoadSuccess();
            }
            return;
        }

        boolean cached = SourceManager.isCached(url);
        if (cached) {
            AdxLogger.logDebug("SourceDownloadUtils", "#tryLoadVideoResource have cached source:" + url);
            if (loadCallback != null) {
                loadCallback.onLoadSuccess();
            }
            return;
        }
        SourceManager.requestSource(url, new SourceListener() {
            @Override
            public void onStart(SourceItem sourceItem) {
                AdxLogger.logDebug("SourceDownloadUtils", "Start load url:" + getTag());

            }

            @Override
            public String getTag() {
                return url;
            }

            @Override
            public void onFinish(boolean isSuccess, SourceItem sourceItem, int code, String msg) {
                AdxLogger.logDebug("SourceDownloadUtils", "Start Load finish, success = " + isSuccess + " \uFF0Cmsg = " + msg);
                AdxLogger.logDebug("SourceDownloadUtils", "Start Load finish, sourceItem = " + (sourceItem != null ? sourceItem.getSourceTag() : null));
                if (loadCallback != null) {
                    if (isSuccess) {
                        loadCallback.onLoadSuccess();
                    } else {
                        loadCallback.onLoadError();
                    }
                }
            }
        }, timeoutMS);
    }
}
