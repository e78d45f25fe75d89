/*
 * Base state shared between the scheduler, the download code and progress readers. The length,
 * cancel and failure fields are volatile, so a flag set on one thread is seen by the download
 * threads. Subclasses supply the temp file, the source type, the download portal and the failure
 * flag used by multi-part runs.
 */
package com.hs.adx.common.source.tasks;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.entity.SourceType;

/**
 * A unit of work of the TaskScheduler: its id, the byte progress of its transfer, its retries and
 * whether it was cancelled.
 */
public abstract class TaskData {
    private String mId;
    /**
     * A value of 0 or less means the length is not known yet; MultiPartExecutor probes the server
     * in that case.
     */
    private volatile long mTotalLength;
    private volatile long mCompletedLength;
    private volatile boolean mCancelled;
    private volatile Exception mPartFailedException;
    /** Runs of this task that failed without progress; TaskScheduler counts it up on retries. */
    int mRetryCount;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public long getTotalLength() {
        return mTotalLength;
    }

    public void setTotalLength(long totalLength) {
        mTotalLength = totalLength;
    }

    public long getCompletedLength() {
        return mCompletedLength;
    }

    public void setCompletedLength(long completedLength) {
        mCompletedLength = completedLength;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public void setRetryCount(int retryCount) {
        mRetryCount = retryCount;
    }

    public void cleanRetryCount() {
        mRetryCount = 0;
    }

    public void cancel() {
        // Only sets a flag; Downloader sees it between buffer reads and aborts the request.
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * A sync task is done once execute returns; an async one finishes later.
     */
    public boolean isSyncTask() {
        return true;
    }

    public Exception getPartFailedException() {
        return mPartFailedException;
    }

    public void setPartFailedException(Exception e) {
        // MultiPartExecutor clears this before a run and reads it afterwards to build its error
        // message.
        mPartFailedException = e;
    }

    public abstract void setMultiFailed(boolean multiFailed);

    public abstract SFile getTempFile();

    public abstract String getDownloadPortal();

    public abstract String getContentId(String downloadPortal);

    public abstract SourceType getSourceType();

    @Override
    public String toString() {
        // Gives, for example, "SourceTask{id=a, completed=400/1000, retry=1, cancelled=false}",
        // using the runtime class's simple name.
        return getClass().getSimpleName() + "{id=" + mId + ", completed=" + mCompletedLength
                + "/" + mTotalLength + ", retry=" + mRetryCount + ", cancelled=" + mCancelled + "}";
    }
}
