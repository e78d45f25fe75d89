/*
 * Runs queued download tasks through TaskHelper and reports their lifecycle to registered
 * listeners. scheduleTasks takes every task in the SourceQueueRegistry, skips those already in
 * runningTasks, and submits each; runTask then asks listeners to prepare, calls execute, and
 * removes the task from the queue once it completed or failed. execute sends source tasks whose
 * shouldCacheVideo() is true to a chunked MultipartDownloader and others to a single
 * DownloadRequest into a temporary file, which is then renamed or copied to the task's source
 * file. Progress from either path goes through reportProgress to listeners, and a failure is
 * retried by re-enqueuing when any listener's onFailure returns true.
 */
package download.task;

import config.AdConfig2;
import multipart.MultipartDownloader;
import app.log.AdxLogger;
import com.hs.adx.utils.AssertUtil;
import com.hs.adx.utils.FileUtil;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;
import chunk.ChunkInfo;
import chunk.MediaType;
import network.DefaultTaskExecutor;
import source.download.DownloadRequest;
import source.DownloaderFactory;
import source.download.SourceDownloadTask;
import source.download.SourceQueueRegistry;
import storage.FileHandle;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 资源下载任务调度：排队执行任务，通知监听者，失败时按监听结果重新排队
 **/
public class TaskScheduler {
    /////////////////////////////////////////Field/////////////////////////////////////////
    private static final String TAG = "Task.Scheduler";

    /**
     * Read once when the class loads and passed, together with timeout, to the DefaultTaskExecutor
     * that downloadCacheFile creates for each single-file download.
     */
    private static final int bufferSize = AdConfig2.getTimeoutMillis();

    private static final int timeout = AdConfig2.getConnectTimeoutMillis();

    /**
     * Copy-on-write, so the notify loops iterate a snapshot while addListener may append
     * concurrently; a listener added mid-loop is only seen by the next notification.
     */
    protected final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Tag given to every Task2 that scheduleTasks submits to TaskHelper.
     */
    protected String sourceLoadTag = "sourceLoad";

    /**
     * Holds every task waiting to run or to run again; runTask removes a task only once it
     * completed, was already finished, or failed.
     */
    protected SourceQueueRegistry taskQueue = new SourceQueueRegistry();

    /**
     * Tasks currently submitted to TaskHelper; the boolean returned by add is what stops
     * scheduleTasks from submitting the same task twice while it is pending or running.
     */
    private final Set<DownloadTask> runningTasks = Collections.newSetFromMap(new ConcurrentHashMap<DownloadTask, Boolean>());

    /////////////////////////////////////////Distribute the Task/////////////////////////////////////////
    private void executeVideoDownload(final SourceDownloadTask task) throws DownloadException {
        MultipartDownloader downloader = DownloaderFactory.create(MediaType.VIDEO);
        // Downloaded bytes are not taken from the callback's current value but recomputed as the
        // sum of all chunk lengths of the source item, e.g. chunks of 100 and 250 bytes give 350,
        // and the task is saved before listeners hear of it.
        DownloadRequest.ResultCallback resultCallback = new DownloadRequest.ResultCallback() {
            @Override
            public void onStart(String url, long contentLength, long tmpFileLength) {
            }

            @Override
            public void onResult(String downloadId, boolean success) {
                // A failed result only marks the task paused; that flag is what the code after
                // download checks to skip the rename.
                if (!success) {
                    task.setPaused(true);
                    return;
                }
                long length = 0;
                List<ChunkInfo> chunkInfos = task.getSourceItem().getChunks();
                for (ChunkInfo chunkInfo : chunkInfos) {
                    length += chunkInfo.getLength();
                }
                AdxLogger.logInfo(TAG, "onResult completed = " + length);
                task.setDownloadedBytes(length);
                task.save();
                reportProgress(task, task.getTotalBytes(), length);
            }

            @Override
            public void onProgress(String downloadId, long current, long total) {
                long length = 0;
                List<ChunkInfo> chunkInfos = task.getSourceItem().getChunks();
                for (ChunkInfo chunkInfo : chunkInfos) {
                    length += chunkInfo.getLength();
                }
                task.setDownloadedBytes(length);
                task.save();
                // Here total comes from the callback while current is the chunk sum.
                reportProgress(task, total, length);
            }
        };
        // Cleared before each attempt so a pause left by an earlier failed run does not block the
        // rename this time.
        task.setPaused(false);
        downloader.download(task, resultCallback);

        AdxLogger.logInfo(TAG, "execute download result! has part failed : " + task.isPaused());

        // Only an unpaused task gets its cache file moved to the source file; a paused one keeps
        // its cache file where it is.
        if (!task.isPaused()) {
            FileHandle cacheFile = task.getCacheFile();
            renameCache(task, cacheFile, task.getSource());
        }
    }

    private void downloadCacheFile(final SourceDownloadTask task) throws Exception {
        FileHandle fileHandle = task.getSource();
        // An existing non-empty source file counts as already downloaded, so no request is made
        // and no progress is reported.
        if (fileHandle != null && fileHandle.exists() && fileHandle.length() > 0) {
            AdxLogger.logInfo(TAG, "cache file already exists");
            return;
        }

        FileHandle tmpFileCache = null;
        try {
            tmpFileCache = task.getCacheFile();
            if (!tmpFileCache.exists()) {
                tmpFileCache.createNewFile();
            }
        } catch (Exception e) {
            // Any failure to get or create the temporary file is reported as code 12, and the
            // original exception is dropped.
            throw new DownloadException(12, "create cache file failed!");
        }
        AdxLogger.logInfo(TAG, "Target file name : " + tmpFileCache.getName() + " temp file exist : " + tmpFileCache.exists());
        FileHandle file = tmpFileCache;

        DefaultTaskExecutor executor = new DefaultTaskExecutor(bufferSize, timeout);
        DownloadRequest downloadRequest = new DownloadRequest(task.getUrl(), file, true);
        // Seeded from the request before it starts; onProgress and onResult overwrite it as data
        // arrives.
        task.setDownloadedBytes(downloadRequest.getContentLength());

        try {
            downloadRequest.start(executor, null, new DownloadRequest.ResultCallback() {
                @Override
                public void onStart(String downloadId, long contentLength, long tmpFileLength) {
                    task.setTotalBytes(contentLength);
                }

                @Override
                public void onResult(String downloadId, boolean success) {
                    if (!success) {
                        return;
                    }
                    // On success the downloaded count is forced to the total set in onStart, so a
                    // later runTask finds downloaded equal to a nonzero total and does not
                    // download again.
                    task.setDownloadedBytes(task.getTotalBytes());
                    task.save();
                    reportProgress(task, task.getTotalBytes(), task.getDownloadedBytes());
                }

                @Override
                public void onProgress(String downloadId, long current, long total) {
                    task.setDownloadedBytes(current);
                    task.save();
                    reportProgress(task, total, current);
                }
            });
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "downloader error : " + e.getMessage());
            throw e;
        } finally {
            // Runs even when start threw; the temporary file is moved only if the request reports
            // completion, first by rename and then by copy, and an exception thrown here replaces
            // any exception from the try block.
            if (downloadRequest.isCompleted()) {
                FileHandle target = task.getSource();
                StringBuilder sb = new StringBuilder();
                if (!tmpFileCache.renameTo(target)) {
                    sb.append("rename cache failed!");
                    AdxLogger.logWarning(TAG, "rename cache to " + task.getSource() + " failed!");

                    try {
                        FileUtil.copyFileAndClose(tmpFileCache, task.getSource());
                    } catch (Exception ignored) {
                        AdxLogger.logWarning(TAG, "move file failed : " + sb.append("_move/copy cache failed!"));
                    }
                }

                // Whether rename or copy worked is judged only by the source file existing
                // afterwards; if it does not, the download fails with code 12.
                if (!task.getSource().exists()) {
                    AdxLogger.logWarning(TAG, task.getSource().getPath() + " is not exist!");
                    throw new DownloadException(12, "rename or copy failed!", "rename or copy failed!");
                }
            }
        }
    }

    /////////////////////////////////////////Message to the Listener/////////////////////////////////////////
    private void notifyStateChanged(DownloadTask task, int newState) {
        // Each listener is called inside its own try, so one throwing listener neither stops the
        // loop nor reaches runTask.
        for (DownloadListener listener : listeners) {
            try {
                listener.onStateChanged(task, newState);
            } catch (Exception e) {
                AdxLogger.logThrowable(TAG, e);
            }
        }
    }

    private boolean notifyFailure(DownloadTask task, Exception error) {
        // Every listener is asked even after one has voted to retry; a single true is enough, and
        // a listener that throws counts as not voting.
        boolean retry = false;
        for (final DownloadListener listener : listeners) {
            try {
                if (listener.onFailure(task, error)) {
                    retry = true;
                }
            } catch (Exception e) {
                AdxLogger.logThrowable(TAG, e);
            }
        }
        return retry;
    }

    private boolean notifyPrepare(DownloadTask task) {
        // All listeners must agree: the first false or throwing listener ends the loop with false,
        // and with no listeners at all the task counts as prepared.
        for (DownloadListener listener : listeners) {
            boolean prepared = false;
            try {
                prepared = listener.onPrepare(task);
            } catch (Exception e) {
                AdxLogger.logThrowable(TAG, e);
            }
            if (!prepared) {
                return false;
            }
        }
        return true;
    }

    private void notifyProgress(DownloadTask task, long total, long current) {
        for (DownloadListener listener : listeners) {
            try {
                listener.onProgress(task, total, current);
            } catch (Exception e) {
                AdxLogger.logThrowable(TAG, e);
            }
        }

        // After listeners hear of progress, another scheduling pass starts if the queue marks this
        // task as retryable.
        if (taskQueue.isRetryable(task)) {
            scheduleTasks();
        }
    }

    /**
     * 重命名文件
     */
    private static void renameCache(SourceDownloadTask task, FileHandle cache, FileHandle file) throws DownloadException {
        if (cache.getPath().equals(file)) {
            return;
        }
        // Rename is tried first and copying is the fallback; a copy failure is only printed, so
        // execute still returns normally.
        if (!cache.renameTo(file)) {
            AdxLogger.logWarning(TAG, "rename cache to " + file + " failed!");
            try {
                FileUtil.copyFileAndClose(cache, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将任务加入队列并触发调度
     */
    public final void finishTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        // Takes re-enqueued tasks as well as new ones; doWork uses it to put a task back for a
        // retry.
        taskQueue.enqueue(task);
        scheduleTasks();
    }

    /**
     * 添加回调监听
     */
    public final void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    /**
     * 执行具体的下载过程
     */
    public void execute(final DownloadTask _task) throws Exception {
        // Only SourceDownloadTask is supported; any other type ends in DownloadException with code
        // 0, which runTask turns into a failure notification.
        boolean isSourceTask = _task instanceof SourceDownloadTask;
        AssertUtil.assertCondition(isSourceTask);
        if (!isSourceTask) {
            AdxLogger.logInfo(TAG, "_task is not SourceTask return ");
            throw new DownloadException(0, "task is not SourceTask for source xz!");
        }
        final SourceDownloadTask task = (SourceDownloadTask) _task;
        // Tasks with shouldCacheVideo() go through the chunked downloader; all others are fetched
        // as one file into a temporary cache.
        if (task.shouldCacheVideo()) {
            executeVideoDownload(task);
        } else {
            downloadCacheFile(task);
        }
    }

    /**
     * 核心运行task：根据task的状态与执行，错误上报与重试
     */
    protected final boolean runTask(DownloadTask task) {
        // The return value means run again: false on success, and the listeners' retry vote on
        // failure.
        boolean completed = false;
        boolean finished = false;
        boolean failed = false;
        try {
            // A refused preparation is raised as DownloadException 18, so it follows the same
            // failure and retry path as a download error.
            if (!notifyPrepare(task)) {
                AdxLogger.logDebug(TAG, "prepare task failed: " + task.toString());
                throw new DownloadException(18);
            }
            AssertUtil.assertCondition(task.getTotalBytes() >= 0);
            AssertUtil.assertCondition(task.getDownloadedBytes() <= task.getTotalBytes());
            // A task is complete only if it has bytes and all of them arrived: total 500 with 500
            // downloaded skips execute, while total 0 with 0 downloaded still runs it.
            completed = task.getDownloadedBytes() == task.getTotalBytes() && task.getTotalBytes() != 0;

            if (!completed) {
                AdxLogger.logDebug(TAG, "executing task: " + task.toString());
                execute(task);
                AdxLogger.logDebug(TAG, "task completed: " + task.toString());
                // After execute, completion comes from the task itself and state 0 is sent; a task
                // already complete before running gets state 1 instead.
                completed = task.isFinished();
                finished = false;
            } else {
                finished = true;
            }
            if (completed) {
                notifyStateChanged(task, finished ? 1 : 0);
            }
            return false;
        } catch (Exception e) {
            failed = true;
            boolean retry = notifyFailure(task, e);
            AdxLogger.logWarning(TAG, "task execute failed: retry = " + retry + ", "
                    + "error = " + e.toString() + ", "
                    + "task = " + task.toString());
            return retry;
        } finally {
            // A task that executed without finishing and without failing stays queued, so a later
            // pass can submit it again; a failed task is removed even when a retry is wanted,
            // since doWork re-enqueues it.
            if (completed || finished || failed) {
                taskQueue.removeTask(task);
            }
        }
    }

    public final DownloadTask getTask(String id) {
        return taskQueue.findTask(id);
    }

    public final void reportProgress(DownloadTask task, long total, long current) {
        notifyProgress(task, total, current);
    }

    /**
     * 取消下载，取消已有
     */
    public final void cancelTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        // The task is cancelled first, then completed in the queue, and only then does a new pass
        // start for the remaining tasks.
        task.cancel();
        // cancel的task也从队列中删除吗
        taskQueue.completeTask(task);
        scheduleTasks();
    }

    /**
     * 调度队列中的全部任务，需要重试的任务重新加入队列
     */
    protected final void scheduleTasks() {
        // Every pass submits each queued task that is not already submitted or running, so a task
        // still in the queue after its run can be submitted again by a later pass.
        final Collection<? extends DownloadTask> tasks = taskQueue.getAllTasks();
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        AdxLogger.logDebug(TAG, "scheduling " + tasks.size() + " tasks");
        for (final DownloadTask task : tasks) {
            // Skips a task already submitted or running; a successful add marks it as running
            // until doWork removes it.
            if (!runningTasks.add(task)) {
                continue;
            }
            TaskHelper.getInstance().execute(new Task2(this.sourceLoadTag) {
                @Override
                public void doWork() {
                    boolean retry;
                    try {
                        retry = runTask(task);
                    } catch (Throwable e) {
                        // An unexpected throwable still frees the task and starts a new pass
                        // before being rethrown, so the task is not left stuck in runningTasks.
                        runningTasks.remove(task);
                        scheduleTasks();
                        throw e;
                    }
                    // Must come before finishTask, because finishTask's scheduling pass would
                    // otherwise find the task in runningTasks and skip it.
                    runningTasks.remove(task);
                    if (retry) {
                        // Counted here, just before re-enqueueing; the retry decision itself comes
                        // from the listeners through runTask.
                        task.retryCount++;
                        finishTask(task);
                    }
                    // A run whose task has left the queue triggers another pass over the queue.
                    Collection<? extends DownloadTask> queued = taskQueue.getAllTasks();
                    if (queued == null || !queued.contains(task)) {
                        scheduleTasks();
                    }
                }
            });
        }
    }
}
