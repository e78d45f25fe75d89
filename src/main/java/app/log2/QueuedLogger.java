/*
 * Captures log calls instead of writing them. Each trace, warn or error call becomes a LogEvent
 * stamped with the current time and calling thread's name and tagged with the wrapped
 * SubstituteLogger and its name. The event is then appended to a queue supplied by the caller. The
 * class does no locking of its own, so whether concurrent logging is safe depends on the Queue
 * implementation passed in.
 */
package app.log2;

import java.util.Queue;

import core.DependencyNode;
import core.Logger2;

import org.slf4j.helpers.SubstituteLogger;

/**
 * Records every log call as an event in the given queue.
 */
public class QueuedLogger implements Logger2 {

    SubstituteLogger delegate;
    String loggerName;
    Queue<LogEvent> events;

    public QueuedLogger(SubstituteLogger delegate2, Queue<LogEvent> events1) {
        delegate = delegate2;
        // The delegate must be non-null because its name is read here; getName and every event
        // reuse this cached copy.
        this.loggerName = delegate2.getName();
        events = events1;
    }

    private void enqueue(LogLevel logLevel, DependencyNode marker2, String message2, Object[] argumentArray2, Throwable throwable2) {
        LogEvent event = new LogEvent();
        event.setTimeStamp((System.currentTimeMillis()));
        event.setLevel(logLevel);
        event.setLogger(delegate);
        event.setLoggerName(loggerName);
        event.setMarker(marker2);
        event.setMessage(message2);
        event.setThreadName(Thread.currentThread().getName());
        event.setArgumentArray(argumentArray2);
        event.setThrowable(throwable2);

        // Queue.add throws if a capacity-bounded queue is full, and that exception propagates to
        // the code that made the log call.
        events.add(event);
    }

    private void enqueueWithoutArgs(LogLevel logLevel, DependencyNode marker2, String message2, Throwable t) {
        enqueue(logLevel, marker2, message2, null, t);
    }

    @Override
    public void error(String msg, Throwable t) {
        enqueueWithoutArgs(LogLevel.ERROR, null, msg, t);

    }

    @Override
    public String getName() {
        return this.loggerName;
    }


    @Override
    public boolean isTraceEnabled() {
        // Trace always reports enabled, so callers that guard on this check always produce trace
        // events.
        return true;
    }


    @Override
    public void trace(String m) {
        enqueueWithoutArgs(LogLevel.TRACE, null, m, null);

    }

    @Override
    public void warn(String m) {
        enqueueWithoutArgs(LogLevel.WARN, null, m, null);

    }


}
