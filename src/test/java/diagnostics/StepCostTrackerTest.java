/*
 * Checks that, in the resume-monitor split group with the APM switch on, StepCostTracker times a
 * return to AppActivity step by step. The test saves the split JSON and the APM switch, installs a
 * group with s_open_resume_monitor set to true, and applies the config to BlockMonitorAbHelper. It
 * then runs a full cold start followed by pause, stop, restart, start and resume. restore puts the
 * shared static state back afterwards, so later tests start with monitoring off.
 */
package diagnostics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;

import abtest.BlockMonitorAbHelper;
import app.monitor.ReportClient;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StepCostTrackerTest {

    private JSONObject savedSplit;
    private boolean savedApm;

    @After
    public void restore() throws Exception {
        // savedSplit stays null if the test never reached its first line. In that case an empty
        // split object is set rather than null.
        HsAbTestManager.getInstance().setAllAbTestJsonObj(savedSplit == null ? new JSONObject() : savedSplit);
        TalneTixFirstInit.getInstance().saveAthenaAPMSwitch(savedApm);
        BlockMonitorAbHelper.monitorEnabled = ReportClient.getInstance().isEnabled();
        BlockMonitorAbHelper.monitorActive = false;
        StepCostTracker.reset();
        // enabled is a private static field of StepCostTracker, so it is switched off through
        // reflection so that the next test starts with the tracker off.
        Field enabled = StepCostTracker.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, false);
    }

    @Test
    public void inTheResumeMonitorGroupAReturnToTheGameIsTimedStepByStep() throws Exception {
        savedSplit = HsAbTestManager.getInstance().getAllAbTestJsonObj();
        savedApm = TalneTixFirstInit.getInstance().getAthenaAPMSwitch();
        TalneTixFirstInit.getInstance().saveAthenaAPMSwitch(true);
        HsAbTestManager.getInstance().setAllAbTestJsonObj(new JSONObject(
                "{\"OPTG7\":{\"s_opt_waynum\":\"OPTG7_6152\",\"s_open_resume_monitor\":true}}"));
        // The helper reads the saved APM switch once, when first built (possibly by an earlier start).
        BlockMonitorAbHelper.monitorEnabled = ReportClient.getInstance().isEnabled();
        BlockMonitorAbHelper.getInstance().applyConfig();

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Runs the cold start's posted work first, so the lifecycle calls below start from a
        // settled activity.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().restart().start().resume();

        String report = StepCostTracker.buildReport();
        // The report must hold the restart:restartEnd and startEnd:resumeStart step keys, a
        // totalCost, and resumeEnd as the last step. The report itself is the failure message, so
        // a mismatch shows what was recorded.
        assertTrue(report, report.contains("\"restart:restartEnd\"") && report.contains("\"startEnd:resumeStart\"")
                && report.contains("\"totalCost\"") && report.contains("\"lastStepToEnd\":\"resumeEnd\""));
    }
}
