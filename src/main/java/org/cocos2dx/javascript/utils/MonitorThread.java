/*
 * A HandlerThread that, once its looper exists, installs a Handler on its owning
 * CpuScheduleMonitor and starts that monitor's tick loop.
 */
package org.cocos2dx.javascript.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.didiglobal.booster.instrument.ShadowThread;

class MonitorThread extends HandlerThread {

    final CpuScheduleMonitor owner;

    MonitorThread(final CpuScheduleMonitor owner, final String name) {
        super(ShadowThread.makeThreadName(name, "\u200borg.cocos2dx.javascript.utils.CpuScheduleMonitor$1"));

        this.owner = owner;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        // Runs on the new thread after its looper is created and before it starts looping. The
        // handler must be set before the post that uses it, and the baseline time is set before
        // the first tick, so the first sample is near zero.
        owner.setHandler(new Handler(owner.getHandlerThread().getLooper()));
        owner.setLastScheduledTime(System.currentTimeMillis());
        owner.getHandler().post(owner.getCheckTimeRunnable());
    }

}
