package org.cocos2dx.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Stand-in for the Cocos2d-x engine's helper: the package name and activity it was set up with,
 * the clipboard, process exit, and the hit-test version flags the project sets.
 */
public class Cocos2dxHelper {

    private static Activity sActivity = null;
    private static String sPackageName;
    private static boolean sActivityVisible;

    /** Set by the project's hit-test experiments. */
    public static boolean hitTest = false;
    private static int sVerCode = 0;

    /**
     * Only records the activity and package name; the engine's init also sets up its asset
     * manager, file paths and native context, which this stub skips.
     */
    public static void init(final Activity activity) {
        sActivity = activity;
        sPackageName = activity.getApplicationInfo().packageName;
    }

    public static String getPackageName() {
        return sPackageName;
    }

    public static void setVerCode(int verCode) {
        sVerCode = verCode;
    }

    public static void onResume() {
        sActivityVisible = true;
    }

    public static void onPause() {
        sActivityVisible = false;
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void copyTextToClipboard(final String text, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", text);
                clipboard.setPrimaryClip(clip);
            }
        });
    }
}
