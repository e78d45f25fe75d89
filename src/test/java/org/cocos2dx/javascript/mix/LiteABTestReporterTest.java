package org.cocos2dx.javascript.mix;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.LizDataInitConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lite A/B group's report on a device under 2 GB. */
@RunWith(RobolectricTestRunner.class)
public class LiteABTestReporterTest {

    /** The store outlives the test's Application: a later test must not find this device's memory. */
    @After
    public void forgetTheDevice() {
        for (String key : new String[] {"total_mem_G", "exposure_52_3", "exposure_52_4", LiteABTestHelper.OPT_AB_KEY}) {
            VSPUtils.getInstance().getMMKV().removeValueForKey(key);
        }
    }

    @Test
    public void anInstallThatReportedTheEarlierExperimentReportsItsCurrentGroupOnce() {
        Context context = RuntimeEnvironment.getApplication();
        LizDataInitConfig config = new LizDataInitConfig();
        config.thinkingAppId = "test-thinking-app";
        config.isInitFirebase = false;
        GlDataManager.init(context, config, null, null);
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(context, "test-thinking-app", "https://analytics.example"));
        // a 1.5 GB device, exposed under experiment 52_3, now holding a group of 52_4
        VSPUtils.getInstance().getMMKV().putFloat("total_mem_G", 1.5f, 2592000);
        VSPUtils.getInstance().putString("exposure_52_3", "1");
        VSPUtils.getInstance().getMMKV().putString(LiteABTestHelper.OPT_AB_KEY, "5242");

        LiteABTestReporter.getInstance().report(context);
        LiteABTestReporter.getInstance().report(context);

        List<Integer> exposed = new ArrayList<>();
        for (JSONObject r : sdk.getRecords()) {
            if ("s_sdk_ab_live".equals(r.optString("#event_name"))) {
                exposed.add(r.optJSONObject("properties").optInt("waynum"));
            }
        }
        assertEquals(List.of(5242), exposed);
    }
}
