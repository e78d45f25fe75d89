/*
 * Tests the high-click report, which depends on shared state in the HighClickMonitor singleton and
 * in the analytics SDK's records. setup starts the game and shows an ad. Each test then sends
 * clicks through AppActivity.onAdClick and waits until the monitor's monitoring flag drops. It
 * then counts the "s_adq_common_event" records whose common name is "AdHighClick". Records build
 * up across tests, so counts are always compared with the count taken before the clicks.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import ad.model.AdSdkSettings;

import app.norrelia.HighClickMonitor;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LaunchedGame;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The click monitor an ad's first click starts: five more clicks within two seconds are reported once. */
@RunWith(RobolectricTestRunner.class)
public class HighClickMonitorTest {

    private ThinkingAnalyticsSDK thinking;
    private AdSdkSettings ad;

    @Before
    public void showAnAd() {
        // With this action declared unbindable, binding the ad-id service fails straight away
        // instead of leaving a thread waiting on it.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        AppActivity game = LaunchedGame.start();
        thinking = LaunchedGame.analytics(game);
        ad = new AdSdkSettings();
        ad.interstitialId = "Mintegral";
        ad.bannerId = "unit-hc";
        AppActivity.onAdShowSuccess(ad);
    }

    @After
    public void rearm() {
        // The monitor is a process-wide singleton, and a finished window leaves it disabled (see
        // the second test). Calling onAdShown re-arms it so the next test's clicks are watched.
        HighClickMonitor.getInstance().onAdShown();
    }

    /**
     * Returns the properties object of each matching record in record order, so the last entry is
     * the newest report.
     */
    private List<JSONObject> highClickReports() throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : thinking.getRecords()) {
            if ("s_adq_common_event".equals(record.optString("#event_name"))
                    && "AdHighClick".equals(record.getJSONObject("properties").optString("s_adq_key_common_name"))) {
                found.add(record.getJSONObject("properties"));
            }
        }
        return found;
    }

    private void clickAndWaitOutTheWindow(int clicks) throws Exception {
        for (int i = 0; i < clicks; i++) {
            AppActivity.onAdClick(ad);
        }
        // Polls every 20 ms for up to 200 rounds, about 4 s, until the window closes. The extra
        // 300 ms gives the report time to reach the records.
        for (int i = 0; i < 200 && HighClickMonitor.getInstance().monitoring; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
    }

    @Test
    public void fiveMoreClicksWithinTheWindowAreReported() throws Exception {
        // A baseline is taken because earlier tests in the same process may already have added
        // reports.
        int before = highClickReports().size();
        clickAndWaitOutTheWindow(6);
        // Ten seconds after each launch its escape report clears the click count; when one from an
        // earlier start in this process lands inside the window, the next ad's window is tried.
        for (int i = 0; i < 5 && highClickReports().size() == before; i++) {
            AppActivity.onAdShowSuccess(ad);
            clickAndWaitOutTheWindow(6);
        }

        List<JSONObject> reports = highClickReports();
        // Exactly one new report is expected: the retry loop stops as soon as the count rises, so
        // at most one window that reports is ever counted.
        assertEquals(before + 1, reports.size());
        JSONObject last = reports.get(reports.size() - 1);
        // Six clicks go in; the first starts the window and the other five are counted, so the
        // summary reads "5".
        assertEquals("5", last.getString("s_adq_key_common_summary"));
        assertEquals(10004, last.getInt("s_adq_key_common_type"));
    }

    @Test
    public void fewerClicksAreNotReportedAndTheMonitorWaitsForTheNextAd() throws Exception {
        int before = highClickReports().size();
        // Five clicks give only four after the window-opening click, one short of the five needed.
        clickAndWaitOutTheWindow(5);

        assertEquals(before, highClickReports().size());
        // Once the window has passed without a report the monitor stays disabled until the next
        // onAdShown.
        assertFalse(HighClickMonitor.getInstance().enabled);
    }
}

