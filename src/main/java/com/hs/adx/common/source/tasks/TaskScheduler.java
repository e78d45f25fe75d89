/*
 * Queues download tasks, runs the ones the queue marks ready on background tasks, and downloads
 * each either as one stream into a temp file or through a multi-part executor, then moves the temp
 * file to its final path. add and remove change the queue and then call schedule; each run calls
 * schedule again when it ends, so the queue keeps draining. Registered listeners are asked to
 * approve each task before it starts and are told of progress, completion and errors. If any
 * listener asks for a retry on error, the task is re-added.
 */
package com.hs.adx.common.source.tasks;

import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.common.source.dl.BasicSourceXzFactory;
import com.hs.adx.common.source.dl.Downloader;
import com.hs.adx.common.source.dl.SourceQueueWrapper;
import com.hs.adx.common.source.dl.SourceTask;
import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.dl.mutidownload.MultiPartExecutor;
import com.hs.adx.common.source.dl.net.DlHttpClient;
import com.hs.adx.common.source.entity.MultiPartRecord;
import com.hs.adx.common.source.entity.SourceType;
import com.hs.adx.utils.AssertUtil;
import com.hs.adx.utils.FileUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskScheduler implements ITaskProgressEventSink {

  private static final String SCHEDULE_TAG = "Task.Scheduler";
  /**
   * Timeouts are read once, when the class loads, and shared by every DlHttpClient created in
   * doNormalExecute.
   */
  private static final int CONNECT_TIMEOUT = SourceConfig.connectTimeout();
  private static final int RW_TIMEOUT = SourceConfig.rwTimeout();

  /**
   * Copy-on-write lets listeners be added or removed while the fire methods iterate over them from
   * worker threads.
   */
  protected final List<ITaskSchedulerListener> mListeners = new CopyOnWriteArrayList<>();
  /**
   * Passed to every Task created in schedule.
   */
  protected String mSchedulerName = "sourceLoad";
  protected SourceQueueWrapper mTaskQueue;

  public TaskScheduler() {
      mTaskQueue = new SourceQueueWrapper();
  }

  /**
   * add new task to scheduler
   */
  public final void add(final TaskData _task) {
    Logger.d(SCHEDULE_TAG, "task added: " + _task.toString());
    mTaskQueue.addWaitingTask(_task);
    // Scheduling right after queuing lets the new task start at once if the queue allows it.
    this.schedule();
  }

  /**
   * add new task listener
   */
  public final void addListener(final ITaskSchedulerListener _listener) {
      mListeners.add(_listener);
  }

  /**
   * remove all tasks
   */
  public final void clear() {
    Logger.d(SCHEDULE_TAG, "tasks cleared");
    mTaskQueue.clearAllTasks();
  }

  /**
   * execute single task
   *
   * @throws Exception throw to notify error
   */
  public void execute(final TaskData _task) throws Exception {
    boolean isT = _task instanceof SourceTask;
    // A task that is not a SourceTask ends in a TransmitException UNKNOWN, which executeTask hands
    // to the listeners' onError.
    AssertUtil.assertTrue(isT);
    if(!isT) {
      Logger.v(SCHEDULE_TAG, "_task is not SourceTask return ");
      throw new TransmitException(TransmitException.UNKNOWN, "task is not SourceTask for source xz!");
    }
    SourceTask task = (SourceTask) _task;
    if (task.useMultiPart()) {
      doMultiExecute(task);
    } else {
      doNormalExecute(task);
    }
  }

  /**
   * find task with id
   *
   * @return task object
   */
  public final TaskData find(String _id) {
    return mTaskQueue.findTask(_id);
  }

  /**
   * this method will be called when task's progress made
   */
  @Override
  public final void onTaskProgressMade(final TaskData _task, final long _total, final long _completed) {
    this.fireOnProgress(_task, _total, _completed);
  }

  /**
   * remove task from list
   */
  public final void remove(final TaskData _task) {
    Logger.d(SCHEDULE_TAG, "task removed: " + _task.toString());
    // The task is cancelled before it leaves the waiting list, and schedule then gives another
    // waiting task a chance to start.
    _task.cancel();
    mTaskQueue.removeWaitingTask(_task);
    schedule();
  }

  /**
   * remove task listener
   */
  public final void removeListener(final ITaskSchedulerListener _listener) {
    mListeners.remove(_listener);
  }

  protected final void schedule() {
    // scheduleTasks returns the tasks to start now; null or empty means there is nothing to run.
    final Collection<TaskData> ready = mTaskQueue.scheduleTasks();
    if (ready == null || ready.isEmpty()) {
      return;
    }
    Logger.d(SCHEDULE_TAG, "scheduling " + ready.size() + " tasks");

    for (final TaskData task : ready) {
      // Each ready task gets its own Task on TaskHelper, so several tasks can download at the same
      // time.
      TaskHelper.getInstance().run(new Task(mSchedulerName) {

        @Override
        public void execute() {
          final boolean retry;
          try {
            retry = executeTask(task);
          } catch (Throwable t) {
            // Scheduling before the rethrow keeps the remaining queue moving even when a run dies
            // with an unchecked error.
            TaskScheduler.this.schedule();
            throw t;
          }
          // A retry bumps the retry count and re-adds the task; add schedules on its own, and the
          // call below runs as well.
          if (retry) {
            task.mRetryCount++;
            TaskScheduler.this.add(task);
          }
          TaskScheduler.this.schedule();
        }
      });
    }
  }

  /**
   * execute task
   *
   * @return whether this task should retry later
   */
  protected final boolean executeTask(final TaskData _task) {
    // These flags tell the finally block whether the task may leave the running list.
    boolean finished = false;
    boolean failed = false;
    try {
      if (!fireOnPrepare(_task)) {
        Logger.d(SCHEDULE_TAG, "prepare task failed: " + _task.toString());
        throw new TransmitException(TransmitException.PREPARE_FAILED);
      }
      AssertUtil.assertTrue(_task.getTotalLength() >= 0);
      AssertUtil.assertTrue(_task.getCompletedLength() <= _task.getTotalLength());
      // Example: total 500 and completed 500 counts as already done and is reported as a cache
      // hit. Total 0 and completed 0 is not done, so the task is executed.
      finished = _task.getCompletedLength() == _task.getTotalLength() && _task.getTotalLength() != 0;
      boolean isCacheTask = false;
      if (!finished) {
        Logger.d(SCHEDULE_TAG, "executing task: " + _task.toString());
        execute(_task);
        Logger.d(SCHEDULE_TAG, "task completed: " + _task.toString());
        // After executing, only a sync task counts as finished; a non-sync task stays in the
        // running list and is not reported complete here.
        finished = _task.isSyncTask();
      } else {
        isCacheTask = true;
      }
      if (finished) {
        // taskType is 1 when the data was already complete and 0 when it was just downloaded.
        fireOnCompleted(_task, isCacheTask ? 1 : 0);
      }
    } catch (final Exception e) {
      // Every exception, including a refused prepare, reaches fireOnError, and its combined answer
      // becomes the retry flag returned to schedule.
      failed = true;
      final boolean result = this.fireOnError(_task, e);
      Logger.w(SCHEDULE_TAG, "task execute failed: retry = " + result + ", error = " + e.toString() + ", task = " + _task.toString());
      return result;
    } finally {
      // a failed task always leaves the running list, a successful one only once finished
      if (finished || failed) {
        mTaskQueue.removeRunningTask(_task);
      }
    }
    return false;
  }

  private void doNormalExecute(SourceTask task) throws Exception {
    SFile cacheFile = task.getFile();
    // A non-empty final file means the data is already present, so nothing is downloaded.
    if (cacheFile != null && cacheFile.exists() && cacheFile.length() > 0) {
      Logger.v(SCHEDULE_TAG, "cache file already exists");
      return;
    }

    SFile file;
    try {
      file = task.getTempFile();
      if (!file.exists()) {
        file.createFile();
      }
    } catch (Exception e) {
      // Any failure while getting or creating the temp file is reported as FILE_ERROR.
      throw new TransmitException(TransmitException.FILE_ERROR, "create cache file failed!");
    }
    Logger.v(SCHEDULE_TAG, "Target file name : " + file.getName() + " temp file exist : " + file.exists());
    DlHttpClient httpClient = new DlHttpClient(CONNECT_TIMEOUT, RW_TIMEOUT);
    Downloader downloader = new Downloader(task.getUrl(), file, true);
    // The task's completed length starts from what the downloader reports before it starts.
    task.setCompletedLength(downloader.getCompleted());
    try {
      downloader.start(httpClient, null, new Downloader.DownloadListener() {
        @Override
        public void onStarted(String url, long totalLength, long current) {
          task.setTotalLength(totalLength);
        }

        @Override
        public void onProgress(String url, long completed, long totalLength) {
          task.setCompletedLength(completed);
          // Any progress resets the retry count.
          task.cleanRetryCount();
          TaskScheduler.this.onTaskProgressMade(task, totalLength, completed);
        }

        @Override
        public void onResult(String url, boolean succeeded) {
          if (!succeeded) {
            return;
          }
          // On success, completed is set to the total so listeners see the full length.
          task.setCompletedLength(task.getTotalLength());
          task.cleanRetryCount();
          TaskScheduler.this.onTaskProgressMade(task, task.getTotalLength(), task.getCompletedLength());
        }
      });
    } catch (Exception e) {
      Logger.w(SCHEDULE_TAG, "downloader error : " + e.getMessage());
      throw e;
    } finally {
      StringBuilder builder;
      // This runs even if start threw. The temp file is moved only when the downloader reports
      // success, and an exception thrown here replaces any exception from the try.
      if (downloader.isSucceeded()) {
        builder = new StringBuilder();
        SFile cacheFile1 = task.getFile();
        if (!file.renameTo(cacheFile1)) {
          builder.append("rename cache failed!");
          Logger.w(SCHEDULE_TAG, "rename cache to " + task.getFile() + " failed!");
          try {
            FileUtils.move(file, task.getFile());
          } catch (Exception ex) {
            Logger.w(SCHEDULE_TAG, "move file failed : " + builder.append("_move/copy cache failed!"));
          }
        }

        // Whichever way the move went, the existence of the final file decides success.
        if (!task.getFile().exists()) {
          Logger.w(SCHEDULE_TAG, task.getFile().getAbsolutePath() + " is not exist!");
          throw new TransmitException(TransmitException.FILE_ERROR, "rename or copy failed!", "rename or copy failed!");
        }
      }
    }
  }

  private void doMultiExecute(SourceTask task) throws TransmitException {
    // Every multi-part task uses the VIDEO executor.
    MultiPartExecutor executor = BasicSourceXzFactory.getMultiPartExecutor(SourceType.VIDEO);
    Downloader.DownloadListener switchListener = new Downloader.DownloadListener() {
      @Override
      public void onStarted(String url, long totalLength, long current) {
      }

      @Override
      public void onProgress(String url, long completed, long totalLength) {
        // Completed is the sum of all part records, not the callback's value. For example, parts
        // of 100, 250 and 0 give 350.
        long alreadyCompleted = 0;
        for (MultiPartRecord record : task.getSourceItem().getItems()) {
          alreadyCompleted += record.getCompleted();
        }
        task.setCompletedLength(alreadyCompleted);
        task.cleanRetryCount();
        TaskScheduler.this.onTaskProgressMade(task, totalLength, alreadyCompleted);
      }

      @Override
      public void onResult(String url, boolean succeeded) {
        if (!succeeded) {
          // One failing part sets the flag that blocks the final move after execute returns.
          task.setMultiFailed(true);
        } else {
          long alreadyCompleted = 0;
          for (MultiPartRecord record : task.getSourceItem().getItems()) {
            alreadyCompleted += record.getCompleted();
          }
          Logger.v(SCHEDULE_TAG, "onResult completed = " + alreadyCompleted);
          task.setCompletedLength(alreadyCompleted);
          task.cleanRetryCount();
          TaskScheduler.this.onTaskProgressMade(task, task.getTotalLength(), alreadyCompleted);
        }
      }
    };

    // Resetting first keeps a flag left from an earlier run from blocking the move.
    task.setMultiFailed(false);
    executor.execute(task, switchListener);
    Logger.v(SCHEDULE_TAG, "execute download result! has part failed : " + task.isMultiFailed());
    // rename only after all parts completed; if any part failed, don't rename
    if (!task.isMultiFailed()) {
      moveFile(task, task.getTempFile(), task.getFile());
    }
  }

  private static void moveFile(SourceTask task, SFile file, SFile target) throws TransmitException {
    // When the temp and final paths are the same there is nothing to move.
    if(file.getAbsolutePath().equals(target.getAbsolutePath())) {
      return;
    }
    // Try rename first and fall back to FileUtils.move. The existence check below decides success.
    if (!file.renameTo(target)) {
      Logger.w(SCHEDULE_TAG, "rename cache to " + target + " failed!");
      try {
        FileUtils.move(file, target);
      } catch (Exception e) {
        // A failed move is only printed here; the existence check below turns it into a
        // FILE_ERROR.
        e.printStackTrace();
      }
    }
    if (!target.exists()) {
      Logger.w(SCHEDULE_TAG, target.getAbsolutePath() + " is not exist!");
      throw new TransmitException(TransmitException.FILE_ERROR, "rename or copy failed!", "rename or copy failed!");
    }
  }

  private void fireOnCompleted(final TaskData _task, final int taskType) {
    // An exception from one listener is logged and does not stop the others from being notified.
    for (final ITaskSchedulerListener listener : mListeners) {
      try {
        listener.onCompleted(_task, taskType);
      } catch (final Exception e) {
        Logger.w(SCHEDULE_TAG, e);
      }
    }
  }

  /**
   * @return if return true, reschedule task
   */
  private boolean fireOnError(final TaskData _task, final Exception e) {
    boolean result = false;
    // Every listener is called even after one asks for a retry; the result is true if any of them
    // returned true.
    for (final ITaskSchedulerListener listener : mListeners) {
      try {
        if (listener.onError(_task, e)) {
          result = true;
        }
      } catch (final Exception ex) {
        Logger.w(SCHEDULE_TAG, ex);
      }
    }
    return result;
  }

  /**
   * @return if return true, start doing task, otherwise canceled
   */
  private boolean fireOnPrepare(final TaskData _task) {
    // The first listener that returns false or throws stops the task. With no listeners, the task
    // always proceeds.
    for (final ITaskSchedulerListener listener : mListeners) {
      boolean result = false;
      try {
        result = listener.onPrepare(_task);
      } catch (final Exception e) {
        Logger.w(SCHEDULE_TAG, e);
      }
      if (!result) {
        return false;
      }
    }
    return true;
  }

  private void fireOnProgress(final TaskData _task, final long _total, final long _completed) {
    for (final ITaskSchedulerListener listener : mListeners) {
      try {
        listener.onProgress(_task, _total, _completed);
      } catch (final Exception e) {
        Logger.w(SCHEDULE_TAG, e);
      }
    }
    // Progress can also start scheduling when the queue says this task's state calls for it.
    if (mTaskQueue.shouldSchedule(_task)) {
      schedule();
    }
  }
}
