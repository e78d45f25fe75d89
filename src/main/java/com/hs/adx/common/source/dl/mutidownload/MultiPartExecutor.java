/*
 * Runs one SourceTask as parallel range downloads into its temp file. execute first makes sure the
 * task knows its total length, through a one-byte probe, and has part records. It then gives every
 * unfinished record its own MultiPartDownloadThread on a fixed pool and blocks on a latch sized to
 * those parts. After the wait it reads the task's failed flag and stored cause and turns them into
 * a single IO_ERROR.
 */
package com.hs.adx.common.source.dl.mutidownload;

import android.util.Pair;

import com.hs.adx.common.source.dl.Downloader;
import com.hs.adx.common.source.dl.SourceTask;
import com.hs.adx.common.source.dl.net.DlHttpClient;
import com.hs.adx.common.source.dl.net.IHttpClient;
import com.hs.adx.common.source.entity.MultiPartRecord;
import com.hs.adx.common.source.entity.SourceType;
import com.hs.adx.common.source.tasks.TransmitException;
import com.hs.adx.network.http.HttpUtils;
import com.hs.adx.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a source in slices on parallel threads into one temp file. The slices are the task's
 * part records (made on the first run: at most maxSliceCount, none shorter than minSliceLength),
 * so a retried task fetches only what its parts still miss.
 */
public class MultiPartExecutor {
    private static final String TAG = "MultiPartExecutor";

    private final SourceType mSourceType;
    private final long mMinSliceLength;
    private final int mMaxSliceCount;
    private final int mConnectTimeout;
    private final int mRwTimeout;
    private final int mMaxThreads;

    public MultiPartExecutor(SourceType sourceType, long minSliceLength, int maxSliceCount,
                             int connectTimeout, int rwTimeout, int maxThreads) {
        mSourceType = sourceType;
        // Limits below 1 become 1, which also keeps slice from dividing by zero.
        mMinSliceLength = Math.max(1, minSliceLength);
        mMaxSliceCount = Math.max(1, maxSliceCount);
        mConnectTimeout = connectTimeout;
        mRwTimeout = rwTimeout;
        mMaxThreads = Math.max(1, maxThreads);
    }

    public void execute(SourceTask task, Downloader.DownloadListener listener) throws TransmitException {
        if (task.getTotalLength() <= 0) {
            // The length is only asked for once; a length known from an earlier run is reused.
            task.setTotalLength(fetchLength(task.getUrl()));
        }
        long total = task.getTotalLength();
        // Records are made only when the task has none, so retries keep each part's progress.
        if (task.getMultiPartRecords().isEmpty()) {
            task.addMultiPartRecords(slice(total));
        }

        List<MultiPartDownloadSubTask> pending = new ArrayList<>();
        for (MultiPartRecord record : task.getMultiPartRecords()) {
            MultiPartDownloadSubTask subTask = new MultiPartDownloadSubTask(record);
            if (subTask.isComplete()) {
                continue;
            }
            subTask.url = task.getUrl();
            subTask.filepath = task.getTempFile().getAbsolutePath();
            subTask.listener = listener;
            pending.add(subTask);
        }
        Logger.d(TAG, "execute " + mSourceType + " total=" + total + " parts=" + pending.size());
        if (pending.isEmpty()) {
            return;
        }

        // Clears the cause left by an earlier run, so that a stale cause is not reported for this
        // one.
        task.setPartFailedException(null);
        CountDownLatch latch = new CountDownLatch(pending.size());
        // Never more threads than parts: 3 parts with maxThreads 5 use 3 threads.
        ExecutorService pool = Executors.newFixedThreadPool(Math.min(mMaxThreads, pending.size()));
        try {
            for (int i = 0; i < pending.size(); i++) {
                pool.execute(new MultiPartDownloadThread(i, task, pending.get(i), latch, mConnectTimeout, mRwTimeout));
            }
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt restores the thread's flag and counts as a failed run; shutdownNow then
            // interrupts the part threads.
            Thread.currentThread().interrupt();
            task.setMultiFailed(true);
        } finally {
            pool.shutdownNow();
        }
        if (task.isMultiFailed()) {
            Exception cause = task.getPartFailedException();
            throw new TransmitException(TransmitException.IO_ERROR,
                    "part download failed: " + (cause == null ? "" : cause.getMessage()));
        }
    }

    /**
     * Total length of the source, from the Content-Range of a one-byte request.
     */
    private long fetchLength(String url) throws TransmitException {
        IHttpClient client = new DlHttpClient(mConnectTimeout, mRwTimeout);
        try {
            IHttpClient.AbstractHttpRequest request = client.createHttpRequest(url);
            // Range 0-0 asks for a single byte. A 206 carries the full size in Content-Range,
            // while a 200 means the range was ignored and Content-Length is the size.
            request.setRange(0, 0);
            IHttpClient.AbstractHttpResponse response = client.execute(request);
            long length;
            if (response.getStatusCode() == 206) {
                Pair<Long, Long> range = HttpUtils.parseContentRange(response.getHeader("Content-Range"), 0);
                length = range == null ? -1 : range.second;
            } else if (response.getStatusCode() == 200) {
                length = response.getContentLength();
            } else {
                throw new TransmitException(TransmitException.HTTP_STATUS, "http status " + response.getStatusCode());
            }
            // The body is closed unread, since only the headers are needed.
            response.getContent().close();
            if (length <= 0) {
                throw new TransmitException(TransmitException.CONTENT_LENGTH);
            }
            return length;
        } catch (TransmitException e) {
            // A TransmitException passes through with its code; any other error becomes IO_ERROR.
            throw e;
        } catch (Exception e) {
            throw new TransmitException(TransmitException.IO_ERROR, String.valueOf(e.getMessage()));
        }
    }

    List<MultiPartRecord> slice(long total) {
        // The count is total / minSliceLength, capped at maxSliceCount and at least 1. For
        // example, total 10000, min 3000 and max 4 give 3 parts of 3333, with the last taking the
        // remainder as 6666-9999. A total below the minimum gives one part.
        int count = (int) Math.max(1, Math.min(mMaxSliceCount, total / mMinSliceLength));
        long size = total / count;
        List<MultiPartRecord> records = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            long start = i * size;
            long end = i == count - 1 ? total - 1 : start + size - 1;
            records.add(new MultiPartRecord(start, end, 0));
        }
        return records;
    }
}
