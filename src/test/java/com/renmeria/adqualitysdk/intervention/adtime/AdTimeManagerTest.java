/*
 * Checks the close event the game reports for an interstitial shown over it. After a show, two
 * clicks and a close, the last s_ad_closed record must carry the click count, a non-negative real
 * show duration and a zero diff total time. Each test starts the game fresh in the setup method.
 * It then drives AppActivity's static ad callbacks in the order show, clicks, close, and reads the
 * properties back through lastClosed.
 */
package com.renmeria.adqualitysdk.intervention.adtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import ad.model.AdSdkSettings;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LaunchedGame;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The real show time and clicks of an ad page over the game, carried by its close event. */
@RunWith(RobolectricTestRunner.class)
public class AdTimeManagerTest {

    private ThinkingAnalyticsSDK thinking;
    private AdSdkSettings ad;

    @Before
    public void startTheGame() {
        // Declares the advertising-id service action unbindable, so any bind to that action during
        // the game's start fails at once.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        AppActivity game = LaunchedGame.start();
        // The analytics instance whose records lastClosed scans for the close event.
        thinking = LaunchedGame.analytics(game);
        ad = new AdSdkSettings();
        ad.interstitialId = "max";
        ad.bannerId = "unit-t";
    }

    /**
     * Keeps overwriting found, so the properties of the last s_ad_closed record win over any
     * earlier close in the run. Returns null when none was recorded.
     */
    private JSONObject lastClosed() throws Exception {
        JSONObject found = null;
        for (JSONObject record : thinking.getRecords()) {
            if ("s_ad_closed".equals(record.optString("#event_name"))) {
                found = record.getJSONObject("properties");
            }
        }
        return found;
    }

    @Test
    public void theCloseOfAnAdShownOverTheGameCarriesItsShowTimeAndClicks() throws Exception {
        // The ad page is created and resumed before the show, so the game sits behind another
        // activity while the ad counts.
        ActivityController<Activity> adPage = Robolectric.buildActivity(Activity.class).setup();
        AppActivity.onAdShowSuccess(ad);
        AppActivity.onAdClick(ad);
        AppActivity.onAdClick(ad);
        // The close is reported while the ad page is still up. Only afterwards is the page paused,
        // stopped and destroyed.
        AppActivity.adQulityCloseInterstitialByNorm(ad, "scene-t", true);
        adPage.pause().stop().destroy();

        JSONObject closed = lastClosed();
        assertNotNull(closed);
        assertEquals(2, closed.getInt("s_ad_click_count"));
        assertTrue(closed.getLong("s_ad_real_show_duration") >= 0);
        assertEquals(0, closed.getLong("s_ad_diff_total_time"));
    }

    @Test
    public void aSecondCloseWithNoNewShowCarriesNoShowTime() throws Exception {
        // Two closes with no show between them. Because lastClosed keeps the last match, the
        // asserted record is the second close.
        AppActivity.adQulityCloseInterstitialByNorm(ad, "scene-u", true);
        AppActivity.adQulityCloseInterstitialByNorm(ad, "scene-u", true);

        JSONObject closed = lastClosed();
        assertNotNull(closed);
        assertFalse(closed.has("s_ad_real_show_duration"));
    }
}
