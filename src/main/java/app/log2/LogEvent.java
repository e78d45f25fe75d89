/*
 * Holds the details of one recorded log call as a mutable object. The setters fill in the level,
 * logger, name, marker, message, thread, timestamp, arguments and throwable. Only the
 * SubstituteLogger has a getter in this class.
 */
package app.log2;

import core.DependencyNode;

import org.slf4j.helpers.SubstituteLogger;

public class LogEvent implements LoggingEvent {

    /**
     * These fields are package-private, so other classes in app.log2 can read them directly
     * without getters.
     */
    SubstituteLogger logger;
    String loggerName;
    LogLevel level;
    DependencyNode marker;
    String message;
    String threadName;
    /**
     * QueuedLogger sets this in milliseconds from System.currentTimeMillis at the moment the call
     * was captured.
     */
    long timeStamp;
    /**
     * This is null when the call carried no format arguments, as with every call routed through
     * QueuedLogger.enqueueWithoutArgs.
     */
    Object[] argumentArray;
    Throwable throwable;


    public SubstituteLogger getLogger() {
        return this.logger;
    }


    public void setArgumentArray(Object[] array) {
        this.argumentArray = array;

    }


    public void setLevel(LogLevel level2) {
        this.level = level2;

    }


    public void setLogger(SubstituteLogger logger) {
        this.logger = logger;

    }


    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;

    }


    public void setMarker(DependencyNode marker) {
        this.marker = marker;

    }


    public void setMessage(String message) {
        this.message = message;

    }


    public void setThreadName(String name) {
        this.threadName = name;

    }


    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;

    }


    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;

    }
}
