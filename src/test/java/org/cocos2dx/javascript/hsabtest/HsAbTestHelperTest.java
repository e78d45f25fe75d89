/*
 * Checks that HsAbTestHelper hands each experiment group of the A/B split to its own helper. It
 * does this through dispatchAbTestData for a server reply, initLocalData for the split already
 * stored, and initHsAbTester for a request to the tester server. The split is stored through
 * HsAbTestManager before each call. The last test answers the request with LocalParamsServer and
 * idles the main looper until the result appears.
 */
package org.cocos2dx.javascript.hsabtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.List;

import abtest.ExperimentK3Helper;
import abtest.PerfOptimizeHelper67;
import app.abtest.WinPushAbHelper;

import org.cocos2dx.javascript.apm.AthenaApmManager;
import org.cocos2dx.javascript.datatester.talnetix.TalneTix30InterruptBannerAutoJump3Helper;
import org.cocos2dx.javascript.model.LocalParamsServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HsAbTestHelperTest {

    @Test
    public void theServersAdQualityGroupSwitchesItsExperimentOnWithItsWhiteList() throws Exception {
        JSONObject data = new JSONObject("{\"ADQB2\":{\"s_adq_waynum\":\"ADQB2_3002\",\"is_enable\":true,"
                + "\"s_white_list\":[\"com.sister.puzzle\",\"\"]}}");
        HsAbTestManager.getInstance().setAllAbTestJsonObj(data);
        HsAbTestHelper.dispatchAbTestData(data);

        assertTrue(TalneTix30InterruptBannerAutoJump3Helper.getInstance().isEnable());
        assertTrue(TalneTix30InterruptBannerAutoJump3Helper.isEnable30InterruptBannerAutoJump3);
        // The empty entry in s_white_list is dropped, which leaves a single package.
        assertEquals(List.of("com.sister.puzzle"), TalneTix30InterruptBannerAutoJump3Helper.sWhiteList);
    }

    @Test
    public void theServersPushGroupReachesTheAppPushHelper() throws Exception {
        JSONObject data = new JSONObject("{\"CENA1\":{\"s_cen_waynum\":\"CENA1_ls004\"}}");
        HsAbTestManager.getInstance().setAllAbTestJsonObj(data);
        HsAbTestHelper.dispatchAbTestData(data);

        // A CENA1 way number reaches the push helper through the same dispatch.
        assertTrue(WinPushAbHelper.active);
    }

    @Test
    public void theCachedSplitSetsTheLevelsAtStart() throws Exception {
        HsAbTestManager.getInstance().setAllAbTestJsonObj(new JSONObject(
                "{\"OPTK3\":{\"s_opt_waynum\":\"OPTK3_6764\"},\"OPTK7\":{\"s_opt_waynum\":\"OPTK7_6795\"}}"));
        // No dispatch runs here, so the values below come from the stored split alone.
        HsAbTestHelper.initLocalData();

        assertEquals(2, ExperimentK3Helper.level);
        assertEquals(2, PerfOptimizeHelper67.wayNum);
    }

    @Test
    public void theTestersSplitIsAskedForThisUserStoredAndReadByItsHelper() throws Exception {
        // The server takes the tester's host and path. Its reply nests the split under data, next
        // to status 0.
        LocalParamsServer server = new LocalParamsServer("middle-abtester.example", "/business/init");
        try {
            server.reply = "{\"status\":0,\"data\":{\"OPTB2\":{\"s_key_waynum\":\"OPTB2_5903\","
                    + "\"s_opt_waynum\":\"OPTB2_5903\",\"is_enable\":true}}}";
            HsAbTestHelper.initHsAbTester(RuntimeEnvironment.getApplication(), SystemClock.elapsedRealtime());
            // Waits on both the APM switch and the flattened way number, because the request
            // completes asynchronously and its results show up only as the main looper is idled.
            LocalParamsServer.await(() -> AthenaApmManager.getInstance().isApmOpen()
                    && "OPTB2_5903".equals(HsAbTestManager.getInstance().getLocalAbTestKeyValue().optString("OPTB2")));

            // The first request carries the analytics distinct id as thinkuid.
            assertEquals(GlDataManager.thinking.distinctId(), server.requests.get(0).optString("thinkuid", null));
        } finally {
            // Stopped in finally so a failing test does not leave the server running.
            server.stop();
        }
    }
}
