/*
 * Creates a DefaultMonitor named by the given task name.
 */
package apm2;

import app.monitor2.DefaultMonitor;

public class ApmNamedTask extends DefaultMonitor {

    public ApmNamedTask(String taskName) {
        super(taskName);
    }
}
