/*
 * Minimal logger contract with error, warn and trace output, a trace-enabled check and a logger
 * name.
 */
package core;

public interface Logger2 {
    void error(String message, Throwable throwable);

    String getName();

    boolean isTraceEnabled();

    void trace(String message);

    void warn(String message);
}
