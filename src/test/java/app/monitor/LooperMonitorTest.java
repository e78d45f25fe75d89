/*
 * Tests when the OPTG2 split installs LooperMonitor's printer as the main looper's message logger.
 * Setup and restore snapshot and write back the helper's private state fields, AbHelperBase's
 * isExecuted flag, the saved split, the user way number and LooperMonitor's static instance and
 * focusId. buildG2AsAFreshProcessWould resets the singleton helper as though it had just been
 * built, so its one-time setup runs again inside each test. Whether the monitor runs is checked by
 * reading Looper's private mLogging field.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Printer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import abbase.AbHelperBase;
import abtest.ExperimentG2Helper;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LaunchedGame;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/** The main-looper monitor that the saved OPTG2 split starts on a device the start tags as not "normal". */
@RunWith(RobolectricTestRunner.class)
public class LooperMonitorTest {

    /**
     * Private fields of ExperimentG2Helper that keepState saves and restore writes back by name.
     * savedG2 uses the same indices, so the two arrays must stay the same length and in the same
     * order.
     */
    private static final String[] G2_STATE = {"adEnabled", "startedOnce", "reported", "initialized"};
    private JSONObject savedSplit;
    /**
     * isExecuted is declared on AbHelperBase rather than on ExperimentG2Helper, so it is saved
     * through a separate field lookup.
     */
    private Object savedExecuted;
    private final Object[] savedG2 = new Object[G2_STATE.length];

    /**
     * getDeclaredField only sees fields declared directly on the given class, not inherited ones.
     * That is why AbHelperBase is passed explicitly for isExecuted.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * The printer set by setMessageLogging. null means no monitor is installed, and the tests rely
     * on that.
     */
    private static Printer mainLooperPrinter() throws Exception {
        return (Printer) field(Looper.class, "mLogging").get(Looper.getMainLooper());
    }

    /** The helper is built once per process, on the first A/B load after the start has tagged the device. */
    private static void buildG2AsAFreshProcessWould() throws Exception {
        // The private constructor is called reflectively. Only the listed field values of the new
        // object are copied onto the existing singleton, so getInstance keeps returning the same
        // object but with freshly built state.
        Constructor<ExperimentG2Helper> c = ExperimentG2Helper.class.getDeclaredConstructor();
        c.setAccessible(true);
        ExperimentG2Helper fresh = c.newInstance();
        for (String name : G2_STATE) {
            Field f = field(ExperimentG2Helper.class, name);
            f.set(ExperimentG2Helper.getInstance(), f.get(fresh));
        }
    }

    private static void saveSplit(String wayNum) throws Exception {
        HsAbTestManager.getInstance().setAllAbTestJsonObj(
                new JSONObject().put("OPTG2", new JSONObject().put("s_opt_waynum", wayNum)));
    }

    /**
     * The host binds the ad-id service without ever handing a binder, so a start that did not
     * declare it unbindable leaves the pool's one thread waiting for it, and the pool runs nothing
     * after it: free such a thread (the wait gives up on an interrupt) before this start.
     */
    private static void freeThePoolFromAnEarlierStart() {
        // Checks every live thread's stack and interrupts any thread that has a frame in the ad-id
        // binder waiter. A thread stuck elsewhere is left untouched.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                if (e.getClassName().endsWith("AdvertisingIdClient$BinderWaiter")) {
                    t.getKey().interrupt();
                }
            }
        }
    }

    @Before
    public void keepState() throws Exception {
        // This start declares the ad-id action unbindable, so it cannot itself leave a new waiter
        // on the pool.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        freeThePoolFromAnEarlierStart();
        savedSplit = HsAbTestManager.getInstance().getAllAbTestJsonObj();
        for (int i = 0; i < G2_STATE.length; i++) {
            savedG2[i] = field(ExperimentG2Helper.class, G2_STATE[i]).get(ExperimentG2Helper.getInstance());
        }
        savedExecuted = field(AbHelperBase.class, "isExecuted").get(ExperimentG2Helper.getInstance());
        // Clearing the static instance makes getInstance build a new LooperMonitor, so a printer
        // from an earlier test is never compared.
        field(LooperMonitor.class, "instance").set(null, null);
    }

    @After
    public void restore() throws Exception {
        HsAbTestManager.getInstance().setAllAbTestJsonObj(savedSplit == null ? new JSONObject() : savedSplit);
        for (int i = 0; i < G2_STATE.length; i++) {
            field(ExperimentG2Helper.class, G2_STATE[i]).set(ExperimentG2Helper.getInstance(), savedG2[i]);
        }
        field(AbHelperBase.class, "isExecuted").set(ExperimentG2Helper.getInstance(), savedExecuted);
        ExperimentG2Helper.enabled = false;
        AppActivity.s_optimize_userwaynum = "normal";
        // The printer is removed from the main looper, because later tests assert that it is null
        // whenever the monitor did not start.
        Looper.getMainLooper().setMessageLogging(null);
        field(LooperMonitor.class, "instance").set(null, null);
        // -1 is the value meaning no focus change has been recorded. The first test expects 0
        // after a focus loss.
        LooperMonitor.focusId = -1;
    }

    @Test
    public void onATrimTaggedDeviceTheSavedG2GroupStartsTheMonitorAndFocusIsRecorded() throws Exception {
        // The model is set before the activity is built, so the start sees it.
        ShadowBuild.setModel("TMRVL4G");
        saveSplit("OPTG2_6611");
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // The trim tag must be in place before setup runs, because the helper is only built on the
        // first A/B load after the start has tagged the device.
        controller.get().setIsTrimMemory();
        // Reset before setup(), so the load triggered by this start behaves as a first load.
        buildG2AsAFreshProcessWould();

        // The cached split is applied on the thread pool while the game starts.
        AppActivity activity = controller.setup().get();
        // Polls for up to 5 s, idling the main looper every 20 ms so that results posted from the
        // thread pool get run. It stops as soon as a printer appears.
        long until = System.currentTimeMillis() + 5000;
        while (mainLooperPrinter() == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted right after the printer was installed.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ExperimentG2Helper.enabled);
        // assertSame confirms that the looper's printer is the monitor's own printer object, not
        // just some printer.
        assertSame(field(LooperMonitor.class, "printer").get(LooperMonitor.getInstance()), mainLooperPrinter());
        activity.onWindowFocusChanged(false);
        // A focus loss moves focusId from -1 to 0.
        assertEquals(0, LooperMonitor.focusId);
    }

    @Test
    public void theServersReportOnlyGroupTagsTheUserAndReportsTheHitOnce() throws Exception {
        AppActivity game = LaunchedGame.start();
        ThinkingAnalyticsSDK thinking = LaunchedGame.analytics(game);
        // The user is tagged directly as "trim", the non-normal device case, instead of going
        // through a trim-memory start.
        AppActivity.s_optimize_userwaynum = "trim";
        saveSplit("OPTG2_6613");
        buildG2AsAFreshProcessWould();
        // With isExecuted cleared, the next server reply is treated as not yet applied.
        field(AbHelperBase.class, "isExecuted").set(ExperimentG2Helper.getInstance(), false);
        // The records from the game start are skipped by counting only the ones added after this
        // point.
        int before = thinking.getRecords().size();

        // The server's split reaches each helper; a repeated reply is not applied again.
        ExperimentG2Helper.getInstance().getConfigFromDatatester();
        ExperimentG2Helper.getInstance().getConfigFromDatatester();

        int hits = 0;
        // subList(before, size) covers only what the two server replies added. Each
        // "s_adq_execute_intervene" record found must name Perf66th2Helper.
        for (JSONObject r : thinking.getRecords().subList(before, thinking.getRecords().size())) {
            if ("s_adq_execute_intervene".equals(r.optString("#event_name"))) {
                hits++;
                assertEquals("Perf66th2Helper", r.getJSONObject("properties").getString("s_adq_key_type_name"));
            }
        }
        // Two identical replies give a single hit, because the second is not applied again.
        assertEquals(1, hits);
        assertEquals("OPTG2_6613", thinking.getUserProperties().getString("s_adq_hit"));
        // The report-only group tags and reports the user, but never installs a printer.
        assertNull(mainLooperPrinter());
    }

    @Test
    public void normalDevicesAndTheReportOnlyGroupsNeverStartIt() throws Exception {
        // This first half uses the "normal" way number left by restore, together with the group
        // that does start the monitor on a tagged device.
        saveSplit("OPTG2_6611");
        buildG2AsAFreshProcessWould();
        ExperimentG2Helper.getInstance().loadAbTest();
        assertNull(mainLooperPrinter());

        // This second half uses a tagged device with the report-only group, so the monitor stays
        // off and enabled remains false.
        AppActivity.s_optimize_userwaynum = "trim";
        saveSplit("OPTG2_6613");
        buildG2AsAFreshProcessWould();
        ExperimentG2Helper.getInstance().loadAbTest();
        assertNull(mainLooperPrinter());
        assertFalse(ExperimentG2Helper.enabled);
    }
}

