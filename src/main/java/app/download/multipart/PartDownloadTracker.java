/*
 * Per-part state shared between a download worker and an optional listener: the chunk being
 * fetched, its url and content id. Start and result events wake threads waiting on this object's
 * monitor before being forwarded. Progress events record the downloaded count on the chunk and are
 * forwarded without waking anyone.
 */
package app.download.multipart;

import android.text.TextUtils;

import com.hs.adx.utils.AssertUtil;

import chunk.ChunkInfo;

import download.PangleConfig;

public class PartDownloadTracker {
    public ChunkInfo chunk;
    public PangleConfig.Callback listener;
    public String contentId;
    public String url;

    public PartDownloadTracker(ChunkInfo chunk) {
        this.chunk = chunk;
    }

    /**
     * notifyAll needs this object's monitor, hence synchronized; it wakes every thread in wait()
     * on this tracker.
     */
    private synchronized void signalWaiters() {
        try {
            notifyAll();
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * Compares the inclusive span with the chunk length, e.g. start 0, end 99 and length 100 gives
     * true.
     */
    public boolean isFinished() {
        return chunk.getEnd() - chunk.getStart() + 1 == chunk.getLength();
    }

    public void onProgress(String url, long completed, long length) {
        AssertUtil.assertTrue(TextUtils.equals(this.url, url));
        chunk.setDownloaded(completed);
        // The listener is read once into a local, so a reassignment between the null check and the
        // call cannot cause a NullPointerException.
        PangleConfig.Callback listener = this.listener;
        if (listener != null) {
            listener.onProgress(url, completed, length);
        }
    }

    public void onResult(String url, boolean succeeded) {
        AssertUtil.assertTrue(TextUtils.equals(this.url, url));
        signalWaiters();
        PangleConfig.Callback listener = this.listener;
        if (listener != null) {
            listener.onResult(url, succeeded);
        }
    }

    public void onStart(String url, long contentLength, long start) {
        signalWaiters();
        PangleConfig.Callback listener = this.listener;
        if (listener != null) {
            listener.onStart(url, contentLength, start);
        }
    }

}
