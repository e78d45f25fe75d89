/*
 * Resolves a media URL to a local file path. It answers from the SourceManager cache when it can,
 * and otherwise requests a download and relays the outcome to a DownloadCallback. Callers set the
 * URL with setUrl before calling download.
 */
package ads.vast;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log.AdxLogger;
import app.timeout.TimeoutConfig;

import com.hs.adx.common.source.entity.SourceItem;

import source.download.SourceDownloadCallback;
import source.download.SourceManager;

public class VastDownloadManager {
    private Context context;
    private String url;

    public VastDownloadManager(@NonNull Context context) {
        // Only the application context is kept, so the manager never holds a shorter-lived context
        // such as an Activity.
        this.context = context.getApplicationContext();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void download(final DownloadCallback callback) {
        // With no callback there is nothing to report to, so nothing is checked or downloaded.
        if (callback == null) {
            return;
        }
        // A missing URL is reported at once as paramsError, with a cost time of 0.
        if (context == null || TextUtils.isEmpty(url)) {
            callback.onFailure(url, ErrorCode.paramsError, 0L);
            return;
        }

        // 资源本地有缓存就不下载了，走缓存流程
        if (SourceManager.isCached(url)) {
            // A cache hit calls onSuccess synchronously on the caller's thread; only the download
            // path answers later.
            callback.onSuccess(url, SourceManager.resolveSourcePath(url));
            AdxLogger.logDebug("VastDownloadManager", "hasCache sourceItem url = " + url);
            return;
        }
        AdxLogger.logDebug("VastDownloadManager", "start download vast sourceItem url = " + url);
        // Start time for costTime, which is reported only on failure.
        final long startTime = System.currentTimeMillis();
        SourceManager.requestSource(url, new SourceDownloadCallback() {
            @Override
            public String getTag() {
                // Reads the url field, as the failure path does, so setUrl must not change it
                // while a download is pending.
                return url;
            }

            @Override
            public void onResult(boolean downloaded, SourceItem sourceItem, int errorCode, String msg) {
                // A download counts as a success only when it finished and returned an item. A
                // true flag with a null item is reported as a failure carrying the given code and
                // message.
                boolean success = downloaded && sourceItem != null;
                if (AdxLogger.isDebugEnabled()) {
                    AdxLogger.logDebug("VastDownloadManager", String.format("onResult DownloadVideo %s, sourceItem url = %s local url = %s",
                            success, sourceItem == null ? "null" : sourceItem.getSourceUrl(), sourceItem == null ? "null" : sourceItem.getLocalUrl()));
                }
                long costTime = System.currentTimeMillis() - startTime;
                if (success) {
                    callback.onSuccess(sourceItem.getSourceUrl(), sourceItem.getLocalUrl());
                } else {
                    callback.onFailure(url, new ErrorCode(errorCode, msg), costTime);
                }
            }

            @Override
            public void onStart(SourceItem sourceItem) {
                if (AdxLogger.isDebugEnabled()) {
                    AdxLogger.logDebug("VastDownloadManager", "onStart DownloadVideo, sourceItem url = " + sourceItem.getSourceUrl());
                }
            }
        }, TimeoutConfig.getReadTimeout());
    }
}
