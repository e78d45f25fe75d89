package com.zaldetec.juggle.datareport.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlDataManagerTest {

    @Test
    public void initStartsThinkingThenEventsAndUserPropertiesReachIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LizDataInitConfig config = new LizDataInitConfig();
        config.thinkingAppId = "test-thinking-app";
        config.isInitAppsFlyer = false;
        config.isInitFirebase = false;
        final String[] told = new String[1];
        GlDataManager.init(context, config, id -> told[0] = id, null);

        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(context, "test-thinking-app", "https://analytics.example"));
        assertNotNull(told[0]);
        assertEquals(sdk.getDistinctId(), told[0]);
        assertEquals(told[0], GlDataManager.thinking.distinctId());

        GlDataManager.thinking.eventTracking("s_level_end", new JSONObject().put("level", 7));
        GlDataManager.thinking.user_set(new JSONObject().put("coins", 120));

        List<JSONObject> records = sdk.getRecords();
        JSONObject last = null;
        for (JSONObject r : records) {
            if ("s_level_end".equals(r.optString("#event_name"))) {
                last = r;
            }
        }
        assertNotNull(last);
        assertEquals(7, last.getJSONObject("properties").getInt("level"));
        assertEquals(120, sdk.getUserProperties().getInt("coins"));
    }
}
