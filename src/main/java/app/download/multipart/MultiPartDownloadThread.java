/*
 * Worker that downloads one byte range of a multi-part DownloadTask and reports back through a
 * PartDownloadTracker. run() builds a ranged request from the tracker's url, content id and chunk
 * bounds. It starts that request on an executor shared by every instance and relays each start,
 * progress and result callback to the tracker. Any exception marks the whole task failed, and the
 * latch is counted down in every case so a thread awaiting all parts is released.
 */
package app.download.multipart;

import app.log.AdxLogger;

import com.hs.adx.utils.AssertUtil;
import com.hs.adx.utils.Task2;

import file.FileHandle;

import download.task.DownloadTask;

import network.DefaultTaskExecutor;
import network.HttpClient;

import download.PangleConfig;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MultiPartDownloadThread extends Task2 {
    // Shared by all instances because it guards the static executor.
    private static final Object lock = new Object();
    private int threadId;
    private PartDownloadTracker partState;
    private DownloadTask task;
    private CountDownLatch doneSignal;
    /**
     * The pool sizes take effect only for the instance that first creates the shared executor;
     * values passed to later instances are ignored.
     */
    private int corePoolSize;
    private int maxPoolSize;

    /**
     * Volatile so the double-checked initialisation in getSharedExecutor publishes a fully
     * constructed executor to other threads.
     */
    private static volatile HttpClient sharedExecutor = null;

    public MultiPartDownloadThread(int threadId, DownloadTask task, PartDownloadTracker state, CountDownLatch doneSignal, int corePoolSize, int maxPoolSize) {
        super("multipart");
        this.threadId = threadId;
        this.partState = state;
        this.doneSignal = doneSignal;
        this.task = task;
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
    }

    @Override
    public void doWork() {
    }

    /**
     * Start, end and length come from the tracker's ChunkInfo. If construction throws and the task
     * already has completed bytes, the exception propagates. Otherwise construction is tried once
     * more, and a second failure propagates.
     */
    private PangleConfig createRequest() throws IOException {
        PangleConfig request;
        try {
            request = new PangleConfig(partState.url, FileHandle.resolve(partState.contentId), true, true, partState.chunk.getStart(), partState.chunk.getEnd(), partState.chunk.getLength());
        } catch (Exception e) {
            if (task.getProgress().getCompletedLength() > 0) {
                throw e;
            }
            request = new PangleConfig(partState.url, FileHandle.resolve(partState.contentId), true, true, partState.chunk.getStart(), partState.chunk.getEnd(), partState.chunk.getLength());
        }
        return request;
    }

    /**
     * The first null check avoids the lock once the executor exists; the re-check inside the lock
     * stops two threads from each creating one.
     */
    private HttpClient getSharedExecutor() {
        if (sharedExecutor == null) {
            synchronized (lock) {
                if (sharedExecutor == null) {
                    sharedExecutor = new DefaultTaskExecutor(corePoolSize, maxPoolSize);
                }
            }
        }
        return sharedExecutor;
    }

    @Override
    public void run() {

        try {
            // The request name carries the task id. Each callback is logged with this thread's id
            // before being passed to partState.
            createRequest().startDownload("Download_Multi_" + task.getId(), "", getSharedExecutor(), task, new PangleConfig.Callback() {
                @Override
                public void onResult(String url, boolean isSuccess) {
                    AdxLogger.logDebug("MultiPartDownload", "onResult threadId : " + threadId + " succeeded : " + isSuccess + " url : " + url);
                    partState.onResult(url, isSuccess);
                }

                @Override
                public void onProgress(String url, long completed, long length) {
                    AdxLogger.logVerbose("MultiPartDownload", "onProgress threadId : " + threadId + " length : " + length + " completed : " + completed);
                    partState.onProgress(url, completed, length);
                }

                @Override
                public void onStart(String url, long contentLength, long start) {

                    AssertUtil.assertCondition(contentLength == task.getContentLength());
                    // The tracker is notified before the length comparison below, so its waiters
                    // wake whether or not the lengths match.
                    partState.onStart(url, contentLength, start);
                    if (contentLength != task.getContentLength()) {
                        try {
                            Map<String, String> params = new LinkedHashMap<>();
                            params.put("url", url);
                            params.put("origin_length", String.valueOf(task.getContentLength()));
                            params.put("content_length", String.valueOf(contentLength));
                            params.put("start", String.valueOf(start));
                            params.put("contentId", task.getContentId(url));

                        } catch (Exception ignored) {
                            //Ignored
                        }
                    }

                    AdxLogger.logDebug("MultiPartDownload", "onStart threadId : " + threadId + " url : " + url + " length : " + contentLength + " start : " + start);
                }
            });
        } catch (Exception e) {
            // A failure in any one part marks the entire task failed and records the error on it.
            task.setError(e);
            task.setFailed(true);
            AdxLogger.logDebug("MultiPartDownloadThread", e.getMessage());
        } finally {
            // Counting down in finally lets the latch reach zero even when this part throws;
            // without it, a thread awaiting every part could block.
            doneSignal.countDown();
        }
    }
}
