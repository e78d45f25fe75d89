package com.didiglobal.booster.instrument;

/**
 * Stand-in for Booster's thread instrumentation (a build-time bytecode tool, not served as a jar):
 * a Thread whose name carries the creating class's marker prefix.
 */
public class ShadowThread extends Thread {
    private static final String MARK = "\u200b";

    public ShadowThread(Runnable target, String prefix) {
        super(target, makeThreadName(prefix, prefix));
    }

    public ShadowThread(String name, String prefix) {
        super(makeThreadName(name, prefix));
    }

    /** Joins the class marker and the wanted name; a name already marked is kept as it is. */
    public static String makeThreadName(String name, String prefix) {
        if (name == null) {
            return prefix;
        }
        if (name.startsWith(MARK)) {
            return name;
        }
        return prefix == null ? name : prefix + "#" + name;
    }

    public static <T extends Thread> T setThreadName(T thread, String prefix) {
        thread.setName(makeThreadName(thread.getName(), prefix));
        return thread;
    }
}
