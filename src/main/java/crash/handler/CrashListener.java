/*
 * Crash callbacks for before, after and once handled, each told the thread, the throwable and
 * whether it is the main thread, plus an uncaught-exception entry point.
 */
package crash.handler;

/**
 * 崩溃监听接口
 */
public interface CrashListener {

    void onBeforeCrash(Thread thread, Throwable throwable, boolean isMainThread);

    void onAfterCrash(Thread thread, Throwable throwable, boolean isMainThread);

    void onCrashHandled(Thread thread, Throwable throwable, boolean isMainThread);

    public void uncaughtException(Thread t, Throwable e);
}
