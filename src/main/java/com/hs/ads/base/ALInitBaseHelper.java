/*
 * Queues listeners in a process-wide, thread-safe list until notifyALInitSucceed calls each one
 * once and then empties the list, so listeners registered afterwards wait for the next
 * notification.
 */
package com.hs.ads.base;

import com.hs.utils.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class ALInitBaseHelper {
    private static final CopyOnWriteArrayList<ALInitListener> mCachedAlInitListener = new CopyOnWriteArrayList<>();

    public static void registerAlInitListener(ALInitListener listener) {
        mCachedAlInitListener.add(listener);
    }

    public static void notifyALInitSucceed() {
        CopyOnWriteArrayList<ALInitListener> list = mCachedAlInitListener;
        Logger.d("ALInitBaseHelper", "mCachedAlInitListener size=" + list.size());
        if (list.isEmpty()) {
            return;
        }
        for (ALInitListener listener : list) {
            Logger.d("ALInitBaseHelper", "listener=" + listener);
            listener.onInitSuccess();
        }
        // The clear after the loop makes each listener fire once; one added during the loop is
        // skipped by the snapshot iterator and then cleared.
        mCachedAlInitListener.clear();
    }

    public interface ALInitListener {
        void onInitSuccess();
    }
}
