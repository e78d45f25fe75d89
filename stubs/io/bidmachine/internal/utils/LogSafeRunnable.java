// Stand-in for the BidMachine runnable that logs, rather than throws, what its work throws.
package io.bidmachine.internal.utils;

import io.bidmachine.core.Logger;

public abstract class LogSafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            onRun();
        } catch (Throwable t) {
            Logger.w(t);
        }
    }

    public abstract void onRun() throws Throwable;
}
