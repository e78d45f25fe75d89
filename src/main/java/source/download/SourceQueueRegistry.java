/*
 * Keeps one download queue per media type, each built on first use. Enqueue, remove and complete
 * send a task to the queue for its media type and do nothing when the type is null. Lookups and
 * listings walk every queue.
 */
package source.download;

import com.hs.adx.utils.AssertUtil;

import config.AdConfig2;
import download.task.DownloadTask;
import media.MediaType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceQueueRegistry {
    /**
     * Filled lazily by getOrCreateQueue, so only types that have been used appear.
     */
    private Map<MediaType, AdParamFive> queues = new HashMap<>();
    private Map<MediaType, Integer> queueCapacities = new HashMap<>();
    // *****************************************************************************************************************************************************************************
    // 构造
    // *****************************************************************************************************************************************************************************
    public SourceQueueRegistry() {
        // Picture queues take the max pool size and video queues the batch size. Other types have
        // no entry and get AdParamFive's no-argument constructor.
        queueCapacities.put(MediaType.PIC, AdConfig2.getMaxPoolSize());
        queueCapacities.put(MediaType.VIDEO, AdConfig2.getBatchSize());
    }
    // *****************************************************************************************************************************************************************************
    // 方法
    // *****************************************************************************************************************************************************************************
    private AdParamFive getOrCreateQueue(MediaType mt) {
        AdParamFive queue = queues.get(mt);
        if (queue == null) {
            Integer capacity = queueCapacities.get(mt);
            queue = capacity == null ? new AdParamFive() : new AdParamFive(capacity);
            queues.put(mt, queue);
        }
        return queue;
    }

    public void enqueue(DownloadTask task) {
        AssertUtil.assertCondition(task != null);
        MediaType mt = task.getMediaType();
        if (mt != null) {
            AdParamFive queue = getOrCreateQueue(mt);
            queue.enqueue(task);
        }
    }

    public boolean isRetryable(DownloadTask task) {
        // Returns false for every task.
        return false;
    }

    public DownloadTask findTask(String id) {
        // Copies the values first, then returns the first match in HashMap iteration order, or
        // null if no queue has the id.
        List<AdParamFive> queueList = new ArrayList<>(queues.values());
        for (AdParamFive queue : queueList) {
            DownloadTask indexTask = queue.findTask(id);
            if (indexTask != null) {
                return indexTask;
            }
        }
        return null;
    }



    public void removeTask(DownloadTask task) {
        MediaType mt = task.getMediaType();
        if (mt != null) {
            // Creates the queue if it is missing, so removing a task of an unused type leaves an
            // empty queue behind.
            AdParamFive queue = getOrCreateQueue(mt);
            queue.removeTask(task);
        }
    }

    public void completeTask(DownloadTask task) {
        MediaType mt = task.getMediaType();
        if (mt != null) {
            AdParamFive queue = getOrCreateQueue(mt);
            queue.completeTask(task);
        }
    }

    // 获取全部TaskQueue
    public Collection<DownloadTask> getAllTasks() {
        // Concatenates each queue's tasks into a new list and skips any queue that returns null.
        Collection<DownloadTask> tasks = new ArrayList<>();
        for (AdParamFive queue : queues.values()) {
            Collection<DownloadTask> queueTasks = queue.getAllTasks();
            if (queueTasks != null) {
                tasks.addAll(queueTasks);
            }
        }
        return tasks;
    }

}
