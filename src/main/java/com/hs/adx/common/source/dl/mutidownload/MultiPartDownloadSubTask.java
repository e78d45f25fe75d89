/*
 * Tracks one byte range of a multi-part download and passes downloader callbacks on to an optional
 * listener. Progress is written into the part record, and any thread waiting on this object's
 * monitor is woken once the part starts or finishes.
 */
package com.hs.adx.common.source.dl.mutidownload;

import android.text.TextUtils;

import com.hs.adx.common.source.dl.Downloader;
import com.hs.adx.common.source.entity.MultiPartRecord;
import com.hs.adx.utils.AssertUtil;

public class MultiPartDownloadSubTask {
    public String url;
    public MultiPartRecord partRecord;
    public Downloader.DownloadListener listener;
    public String filepath;

    public MultiPartDownloadSubTask(MultiPartRecord partRecord) {
        this.partRecord = partRecord;
    }

    public boolean isComplete() {
        // The range is inclusive, so start 0 and end 99 span 100 bytes, and the part is complete
        // only when exactly 100 bytes are recorded.
        return partRecord.getEnd() - partRecord.getStart() + 1 == partRecord.getCompleted();
    }

    public void onProgress(String url, long loaded, long total) {
        AssertUtil.assertTrue(TextUtils.equals(this.url, url));
        partRecord.setCompleted(loaded);
        if (listener != null) {
            listener.onProgress(url, loaded, total);
        }
    }

    /**
     * The method is synchronized because notifyAll needs this object's monitor, and without it the
     * call throws IllegalMonitorStateException.
     */
    private synchronized void notifyNextTask() {
        try {
            this.notifyAll();
        } catch (Exception e) {
        }
    }

    public void onResult(String url, boolean succeed) {
        AssertUtil.assertTrue(TextUtils.equals(this.url, url));
        notifyNextTask();
        if (listener != null) {
            listener.onResult(url, succeed);
        }
    }

    public void onStarted(String url, long totalSize, long locSize) {
        notifyNextTask();
        if (listener != null) {
            listener.onStarted(url, totalSize, locSize);
        }
    }
}
