/*
 * Contract for a monitoring task: start and stop, a name, and an enable flag.
 */
package com.hs.athenaapm.task;

public interface ITask {
        void start();

        void stop();

        String getTaskName();
        boolean isCanWork();

        void setCanWork(boolean isCanWork);

}
