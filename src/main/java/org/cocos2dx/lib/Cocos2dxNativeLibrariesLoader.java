/*
 * Loads the native library named by the manifest meta-data key android.app.lib_name. With the
 * hit-test flag off, onLoadNativeLibraries loads it on the caller's thread. With the flag on,
 * preLoadNativeLibraries loads it on a background thread and then opens a one-shot latch. Later
 * onLoadNativeLibraries calls wait on that latch. So setIsHitTest must run before both, and
 * preload must start before the blocking call.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.didiglobal.booster.instrument.ShadowThread;

import java.util.concurrent.CountDownLatch;

public class Cocos2dxNativeLibrariesLoader {

    /**
     * Counted down once by the preload thread even if loading threw, since onLoadNativeLibraries
     * catches exceptions; later waits then return at once.
     */
    private static final CountDownLatch mInitLatch = new CountDownLatch(1);
    private static boolean mIsHitTest = false;

    public static boolean isHitTest() {
        return mIsHitTest;
    }

    public static void onLoadNativeLibraries(Context context, boolean isPreLoading) {
        if (!isHitTest() || isPreLoading) {

            try {
                    // Missing meta-data or a missing key throws inside this try and is only
                    // printed, so the caller proceeds without the library.
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle info = ai.metaData;
                    String lib_name = info.getString("android.app.lib_name");
                    System.loadLibrary(lib_name);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //阻塞等待，等待预加载成功
            try {
                // Only the preload thread counts this latch down, so preLoadNativeLibraries must
                // have been called while the flag was set, or this wait never ends.
                mInitLatch.await();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void preLoadNativeLibraries(final Context context) {
        // With the flag off, preload does nothing and loading happens in onLoadNativeLibraries
        // instead.
        if (isHitTest()) {
            ShadowThread.setThreadName(new ShadowThread(new Runnable() {
                @Override
                public void run() {
                    //异步预加载
                    onLoadNativeLibraries(context, true);
                    mInitLatch.countDown();
                }
            },"\u200borg.cocos2dx.lib.Cocos2dxNativeLibrariesLoader"),
                    "\u200borg.cocos2dx.lib.Cocos2dxNativeLibrariesLoader").start();
        }
    }

    public static void setIsHitTest(boolean isHitTest) {
        Cocos2dxNativeLibrariesLoader.mIsHitTest = isHitTest;
    }

}
