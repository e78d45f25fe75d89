/*
 * Lifecycle callbacks for prepare, progress, error and completion with a status code; onPrepare
 * and onError return a boolean to the caller.
 */
package com.hs.adx.common.source.tasks;

public interface ITaskSchedulerListener {

	boolean onPrepare(TaskData task);

	void onProgress(TaskData task, long progress, long total);

	boolean onError(TaskData task, Exception error);

	void onCompleted(TaskData task, int statusCode);

}
