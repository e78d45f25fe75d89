// Stand-in for the ad quality SDK's jump monitor: swaps the process Instrumentation for one that
// tells the listener of every activity start (who started it, from which activity, the Intent)
// and then starts it through the original Instrumentation.
package com.renmeria.adqualitysdk.intervention.jump;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AdJumpMonitorManager {

    public interface OnJumpListener {
        void onJump(Context context, Activity activity, Intent intent);
    }

    private static final AdJumpMonitorManager INSTANCE = new AdJumpMonitorManager();

    private volatile OnJumpListener listener;
    private boolean hooked;

    public static AdJumpMonitorManager getInstance() {
        return INSTANCE;
    }

    /** Returns whether the hook is in place; a second call only replaces the listener. */
    public synchronized boolean hookInstrumentation(OnJumpListener jumpListener) {
        listener = jumpListener;
        if (hooked) {
            return true;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field field = activityThreadClass.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation base = (Instrumentation) field.get(activityThread);
            if (base == null) {
                return false;
            }
            field.set(activityThread, new JumpInstrumentation(base));
            hooked = true;
        } catch (Throwable e) {
            hooked = false;
        }
        return hooked;
    }

    private class JumpInstrumentation extends Instrumentation {
        private final Instrumentation base;

        JumpInstrumentation(Instrumentation base) {
            this.base = base;
        }

        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                                Activity target, Intent intent, int requestCode, Bundle options) {
            OnJumpListener l = listener;
            if (l != null) {
                try {
                    l.onJump(who, target, intent);
                } catch (Throwable ignored) {
                }
            }
            try {
                Method m = Instrumentation.class.getDeclaredMethod("execStartActivity", Context.class,
                        IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class);
                m.setAccessible(true);
                return (ActivityResult) m.invoke(base, who, contextThread, token, target, intent, requestCode, options);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
