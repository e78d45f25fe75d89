/*
 * Contract for a queue of waiting and running tasks that are looked up by URL, and for choosing
 * which tasks to schedule.
 */
package com.hs.adx.common.source.tasks;

import java.util.Collection;

public interface ITaskQueue {

	TaskData findTask(String url);

	void addWaitingTask(TaskData task);

	void removeWaitingTask(TaskData task);

	void removeRunningTask(TaskData task);

	boolean shouldSchedule(TaskData task);

	Collection<TaskData> scheduleTasks();

	void clearAllTasks();

}
