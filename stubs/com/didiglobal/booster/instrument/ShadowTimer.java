package com.didiglobal.booster.instrument;

import java.util.Timer;

/** Stand-in for Booster's renamed Timer: a daemon java.util.Timer named after the creating class. */
public class ShadowTimer extends Timer {
    public ShadowTimer(String prefix) {
        super(prefix, true);
    }

    public ShadowTimer(String name, String prefix) {
        super(ShadowThread.makeThreadName(name, prefix), true);
    }
}
