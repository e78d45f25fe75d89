package com.didiglobal.booster.instrument;

import android.os.HandlerThread;

/** Stand-in for Booster's renamed HandlerThread: the name carries the creating class's marker. */
public class ShadowHandlerThread extends HandlerThread {
    public ShadowHandlerThread(String name, String prefix) {
        super(ShadowThread.makeThreadName(name, prefix));
    }

    public ShadowHandlerThread(String name, int priority, String prefix) {
        super(ShadowThread.makeThreadName(name, prefix), priority);
    }
}
