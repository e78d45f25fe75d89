/*
 * Checks the data manager's start and reporting. init starts the analytics SDK and hands the
 * distinct id to the listener, and events and user properties go through GlDataManager.thinking.
 * Interstitial revenue carries pre values from AdConfigStore into its s_event_list only once.
 * Attribution data reaches the app listener and is also reported as an event. Each test calls init
 * with a fresh config, then reads the shared analytics instance for the same app id to see what
 * was recorded.
 */
package com.zaldetec.juggle.datareport.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.mediation.ADataSDKContext;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlDataManagerTest {

    /**
     * Starts with only the analytics listener. afListener is null, so the attribution set-up is
     * skipped.
     */
    private static ThinkingAnalyticsSDK initThinking(FatDataThinkingInterface listener) {
        return initPlatforms(listener, null);
    }

    /**
     * AppsFlyer stays enabled on the shared context; without a listener its set-up is skipped.
     */
    private static ThinkingAnalyticsSDK initPlatforms(FatDataThinkingInterface listener, IntDataAFInterface afListener) {
        Context context = RuntimeEnvironment.getApplication();
        LizDataInitConfig config = new LizDataInitConfig();
        config.thinkingAppId = "test-thinking-app";
        config.appsflyerAppId = "test-af-key";
        config.isInitFirebase = false;
        GlDataManager.init(context, config, listener, afListener);
        // The same app id as in the config, so sharedInstance returns the instance whose records
        // init wrote to.
        return ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(context, "test-thinking-app", "https://analytics.example"));
    }

    /**
     * Returns the whole last record with that event name, or null; callers dig into its properties
     * themselves.
     */
    private static JSONObject lastEvent(ThinkingAnalyticsSDK sdk, String name) {
        JSONObject last = null;
        for (JSONObject r : sdk.getRecords()) {
            if (name.equals(r.optString("#event_name"))) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void initStartsThinkingThenEventsAndUserPropertiesReachIt() throws Exception {
        // A one-element array lets the lambda store the id, since a lambda can only capture
        // effectively final locals.
        final String[] told = new String[1];
        ThinkingAnalyticsSDK sdk = initThinking(id -> told[0] = id);
        assertNotNull(told[0]);
        // The listener's id, the SDK's distinct id and thinking.distinctId must all be the same
        // value.
        assertEquals(sdk.getDistinctId(), told[0]);
        assertEquals(told[0], GlDataManager.thinking.distinctId());

        GlDataManager.thinking.eventTracking("s_level_end", new JSONObject().put("level", 7));
        GlDataManager.thinking.user_set(new JSONObject().put("coins", 120));

        JSONObject last = lastEvent(sdk, "s_level_end");
        assertNotNull(last);
        assertEquals(7, last.getJSONObject("properties").getInt("level"));
        // user_set lands in the user properties, not in the event records.
        assertEquals(120, sdk.getUserProperties().getInt("coins"));
    }

    @Test
    public void interstitialRevenueReportsThePreValuesSetByTheAdCodeOnce() throws Exception {
        ThinkingAnalyticsSDK sdk = initThinking(null);
        // Both pre values are stored before the revenue call that reads them.
        AdConfigStore.getInstance().setPreValue("unit-1", "3.0");
        AdConfigStore.getInstance().setInterPreEcpm("2.8");

        GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", 0.0025, "US", "AppLovin",
                "unit-1", "INTER", "p1", "c1", "r1", "scene-1");
        // The pre values sit in the nested s_event_list object, while the scene id is at the top
        // level of properties.
        JSONObject first = lastEvent(sdk, "appLovin_sdk_ad_revenue").getJSONObject("properties");
        JSONObject list = first.getJSONObject("s_event_list");
        // ar19 carries the inter pre eCPM 2.8, and ar20 the unit's 3.0.
        assertEquals("2.8", list.getString("ar19"));
        assertEquals("3.0", list.getString("ar20"));
        // ar24 is a computed double, so it is compared with a 1e-9 tolerance.
        assertEquals(0.5, list.getDouble("ar24"), 1e-9);
        assertEquals("scene-1", first.getString("sceneID"));

        // A second revenue report, with no new pre values set in between.
        GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", 0.001, "US", "AppLovin",
                "unit-1", "INTER", "p1", "c1", "r1", "scene-1");
        JSONObject second = lastEvent(sdk, "appLovin_sdk_ad_revenue").getJSONObject("properties")
                .getJSONObject("s_event_list");
        // The first report spent the pre values, so ar19 is now empty and ar23 is absent.
        assertEquals("", second.getString("ar19"));
        assertFalse(second.has("ar23"));
    }

    @Test
    public void attributionReachesTheAppListenerAndIsReportedToThinking() throws Exception {
        // An array of Map carries the conversion data out of the anonymous listener; its generic
        // array creation is unchecked.
        final Map<String, Object>[] conversion = new Map[1];
        ThinkingAnalyticsSDK sdk = initPlatforms(null, new IntDataAFInterface() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> result) {
                conversion[0] = result;
            }
        });
        // Starting the attribution context and draining the looper delivers the conversion result.
        ADataSDKContext.getInstance().start(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(conversion[0]);
        // af_status in the delivered data is Organic.
        assertEquals("Organic", conversion[0].get("af_status"));
        // The same result is also recorded in the analytics SDK under its own event name.
        assertNotNull(lastEvent(sdk, "s_moudle_data_af_conversion_success"));
    }
}
