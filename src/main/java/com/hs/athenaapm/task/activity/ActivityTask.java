/*
 * Task registered under a given name that only inherits BaseTask behaviour.
 */
package com.hs.athenaapm.task.activity;

import com.hs.athenaapm.task.BaseTask;

/**
 * activity的任务类
 */
public class ActivityTask extends BaseTask {

    public ActivityTask(String taskName) {
        super(taskName);
    }

}
