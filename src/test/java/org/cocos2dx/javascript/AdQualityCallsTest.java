/*
 * Calls AppActivity's ad-quality hooks directly, as an interstitial or rewarded listener would,
 * and checks the ThinkingData records and JS replies they produce. coldStart builds and settles
 * AppActivity and takes the shared ThinkingAnalyticsSDK for the game's app id, so tests can read
 * the recorded events. The interstitial test follows show, click and close and checks the
 * s_ad_closed record and the new ad id. The reward test checks that each of two closes answers JS
 * with whether the reward was earned.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.model.AdSdkSettings;

import app.norrelia.TalneTixController;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ad-quality calls an interstitial's listener makes into AppActivity: shown, clicked, closed. */
@RunWith(RobolectricTestRunner.class)
public class AdQualityCallsTest {

    private ThinkingAnalyticsSDK thinking;

    @Before
    public void coldStart() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        thinking = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(game, "YOUR_TA_APP_ID", "https://analytics.example"));
    }

    /**
     * Returns the properties of the last event with that name, so a later event wins over an
     * earlier one. Returns null when none was recorded.
     */
    private JSONObject lastEvent(String name) throws Exception {
        JSONObject found = null;
        for (JSONObject record : thinking.getRecords()) {
            if (name.equals(record.optString("#event_name"))) {
                found = record.getJSONObject("properties");
            }
        }
        return found;
    }

    @Test
    public void aClosedInterstitialIsReportedAndTheNextAdGetsANewId() throws Exception {
        AdSdkSettings ad = new AdSdkSettings();
        ad.interstitialId = "max";
        ad.bannerId = "unit-4";
        AppActivity.onAdShowSuccess(ad);
        AppActivity.onAdClick(ad);
        // The ad id in force for this show, read before the close replaces it.
        String shownId = BaseTalneTixFirstInit.sAdId;

        AppActivity.adQulityCloseInterstitialByNorm(ad, "scene-4", true);

        JSONObject closed = lastEvent("s_ad_closed");
        assertNotNull(closed);
        assertEquals("scene-4", closed.getString("s_ad_sceneid"));
        assertEquals("unit-4", closed.getString("s_ad_unit"));
        assertEquals("force_finish_ad", closed.getString("typename"));
        // The closed record carries the id of the shown ad, not the one the close starts.
        assertEquals(shownId, closed.getString("s_ad_id"));
        // The close starts a new ad id, which the ad reports read from the config store.
        assertNotEquals(shownId, BaseTalneTixFirstInit.sAdId);
        assertEquals(BaseTalneTixFirstInit.sAdId, AdConfigStore.getInstance().getConfigCode());
        // After the close, the controller no longer counts an interstitial or rewarded ad as
        // showing.
        assertFalse(TalneTixController.getInstance().isShowAdForInterstitialOrReward());
    }

    @Test
    public void aRewardCloseAlwaysTellsTheGameWhetherItWasEarned() throws Exception {
        AdSdkSettings ad = new AdSdkSettings();
        ad.adType = AdSdkSettings.AdType.rewardAd;
        ad.bannerId = "unit-5";
        // The number of scripts evaluated so far, so only the replies of these two closes are
        // read.
        int mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
        AppActivity.adQulityCloseRewardByNorm(ad, true, "coins", "scene-5", false);
        AppActivity.adQulityCloseRewardByAdWayNum(ad, false, "hint", "scene-6", false);
        // Drains the main looper before the replies are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<JSONObject> replies = new ArrayList<>();
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        for (String script : all.subList(mark, all.size())) {
            if (script.startsWith("window.adCallback('")) {
                // window.adCallback(' is 19 characters and the closing ') is 2, so the substring
                // is the JSON between them; window.adCallback('{"a":1}') gives {"a":1}.
                replies.add(new JSONObject(script.substring(19, script.length() - 2)));
            }
        }
        assertEquals(2, replies.size());
        assertEquals("coins", replies.get(0).getString("custom"));
        // The earned close for coins answers 1, and the unearned one for hint answers 0.
        assertEquals("1", replies.get(0).getString("result"));
        assertEquals("hint", replies.get(1).getString("custom"));
        assertEquals("0", replies.get(1).getString("result"));
        // The last s_ad_closed record belongs to the second close, so its scene is scene-6.
        assertEquals("scene-6", lastEvent("s_ad_closed").getString("s_ad_sceneid"));
    }
}
