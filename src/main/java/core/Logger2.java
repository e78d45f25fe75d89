package core;

/**
 * isTraceEnabled lets callers skip building trace messages.
 */
public interface Logger2 {
    void error(String str, Throwable th);

    String getName();

    boolean isTraceEnabled();

    void trace(String str);

    void warn(String str);
}
