/*
 * Checks the events TalneTixManager sends to the analytics SDK and the state it keeps while an ad
 * on screen is tracked. setUp initialises the data-report manager with an analytics app id and
 * Firebase off. It then gets the analytics instance for the same id and initialises
 * TalneTixManager. Events are sent from a background executor, so awaitEvent polls the recorded
 * events for about two seconds. The tests cover a common event's fields, the escape-tracking state
 * after its first tick, and the size summary from scanning an ad cache folder.
 */
package com.renmeria.adqualitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.LizDataInitConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TalneTixManagerTest {

    private Context context;
    /**
     * Built with the app id given to GlDataManager, so getRecords shows events sent under that id.
     */
    private ThinkingAnalyticsSDK thinking;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LizDataInitConfig config = new LizDataInitConfig();
        config.thinkingAppId = "test-thinking-app";
        config.isInitFirebase = false;
        GlDataManager.init(context, config, null, null);
        thinking = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(context, "test-thinking-app", "https://analytics.example"));
        // Initialised last, after the analytics instance it sends to exists.
        TalneTixManager.getInstance().init(context);
    }

    /** The event is sent from the background executor: wait for it a little. */
    private JSONObject awaitEvent(String name) throws Exception {
        return awaitEvent(name, null);
    }

    /** The app's own start may send events of the same name (e.g. the sound status): match the unit. */
    private JSONObject awaitEvent(String name, String commonName) throws Exception {
        // 100 polls 20 ms apart, about two seconds; with no match it returns null, which the tests
        // catch with assertNotNull.
        for (int i = 0; i < 100; i++) {
            for (JSONObject record : thinking.getRecords()) {
                if (name.equals(record.optString("#event_name")) && (commonName == null
                        || commonName.equals(record.getJSONObject("properties").optString("s_adq_key_common_name")))) {
                    // Only the properties object is returned, since the event name has already
                    // matched.
                    return record.getJSONObject("properties");
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void commonEventReachesAnalyticsWithItsCodeAndVersion() throws Exception {
        TalneTixManager.getInstance().uploadAdqCommonEvent(AdqKeyCommonType.ADQ_AD_HIGH_CLICK,
                "unit-7", "interstitial", "track-1", "scene-2");

        JSONObject properties = awaitEvent("s_adq_common_event", "unit-7");
        assertNotNull(properties);
        // The type is sent as a number, not as the enum name.
        assertEquals(10004, properties.getInt("s_adq_key_common_type"));
        assertEquals("unit-7", properties.getString("s_adq_key_common_name"));
        // The last argument, the scene, arrives as more_info; "interstitial" and "track-1" are not
        // checked.
        assertEquals("scene-2", properties.getString("s_adq_key_common_more_info"));
        assertEquals("1.1.8", properties.getString("s_adq_version"));
    }

    @Test
    public void escapeTrackingStoresTheShownAdOnItsFirstTick() throws Exception {
        AdqWAdConfig ad = new AdqWAdConfig();
        ad.networkName = "Moloco";
        ad.adType = "rewardAd";
        ad.adUnitId = "unit-9";
        ad.adCreateId = "creative-3";
        TalneTixManager manager = TalneTixManager.getInstance();
        manager.setEscapeAdSceneId("level_3");
        manager.startEscapeAdShow(ad);
        // The scene id appears once the first tick has stored the ad, so it is the signal to stop
        // waiting.
        for (int i = 0; i < 100 && !"level_3".equals(manager.getEscapeAdSceneId()); i++) {
            Thread.sleep(20);
        }

        assertEquals(5000, manager.getAdEscapeTotalTime());
        assertEquals("Moloco", manager.getEscapeAdNetwork());
        assertEquals("unit-9", manager.getEscapeAdUnitId());
        assertEquals("creative-3", manager.getEscapeAdCreateId());
        assertEquals("level_3", manager.getEscapeAdSceneId());
        // Stopped so tracking does not keep running into later tests.
        manager.stopEscapeAdShow();
    }

    @Test
    public void adCacheScanReportsTotalAndLargestVideo() throws Exception {
        // The files go into an "al" folder under filesDir, the folder the scan reads.
        File root = new File(context.getFilesDir(), "al");
        root.mkdirs();
        write(new File(root, "a.mp4"), 3000);
        write(new File(root, "b.mp4"), 1000);
        write(new File(root, "x_index.js"), 24);

        TalneTixManager.getInstance().getAdCacheInfo(context);
        TalneTixManager.getInstance().uploadCleanAdCacheEvent();

        JSONObject properties = awaitEvent("s_adq_clean_ad_cache");
        assertNotNull(properties);
        // 3000 + 1000 + 24 = 4024: every file counts toward the total.
        assertEquals(4024, properties.getLong("s_adq_file_total_size_for_long"));
        assertEquals(3000, properties.getLong("s_adq_max_size_for_suffix_mp4_for_long"));
        // 3000 / 1024 = 2.9296..., shown rounded to three decimals as 2.930KB.
        assertEquals("2.930KB", properties.getString("s_adq_max_size_for_suffix_mp4"));
        // Each matching name is followed by a comma, the last one included.
        assertEquals("x_index.js,", properties.getString("s_adq_index_js_str"));
        // All three files are counted, not just the videos.
        assertEquals(3, properties.getInt("s_adq_file_count_size"));
    }

    private static void write(File file, int bytes) throws Exception {
        // Writes zero bytes of the given count, and try-with-resources closes the stream before
        // the scan reads its size.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
