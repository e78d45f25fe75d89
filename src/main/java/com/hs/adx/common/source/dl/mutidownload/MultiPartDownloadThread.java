/*
 * Downloads one byte range of a multi-part download as a Task. The work happens in run, not
 * execute. run builds a Downloader for the sub task's range, starts it with an HTTP client shared
 * by every instance, and forwards each callback to the sub task. Any exception is recorded on the
 * root TaskData as a part failure. The latch is counted down in every case, so the thread waiting
 * on it learns that this part has ended.
 */
package com.hs.adx.common.source.dl.mutidownload;

import com.hs.adx.common.source.dl.Downloader;
import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.dl.net.DlHttpClient;
import com.hs.adx.common.source.dl.net.IHttpClient;
import com.hs.adx.common.source.tasks.TaskData;
import com.hs.adx.utils.AssertUtil;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.log.Logger;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;

public class MultiPartDownloadThread extends Task {

    private static final String TAG = "MultiPartDownload";
    /**
     * This client is shared by all instances and created only once, using the timeouts of
     * whichever instance first asks for it. Timeouts given to later instances have no effect on
     * it.
     */
    private static volatile IHttpClient mHttpClient;
    private int threadId;
    /**
     * The latch is counted down exactly once per run, whether the download succeeds or fails.
     */
    private CountDownLatch latch;
    private MultiPartDownloadSubTask subTask;
    private TaskData rootTask;
    /**
     * These 30000 defaults stay in place when the four-argument constructor is used.
     */
    private int connectTimeout = 30000;
    private int rwTimeout = 30000;
    private static final Object mLockGetHttpClient = new Object();

    public MultiPartDownloadThread(
            int threadId,
            TaskData rootTask,
            MultiPartDownloadSubTask subTask,
            CountDownLatch latch,
            int connectTimeout,
            int rwTimeout) {
        super("multipart");
        this.threadId = threadId;
        this.subTask = subTask;
        this.latch = latch;
        this.rootTask = rootTask;
        this.connectTimeout = connectTimeout;
        this.rwTimeout = rwTimeout;
    }

    public MultiPartDownloadThread(
            int threadId, TaskData rootTask, MultiPartDownloadSubTask subTask, CountDownLatch latch) {
        super("multipart");
        this.threadId = threadId;
        this.subTask = subTask;
        this.latch = latch;
        this.rootTask = rootTask;
    }

    @Override
    public void execute() {
    }

    private Downloader getDownloader() throws IOException {
        Downloader downloader;
        try {
            // The range start, end and completed count are passed so that the download resumes
            // past the bytes this part already holds.
            downloader = new Downloader(
                    subTask.url,
                    SFile.create(subTask.filepath),
                    true,
                    true,
                    subTask.partRecord.getStart(),
                    subTask.partRecord.getEnd(),
                    subTask.partRecord.getCompleted());
        } catch (Exception e) {
            // If construction fails and the root temp file already holds data, the error is
            // rethrown. Otherwise construction is retried once with the same arguments, and a
            // second failure propagates to run.
            if (rootTask.getTempFile().length() > 0) {
                throw e;
            }
            downloader = new Downloader(
                    subTask.url,
                    SFile.create(subTask.filepath),
                    true,
                    true,
                    subTask.partRecord.getStart(),
                    subTask.partRecord.getEnd(),
                    subTask.partRecord.getCompleted());
        }
        return downloader;
    }

    private IHttpClient getHttpClient() {
        // This is double-checked locking: the volatile field lets most calls skip the lock. The
        // second null check stops two threads that both saw null from each creating a client.
        if (null == mHttpClient) {
            synchronized (mLockGetHttpClient) {
                if (null == mHttpClient) {
                    mHttpClient = new DlHttpClient(connectTimeout, rwTimeout);
                }
            }
        }
        return mHttpClient;
    }

    @Override
    public void run() {
        try {
            Downloader dler = getDownloader();
            // The log tag is built from the root task's download portal. Callbacks go through this
            // anonymous listener, which logs with the thread id before delegating to the sub task.
            dler.start(
                    "Download_Multi_" + rootTask.getDownloadPortal(),
                    "",
                    getHttpClient(),
                    rootTask,
                    new Downloader.DownloadListener() {
                        @Override
                        public void onProgress(String url, long loaded, long total) {
                            Logger.v(
                                    TAG,
                                    "onProgress threadId : "
                                            + threadId
                                            + " length : "
                                            + total
                                            + " completed : "
                                            + loaded);
                            // The sub task checks that the url matches its own and stores loaded
                            // as the part's completed count.
                            subTask.onProgress(url, loaded, total);
                        }

                        @Override
                        public void onResult(String url, boolean succeed) {
                            Logger.d(
                                    TAG,
                                    "onResult threadId : "
                                            + threadId
                                            + " succeeded : "
                                            + succeed
                                            + " url : "
                                            + url);
                            // The sub task wakes its waiters before notifying its own listener.
                            subTask.onResult(url, succeed);
                        }

                        @Override
                        public void onStarted(String url, long totalSize, long locSize) {
                            // The server-reported total length is expected to equal the length
                            // already known for the root task.
                            AssertUtil.assertTrue(totalSize == rootTask.getTotalLength());
                            subTask.onStarted(url, totalSize, locSize);
                            if (totalSize != rootTask.getTotalLength()) {
                                try {
                                    LinkedHashMap<String, String> info = new LinkedHashMap<>();
                                    info.put("url", url);
                                    info.put("origin_length", String.valueOf(rootTask.getTotalLength()));
                                    info.put("content_length", String.valueOf(totalSize));
                                    info.put("start", String.valueOf(locSize));
                                    info.put("contentId", rootTask.getContentId(url));
                                } catch (Exception e) {
                                }
                            }
                            Logger.d(
                                    TAG,
                                    "onStart threadId : "
                                            + threadId
                                            + " url : "
                                            + url
                                            + " length : "
                                            + totalSize
                                            + " start : "
                                            + locSize);
                        }
                    });
        } catch (Exception e) {
            // Both the exception and the multi-failed flag are set on the shared root task, so the
            // coordinator can see the failure after the latch opens.
            rootTask.setPartFailedException(e);
            rootTask.setMultiFailed(true);
            Logger.d("MultiPartDownloadThread", e.getMessage());
        } finally {
            // The countDown sits in finally so that a thread awaiting the latch is never left
            // blocked when this part throws.
            latch.countDown();
        }
    }
}
