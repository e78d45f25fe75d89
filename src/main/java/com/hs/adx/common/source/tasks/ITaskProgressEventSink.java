/*
 * Callback that receives a task's progress as the amount done out of a total.
 */
package com.hs.adx.common.source.tasks;

public interface ITaskProgressEventSink {

	void onTaskProgressMade(TaskData task, long progress, long total);
}
