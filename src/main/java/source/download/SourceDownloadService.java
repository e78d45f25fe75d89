/*
 * Queues source downloads on one shared task scheduler and reports each item's outcome to a stored
 * callback. downloadItems checks that downloading is enabled, stores the callback and passes items
 * to enqueueItems, which may also arm a timeout. The scheduler then drives the single listener.
 * onPrepare notifies the callback and onFailure decides on retries. Success and final failure both
 * go through finishItem, which removes the callback.
 */
package source.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.utils.AssertUtil;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;

import config.AdConfig2;
import download.DownloadError;
import download.task.DownloadListener;
import download.task.DownloadTask;
import download.task.TaskException;
import download.task.TaskScheduler;
import app.log.AdxLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class SourceDownloadService {

	/**
	 * Entries are stored under the callback tag but read and removed by source name, so a callback
	 * is reached only when its tag equals the item's source name.
	 */
	private static final Map<String, SourceDownloadCallback> pendingCallbacks = new ConcurrentHashMap<>();
	/**
	 * Maps each source name to the millisecond time that opened its current one-minute window.
	 */
	private static final HashMap<String, Long> recentRequestTimes = new HashMap<>();
	private final ExecutorService executor;



	// Skips empty, recently requested, already queued and already cached sources.
	private void enqueueItems(@NonNull List<SourceItem> sourceItems, TaskScheduler scheduler, long times) {
		// One try wraps the whole loop, so an exception on one item also skips every item after
		// it.
		try {
			for (SourceItem sourceItem : sourceItems) {
				if (!TextUtils.isEmpty(sourceItem.getSourceName())
						&& !isDuplicateRequest(sourceItem.getSourceName())
						&& scheduler.getTask("" + sourceItem.getSourceName().hashCode()) == null
						&& !FileStorage.hasCachedFile(sourceItem.getSourceName())) {
					SourceDownloadTask sdt = new SourceDownloadTask(sourceItem);
					// A zero or negative value arms no timeout.
					if (times > 0L) {
						scheduleDownload(scheduler, times, sdt);
					}
					scheduler.finishTask(sdt);
				}
			}
		} catch (Exception e) {
			AdxLogger.logDebug("SourceDownloadService", e.getMessage());
		}
	}


	private SourceDownloadService() {
		executor = ShadowExecutors.newOptimizedCachedThreadPool("\u200bcom.hs.adx.common.source.dl.SourceDLService");
		// Instance field initializers run before the constructor body, so downloadListener is
		// already set when it is registered here.
		taskQueue = new TaskScheduler();
		taskQueue.addListener(downloadListener);
	}

	// Cancels the task and reports a failure once the timeout has passed.
	private void scheduleDownload(TaskScheduler taskScheduler, long timeout,
								  SourceDownloadTask sdt) {
		TaskHelper.getInstance()
				.dispatch(new Task2(timeout) {
					@Override
					public void doWork() {
						if (taskScheduler != null && !sdt.isCanceled()) {
							try {
								taskScheduler.cancelTask(sdt);
								// Goes through the same onFailure path as scheduler failures, so
								// the item is retried or finished under the same rules.
								downloadListener.onFailure(sdt, new DownloadError(19));
							} catch (Exception ignored) {

							}
						}
					}

				}, executor);
	}

	/**
	 * The service is built on the first getInstance call, and class initialization makes that
	 * creation happen once across threads.
	 */
	private static class InstanceHolder {
		private static final SourceDownloadService instance = new SourceDownloadService();
	}

	public static SourceDownloadService getInstance() {
		return InstanceHolder.instance;
	}

	// Returns true when the same source was requested within the last minute.
	private static boolean isDuplicateRequest(String sourceName) {
		if (TextUtils.isEmpty(sourceName)) {
			return false;
		}
		if (!recentRequestTimes.containsKey(sourceName)) {
			recentRequestTimes.put(sourceName, System.currentTimeMillis());
			return false;
		}
		Long lastTimeL = recentRequestTimes.get(sourceName);
		long lastTime = lastTimeL == null ? 0L : lastTimeL.longValue();
		// Example: a first request at 0 s stores 0. A request at 30 s returns true without moving
		// the stamp. One at 61 s returns false and restarts the window at 61 s.
		if (System.currentTimeMillis() - lastTime > 60000L) {
			recentRequestTimes.put(sourceName, System.currentTimeMillis());
			return false;
		}
		return true;
	}

	private final TaskScheduler taskQueue;

	private final DownloadListener downloadListener = new DownloadListener() {

		private void finishItem(boolean success, @NonNull SourceItem item, final Exception error) {
			// Only a TaskException carries a code; any other error, or none, reports 0. A null
			// error reports an empty message.
			final int code = error instanceof TaskException ? ((TaskException) error).getCode() : 0;
			final String errorMessage = error == null ? "" : error.getMessage();
			try {
				// The cache path is set on both success and failure, and an exception here is
				// ignored so the callback still runs.
				item.setSourceTag(FileStorage.getCacheFile(item.getSourceName()).getPath());
			} catch (Exception ignored) {
			}
			// Because the callback is removed rather than read, each stored callback answers at
			// most once.
			final SourceDownloadCallback callback = pendingCallbacks.remove(item.getSourceName());
			if (null != callback) {
				callback.onResult(success, item, code, errorMessage);
			}
		}

		@Override
		public boolean onFailure(DownloadTask task, Exception error) {
			AssertUtil.assertCondition(error instanceof DownloadError);
			int retryCount = task.getRetryCount();
			// Example with a limit of 3: counts 0, 1 and 2 are bumped and return true to ask for a
			// retry. At 3, or once the task is canceled, the item finishes as failed.
			boolean needRetry = !task.isCanceled() && retryCount < AdConfig2.getRetryCount();
			if (!needRetry) {
				SourceItem si = ((SourceDownloadTask) task).getSourceItem();
				finishItem(false, si, error);
			} else {
				task.setRetryCount(retryCount + 1);
			}
			return needRetry;
		}

		@Override
		public void onStateChanged(DownloadTask task, int state) {
			SourceItem si = ((SourceDownloadTask) task).getSourceItem();
			// Any state change is reported as success, whatever the state value.
			finishItem(true, si, null);
		}

		@Override
		public boolean onPrepare(DownloadTask task) {
			if (!(task instanceof SourceDownloadTask)) {
				return false;
			}
			// A count above the limit is reset to 0, so a task prepared again starts a fresh set
			// of retries.
			if (task.getRetryCount() > AdConfig2.getRetryCount()) {
				task.setRetryCount(0);
			}
			final SourceDownloadCallback callback = pendingCallbacks
					.get(((SourceDownloadTask) task).getSourceItem().getSourceName());
			if (null != callback) {
				callback.onPrepared(((SourceDownloadTask) task).getSourceItem());
			}
			return true;
		}

		@Override
		public void onProgress(DownloadTask task, long max, long progress) {
		}

	};



	public synchronized void downloadItem(SourceItem item, SourceDownloadCallback callback, long delayMs) {
		List<SourceItem> itemList = new ArrayList<>();
		itemList.add(item);
		downloadItems(itemList, callback, delayMs);
	}

	public synchronized void downloadItems(List<SourceItem> itemList, @Nullable SourceDownloadCallback callback,
									 long delayTime) {
		// Null or empty input answers at once with a failure, a null item and error code 0.
		if (null == itemList || itemList.isEmpty()) {
			if (null != callback) {
				callback.onResult(false, null, 0,
						DownloadError.CodeToString(0));
			}
			return;
		}
		if (SourceManager.isDownloadEnabled()) {
			if (callback != null && !TextUtils.isEmpty(callback.getTag())) {
				// A second callback under a tag that is already stored is dropped; the first one
				// stays.
				if (!pendingCallbacks.containsKey(callback.getTag())) {
					pendingCallbacks.put(callback.getTag(), callback);
				}
			}
			enqueueItems(itemList, taskQueue, delayTime);
		} else {
			if (null != callback) {
				// When downloading is disabled, the call fails at once with code 12 and queues
				// nothing.
				callback.onResult(false, null, 12,
						DownloadError.CodeToString(12));
			}
		}
	}
}
