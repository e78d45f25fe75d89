/*
 * Queues ad resource downloads on one shared TaskScheduler and reports each outcome to a
 * registered listener. Every startDownloadService overload ends in the list form, which checks
 * SourceManager.canStart, registers the listener by its tag and passes the items to addTask.
 * addTask skips items with an empty name, URLs requested within the last minute, URLs already
 * queued and files already cached. The scheduler reports back through mTaskSchedulerListener:
 * onPrepare fires onStart, onError either asks for a retry or reports failure, and onCompleted
 * reports success. An optional timeout task removes a stalled task and passes a TIMEOUT error into
 * onError.
 */
package com.hs.adx.common.source.dl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.common.source.tasks.ITaskSchedulerListener;
import com.hs.adx.common.source.tasks.ModuleException;
import com.hs.adx.common.source.tasks.TaskData;
import com.hs.adx.common.source.tasks.TaskScheduler;
import com.hs.adx.common.source.tasks.TransmitException;
import com.hs.adx.utils.AssertUtil;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class SourceDLService {
    /**
     * Listeners are stored under the tag given at put, but they are read and removed by source
     * name, so a listener gets callbacks only when its tag equals the item's source name.
     */
    private static final Map<String, SourceDLListener> sourceDlListeners = new ConcurrentHashMap();
    /**
     * Holds the last request time for each URL, used by isRecentlyRequested; it is reached only
     * through the synchronized startDownloadService methods.
     */
    private static final HashMap<String, Long> urlCache = new HashMap();
    private final ExecutorService mXzExecutor = ShadowExecutors.newOptimizedCachedThreadPool("\u200bcom.hs.adx.common.source.dl.SourceDLService");
    private final ITaskSchedulerListener mTaskSchedulerListener = new ITaskSchedulerListener() {
        private void reportResult(boolean success, @NonNull final SourceItem sourceItem, Exception ex) {
            // Only a ModuleException carries a code; any other exception, or none, gives 0, and a
            // null exception gives an empty message.
            int exCode = ex instanceof ModuleException ? ((ModuleException) ex).getCode() : 0;
            String exMessage = ex == null ? "" : ex.getMessage();
            final int finalExCode = exCode;
            final String finalExMessage = exMessage;
            TaskHelper.getInstance().run(new Task() {
                public void execute() {
                    try {
                        // Points the item's tag at the cached file path derived from its name; any
                        // failure here, such as a name without "/", is ignored so the result is
                        // still delivered.
                        sourceItem.setSourceTag(SourceCacheUtils.getFile(sourceItem.getSourceName()).getAbsolutePath());
                    } catch (Exception e) {
                    }
                    // remove is used rather than get, so a listener gets one onResult per source
                    // name and a later request must register again.
                    SourceDLListener listener = SourceDLService.sourceDlListeners.remove(sourceItem.getSourceName());
                    if (listener != null) {
                        listener.onResult(success, sourceItem, finalExCode, finalExMessage);
                    }
                }
            });
        }

        public void onCompleted(TaskData taskData, int index) {
            reportResult(true, ((SourceTask) taskData).getSourceItem(), null);
        }

        public boolean onError(TaskData taskData, Exception exception) {
            AssertUtil.assertTrue(exception instanceof TransmitException);
            int retryCount = taskData.getRetryCount();
            // With maxRetryCount 2, counts 0 and 1 ask for a retry and rise to 1 and 2. At count
            // 2, or if the task was cancelled, the failure is reported instead.
            boolean shouldRetry = taskData.isCancelled() || retryCount >= SourceConfig.maxRetryCount();
            shouldRetry = shouldRetry ? false : true;
            if (!shouldRetry) {
                reportResult(false, ((SourceTask) taskData).getSourceItem(), exception);
            } else {
                taskData.setRetryCount(retryCount + 1);
            }
            return shouldRetry;
        }

        public boolean onPrepare(TaskData taskData) {
            if (taskData instanceof SourceTask) {
                // A retry count above the limit is reset to 0, so the task starts with a fresh set
                // of retries.
                if (taskData.getRetryCount() > SourceConfig.maxRetryCount()) {
                    taskData.setRetryCount(0);
                }
                SourceDLListener listener = SourceDLService.sourceDlListeners.get(((SourceTask) taskData).getSourceItem().getSourceName());
                if (listener != null) {
                    listener.onStart(((SourceTask) taskData).getSourceItem());
                }
                return true;
            }
            return false;
        }

        public void onProgress(TaskData taskData, long current, long total) {
        }
    };
    private final TaskScheduler sourceLoadManager = new TaskScheduler();

    private void addTask(@NonNull List<SourceItem> sourceItems, TaskScheduler taskScheduler, long loadTimeOut) {
        try {
            Iterator it = sourceItems.iterator();
            while (it.hasNext()) {
                SourceItem item = (SourceItem) it.next();
                // isRecentlyRequested records the time even when the item is then skipped as
                // queued or cached, so a repeat within 60 s is dropped in either case.
                if (!TextUtils.isEmpty(item.getSourceName()) && !isRecentlyRequested(item.getSourceName())) {
                    // Looks for a pending task under the decimal string of the source name's
                    // hashCode.
                    TaskData result = taskScheduler.find("" + item.getSourceName().hashCode());
                    if (result == null && !SourceCacheUtils.hasFile(item.getSourceName())) {
                        SourceTask sourceTask = new SourceTask(item);
                        // Only a positive loadTimeOut arms a timeout; the overloads without a
                        // timeout pass -1.
                        if (loadTimeOut > 0) {
                            addTimeoutTask(taskScheduler, loadTimeOut, sourceTask);
                        }
                        taskScheduler.add(sourceTask);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops processing of the remaining items and is only logged.
            Logger.d("SourceDownloadService", e.getMessage());
        }
    }

    private void addTimeoutTask(final TaskScheduler taskScheduler, long loadTimeOut, final SourceTask sourceTask) {
        // The Task is built with loadTimeOut and runs on mXzExecutor; a cancelled task is left
        // alone.
        TaskHelper.getInstance().run(new Task(loadTimeOut) {
            public void execute() {
                if (taskScheduler != null) {
                    if (sourceTask.isCancelled()) {
                        return;
                    }
                    try {
                        taskScheduler.remove(sourceTask);
                        // The task is removed first, then the timeout goes through the normal
                        // onError retry and report logic; below the retry limit, no result is
                        // reported.
                        SourceDLService.this.mTaskSchedulerListener.onError(sourceTask, new TransmitException(TransmitException.TIMEOUT));
                    } catch (Exception e) {
                    }
                }
            }
        }, this.mXzExecutor);
    }

    public static SourceDLService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Returns true when the same url was requested less than a minute ago
    private static boolean isRecentlyRequested(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!urlCache.containsKey(url)) {
            urlCache.put(url, System.currentTimeMillis());
            return false;
        }
        Long lastRequestTime = urlCache.get(url);
        if (lastRequestTime == null) {
            lastRequestTime = Long.valueOf(0);
        }
        // Example: a URL first requested at t and again at t+30000 returns true; at t+61000 it
        // returns false and the stored time becomes the new request time. A null stored time
        // counts as 0, so it always reads as long ago.
        if (System.currentTimeMillis() - lastRequestTime.longValue() > 60000) {
            urlCache.put(url, System.currentTimeMillis());
            return false;
        }
        return true;
    }

    public synchronized void startDownloadService(SourceItem sourceItem, SourceDLListener listener) {
        startDownloadService(sourceItem, listener, -1);
    }

    private SourceDLService() {
        // The listener is attached once, in the private constructor, so every task on
        // sourceLoadManager reports through mTaskSchedulerListener.
        this.sourceLoadManager.addListener(this.mTaskSchedulerListener);
    }

    public synchronized void startDownloadService(SourceItem sourceItem, SourceDLListener listener, long loadTimeOut) {
        List<SourceItem> sourceItems = new ArrayList();
        sourceItems.add(sourceItem);
        startDownloadService(sourceItems, listener, loadTimeOut);
    }

    public synchronized void startDownloadService(List<SourceItem> sourceItems, @Nullable SourceDLListener listener) {
        startDownloadService(sourceItems, listener, -1);
    }

    public synchronized void startDownloadService(List<SourceItem> sourceItems, @Nullable SourceDLListener listener, long loadTimeOut) {
        // A null or empty list reports failure with code 0, and a false SourceManager.canStart
        // reports code 12; neither case queues anything.
        if (sourceItems == null || sourceItems.isEmpty()) {
            if (listener != null) {
                listener.onResult(false, null, 0, TransmitException.CodeToString(0));
            }
        } else if (SourceManager.canStart()) {
            // Registers only a non-null listener with a non-empty tag that is not already present;
            // an existing registration under that tag is kept.
            if (!(listener == null || TextUtils.isEmpty(listener.getTag()) || sourceDlListeners.containsKey(listener.getTag()))) {
                sourceDlListeners.put(listener.getTag(), listener);
            }
            addTask(sourceItems, this.sourceLoadManager, loadTimeOut);
        } else if (listener != null) {
            listener.onResult(false, null, 12, TransmitException.CodeToString(12));
        }
    }

    /**
     * Holder class whose single instance is created on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final SourceDLService INSTANCE = new SourceDLService();
    }
}
