/*
 * Routes download tasks into one SourceTaskQueue per SourceType and spreads queries and scheduling
 * over all of them. A queue is created on first use, with the per-type capacity taken from
 * SourceConfig for PIC and VIDEO, or the queue's default for any other type. Add and remove calls
 * pick the queue from the task's own getSourceType, and tasks whose type is null are silently
 * ignored. scheduleTasks merges whatever each queue releases into one collection.
 */
package com.hs.adx.common.source.dl;

import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.common.source.entity.SourceType;
import com.hs.adx.common.source.tasks.TaskData;
import com.hs.adx.utils.AssertUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SourceQueueWrapper {
	private Map<SourceType, SourceTaskQueue> mTaskQueues;
	/**
	 * Caps are read once, in the constructor, so later changes to SourceConfig do not reach queues
	 * built afterwards.
	 */
	private Map<SourceType, Integer> mTaskQueuesMaxCount;
	
	public SourceQueueWrapper() {
		mTaskQueues = new HashMap<SourceType, SourceTaskQueue>();
		mTaskQueuesMaxCount = new HashMap<SourceType, Integer>();
		mTaskQueuesMaxCount.put(SourceType.PIC, SourceConfig.maxPicCount());
		mTaskQueuesMaxCount.put(SourceType.VIDEO, SourceConfig.maxVideoCount());
	}

	/**
	 * Lazily creates and caches the queue for a type. Because of this, getter calls made only for
	 * a type can still add a queue to the map.
	 */
	private SourceTaskQueue getTaskQueue(SourceType sourceType) {
		SourceTaskQueue stq = mTaskQueues.get(sourceType);
		if (stq == null) {
			Integer maxCount = mTaskQueuesMaxCount.get(sourceType);
			if (null == maxCount) {
				stq = new SourceTaskQueue();
			} else {
				stq = new SourceTaskQueue(maxCount);
			}
			mTaskQueues.put(sourceType, stq);
		}
		return stq;
	}

	public void addWaitingTask(TaskData task) {
		AssertUtil.assertTrue(null != task);
		SourceType sourceType = task.getSourceType();
		if (null != sourceType) {
			getTaskQueue(sourceType).addWaitingTask(task);
		}
	}

	public void clearAllTasks() {
		for (SourceTaskQueue sourceTaskQueue : mTaskQueues.values()) {
			sourceTaskQueue.clearAllTasks();
		}
	}

	/**
	 * Iterates a snapshot of the queues and returns the first match, or null. HashMap order
	 * decides which queue is searched first.
	 */
	public TaskData findTask(String taskId) {
		List<SourceTaskQueue> sourceTaskQueues = new ArrayList<SourceTaskQueue>(mTaskQueues.values());
		for (SourceTaskQueue sourceTaskQueue : sourceTaskQueues) {
			TaskData findTask = sourceTaskQueue.findTask(taskId);
			if (null != findTask) {
				return findTask;
			}
		}
		return null;
	}

	/**
	 * Reads the map directly, so asking about an unused type does not create a queue.
	 */
	public boolean hasTask(SourceType sourceType) {
		SourceTaskQueue stq = mTaskQueues.get(sourceType);
		if (null != stq) {
			return !stq.isEmpty();
		}
		return false;
	}

	/**
	 * True when every queue is empty or holds exactly one task and that task has the given id. For
	 * example, PIC holding only task "7" and VIDEO empty gives true for "7" and false for "8".
	 */
	public boolean isEmptyExcludeTask(String taskId) {
		for (SourceTaskQueue sourceTaskQueue : mTaskQueues.values()) {
			int taskCount = sourceTaskQueue.getTaskCount();
			if (taskCount > 1) {
				return false;
			} else {
				if (taskCount == 1 && null == sourceTaskQueue.findTask(taskId)) {
					return false;
				}
			}
		}
		return true;
	}

	public List<TaskData> listRunningTasks() {
		List<TaskData> list = new LinkedList<TaskData>();
		// Every key already has a queue, so getTaskQueue only looks it up here.
		for (SourceType sourceType : mTaskQueues.keySet()) {
			list.addAll(getTaskQueue(sourceType).listRunningTasks());
		}
		return list;
	}

	public void removeRunningTask(TaskData task) {
		SourceType sourceType = task.getSourceType();
		if (null != sourceType) {
			getTaskQueue(sourceType).removeRunningTask(task);
		}
	}

	/**
	 * The task is located by id across all queues, but it is removed only from the waiting and
	 * running lists of the named type's queue.
	 */
	public void removeTask(SourceType sourceType, String taskId) {
		SourceTaskQueue stq = mTaskQueues.get(sourceType);
		if (null != stq) {
			stq.removeWaitingTask(findTask(taskId));
			stq.removeRunningTask(findTask(taskId));
		}
	}

	public void removeWaitingTask(TaskData task) {
		SourceType sourceType = task.getSourceType();
		if (null != sourceType) {
			getTaskQueue(sourceType).removeWaitingTask(task);
		}
	}

	public Collection<TaskData> scheduleTasks() {
		Collection<TaskData> collection = new ArrayList<TaskData>();
		for (SourceTaskQueue sourceTaskQueue : mTaskQueues.values()) {
			Collection<TaskData> taskDataCollection = sourceTaskQueue
					.scheduleTasks();
			// A queue may return null when it has nothing to release, so that case is skipped.
			if (null != taskDataCollection) {
				collection.addAll(taskDataCollection);
			}

		}
		return collection;
	}

	public List<TaskData> listRunningTasks(SourceType sourceType) {
		return getTaskQueue(sourceType).listRunningTasks();
	}

	public boolean shouldSchedule(TaskData task) {
		return false;
	}

}
