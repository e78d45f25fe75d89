/*
 * Base task that holds a name fixed at construction and an enable flag read and set through
 * isCanWork and setCanWork; start and stop do nothing unless a subclass overrides them.
 */
package com.hs.athenaapm.task;

public class BaseTask implements ITask{

    private String     mTaskName ="unKnow";
    private boolean    isCanWork =false;

    public volatile  boolean    isWorking = false;

    public BaseTask(String taskName){
        mTaskName = taskName;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public String getTaskName() {
        return mTaskName;
    }

    @Override
    public boolean isCanWork() {
        return isCanWork;
    }

    @Override
    public void setCanWork(boolean isCanWork) {
        this.isCanWork = isCanWork;
    }
}
