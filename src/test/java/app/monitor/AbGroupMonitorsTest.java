/*
 * Robolectric tests that each write one saved split group, run the matching helper's load, start
 * AppActivity and then check that a touch-handling monitor is active. The order matters: the split
 * must be saved before the helper loads, and the helper must load before the activity starts,
 * because the start is when the monitors are put in place. The tests share static state across the
 * process, namely the split JSON, the helpers' level and wayNum fields, TouchOverlay and
 * FocusGuard's overlay. restore puts all of these back after every test, so one group's monitor
 * never leaks into the next test.
 */
package app.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import abtest.ExperimentJ17Helper;
import abtest.ExperimentK3Helper;
import abtest.PerfOptimizeHelper67;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The monitors AppActivity and the A/B loaders start, each in the saved split group that turns it on. */
@RunWith(RobolectricTestRunner.class)
public class AbGroupMonitorsTest {

    /**
     * The split that was in HsAbTestManager before the test. It may be null, and restore then
     * writes an empty JSONObject in its place.
     */
    private JSONObject savedSplit;

    @Before
    public void keepSplit() {
        savedSplit = HsAbTestManager.getInstance().getAllAbTestJsonObj();
    }

    @After
    public void restore() throws Exception {
        // saveSplit replaces the whole split object, so the earlier one must be written back or
        // later tests would all run inside this test's group.
        HsAbTestManager.getInstance().setAllAbTestJsonObj(savedSplit == null ? new JSONObject() : savedSplit);
        ExperimentK3Helper.level = 0;
        ExperimentJ17Helper.level = 0;
        PerfOptimizeHelper67.wayNum = 0;
        TouchOverlay.detach();
        // FocusGuard keeps its overlay in a private static field. Setting it to null by reflection
        // (set(null, …) on a static field ignores the instance) lets the next start build a new
        // overlay instead of reusing one tied to a destroyed activity.
        Field overlay = FocusGuard.class.getDeclaredField("overlay");
        overlay.setAccessible(true);
        overlay.set(null, null);
    }

    /**
     * Builds {key: {"s_opt_waynum": wayNum}} as the entire split, so every other experiment is
     * absent for the test. For example, ("OPTK3", "OPTK3_6762") puts K3 into that group and
     * nothing else.
     */
    private static void saveSplit(String key, String wayNum) throws Exception {
        HsAbTestManager.getInstance().setAllAbTestJsonObj(
                new JSONObject().put(key, new JSONObject().put("s_opt_waynum", wayNum)));
    }

    private static AppActivity start() {
        // setup() drives the activity through create, start and resume, and idling the main looper
        // then runs work posted during the start. The monitors' views may only be added by that
        // posted work.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View topOfContent(AppActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Returns the last child of the content frame, which is the view drawn and touched on top.
        // This only finds the monitor if the monitor was the last view added.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static MotionEvent down(long time) {
        // An ACTION_DOWN at (10, 10) with downTime equal to eventTime and meta state 0. Each test
        // passes its own time value.
        return MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0);
    }

    @Test
    public void inK3GroupATouchIsSwallowedOnlyWhileTheWindowHasLostFocus() throws Exception {
        saveSplit("OPTK3", "OPTK3_6762");
        ExperimentK3Helper.getInstance().loadAbTest();
        AppActivity activity = start();
        View guard = topOfContent(activity);

        activity.onWindowFocusChanged(false);
        // While focus is lost the guard reports the down as consumed (true). After focus returns,
        // the same kind of event is passed on (false).
        assertTrue(guard.dispatchTouchEvent(down(100)));
        activity.onWindowFocusChanged(true);
        assertFalse(guard.dispatchTouchEvent(down(200)));
    }

    @Test
    public void inJ17GroupOneAFocusGainLaysAnOverlayThatTakesTouches() throws Exception {
        saveSplit("OPTJ17", "OPTJ17_6732");
        ExperimentJ17Helper.getInstance().loadAbTest();
        AppActivity activity = start();

        activity.onWindowFocusChanged(true);
        // A single focus gain is enough for the top view to consume a down.
        assertTrue(topOfContent(activity).dispatchTouchEvent(down(100)));
    }

    @Test
    public void inK7GroupADoubleTapIsConsumedBeforeTheGame() throws Exception {
        saveSplit("OPTK7", "OPTK7_6795");
        PerfOptimizeHelper67.getInstance().loadWayNum();
        AppActivity activity = start();

        // Two downs at t and t + 100 ms form the double tap. The first is only dispatched, and
        // only the second is asserted as consumed by the activity itself.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(down(t));
        assertTrue(activity.dispatchTouchEvent(down(t + 100)));
    }
}
