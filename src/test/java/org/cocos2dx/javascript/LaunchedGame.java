/*
 * Starts the game the way a launch does and returns the analytics instance its events go to, so
 * tests can read those records.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.robolectric.Robolectric;

/** Test support: the game started as a launch starts it, and the analytics instance the game's events are recorded in. */
public final class LaunchedGame {

    private LaunchedGame() {
    }

    /** Creates AppActivity through create/start/resume and runs what that posted to the main looper. */
    public static AppActivity start() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Draining the looper runs the startup work that create, start and resume posted.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /** The game's analytics instance (its app id), whose records the tests read. */
    public static ThinkingAnalyticsSDK analytics(Context context) {
        // sharedInstance is called with the game's app id and server URL, so it returns the
        // instance that holds the game's records.
        return ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(context, "YOUR_TA_APP_ID", "https://analytics.example"));
    }
}
