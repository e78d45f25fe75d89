/*
 * Covers how the game's show calls are answered from what is cached: a reward show with nothing
 * loaded, the "one" interstitial chosen from the server's unit list, reload on close only for
 * units that AdController lists, and the custom used for an interstitial break error. startAds
 * builds AppActivity and initialises MAX with the given comma-separated unit lists. tearDown
 * clears the static lists, caches and group that tests set, so each test starts from the same
 * state.
 */
package manager;

import static org.cocos2dx.javascript.EvaluatedJs.jsAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;
import app.ads.interstitial.MaxInterstitialManager;
import app.decision.DecisionManager;
import app.interstitial.AdLoadListener2;
import app.reward.MaxRewardAdManager;
import app.reward.RewardAdListener;

import com.applovin.impl.mediation.MaxStandInNetwork;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The game's shows answered from what is loaded: a show with nothing ready, the "one" unit, reload on close, break errors. */
@RunWith(RobolectricTestRunner.class)
public class AdShowAnswersTest {

    /**
     * A load listener for tests that only care about what the load leaves cached.
     */
    private static final AdLoadListener2 IGNORED = new AdLoadListener2() {
        @Override public void onLoaded(AdSdkSettings c) { }
        @Override public void onError(String adUnitId, String message) { }
    };

    private static AppActivity startAds(String interUnits, String rewardUnits) {
        Robolectric.buildActivity(AppActivity.class).setup();
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.interstitialConfig.loadInfo.name = interUnits;
        settings.rewardConfig.loadInfo.name = rewardUnits;
        AppActivity.app.initADSDKByADCofig(settings);
        shadowOf(Looper.getMainLooper()).idle();
        return AppActivity.app;
    }

    /**
     * Matches a reply by its custom and result pair. For custom in_a and result 1 it looks for
     * "custom":"in_a","result":"1" anywhere in a script, so both adCallback and adCallback2
     * replies count.
     */
    private static boolean answered(List<String> js, String custom, String result) {
        return js.stream().anyMatch(s -> s.contains("\"custom\":\"" + custom + "\",\"result\":\"" + result + "\""));
    }

    @After
    public void tearDown() {
        DynamicAdunitConfig.setAllowDynamicAdunitIds(null);
        AdController.autoLoadOnClosedUnitIds = null;
        DecisionManager.rewardCache = null;
        DecisionManager.insertCache = null;
        AppActivity.abtest = "";
    }

    @Test
    public void aRewardShowWithNothingLoadedAnswersZero() {
        startAds("rs_in", "rs_rv0,rs_rv1");
        AppActivity.abtest = "bx6027eu"; // a group whose reward shows go through AdController's eCPM pick
        MaxRewardAdManager.getInstance().clearCachedAds(); // no "two" reward has loaded yet
        assertFalse(AppActivity.getReadyByAdType("reward"));
        List<String> js = jsAfter(() -> AppActivity.callNativeAd("{\"type\":\"500\",\"param\":\"rv_none\"}"));
        // The answer goes through adCallback2 with result 0 for the rv_none custom.
        assertTrue(js.toString(), js.stream().anyMatch(s -> s.startsWith("window.adCallback2(") && s.contains("\"custom\":\"rv_none\",\"result\":\"0\"")));
    }

    @Test
    public void theOneInterstitialLoadsPartOneOfTheServersUnitListAndShows() {
        // the server's insert unit list, as AppActivity stores it from the ad info
        DynamicAdunitConfig.setAllowDynamicAdunitIds("os_orn,os_one,os_two");
        // Only os_one is given a bid in this test.
        MaxStandInNetwork.setBid("os_one", 3.0);
        AppActivity app = startAds("os_orn,os_one,os_two", "os_rv");
        jsAfter(() -> AdDispatch.interstitial.loadone(app, IGNORED));
        // loadone settles on os_one, the middle entry of the server list, and leaves an
        // interstitial ready.
        assertEquals("os_one", MaxInterstitialManager.getInstance().getAdUnitId());
        assertTrue(AppActivity.getReadyByAdType("inter"));
        List<String> js = jsAfter(() -> AppActivity.callNativeAd("{\"type\":\"400\",\"param\":\"in_one\"}"));
        assertTrue(js.toString(), answered(js, "in_one", "1"));
    }

    @Test
    public void anInterstitialCloseReloadsOnlyTheUnitsAdControllerLists() {
        MaxStandInNetwork.setBid("rc_orn", 2.0);
        AppActivity app = startAds("rc_orn", "rc_rv");
        jsAfter(() -> AdDispatch.interstitial.load(app, IGNORED));
        List<String> js = jsAfter(() -> AppActivity.callNativeAd("{\"type\":\"400\",\"param\":\"in_a\"}"));
        assertTrue(js.toString(), answered(js, "in_a", "1"));
        // not listed: the close neither reloads nor tells the game an interstitial is ready
        assertFalse(js.toString(), js.contains("window.rewardCallback('interstitial')"));
        assertFalse(AppActivity.getReadyByAdType("inter"));

        // Index 0 of the single-unit list rc_orn names rc_orn itself, so that unit is now listed
        // for reload on close.
        AdController.setAutoLoadOnClosedUnitByIndex("rc_orn", 0);
        jsAfter(() -> AdDispatch.interstitial.load(app, IGNORED));
        js = jsAfter(() -> AppActivity.callNativeAd("{\"type\":\"401\",\"param\":\"in_b\"}"));
        assertTrue(js.toString(), answered(js, "in_b", "1"));
        assertTrue(js.toString(), js.contains("window.rewardCallback('interstitial')"));
        // After the listed close, the reload has left a fresh interstitial ready.
        assertTrue(AppActivity.getReadyByAdType("inter"));
        // With the list cleared, the next show uses the ad that the previous close reloaded and
        // still answers 1.
        AdController.autoLoadOnClosedUnitIds = null;
        js = jsAfter(() -> AppActivity.callNativeAd("{\"type\":\"42\",\"param\":\"in_c\"}"));
        assertTrue(js.toString(), answered(js, "in_c", "1"));
    }

    @Test
    public void aRewardCloseReloadsTheTwoUnitWhenAdControllerListsIt() {
        MaxStandInNetwork.setBid("rr_two", 4.0);
        AppActivity app = startAds("rr_in", "rr_pa,rr_two");
        AppActivity.abtest = "bx6027eu";
        // Index 1 of "rr_pa,rr_two" picks rr_two, the unit loadtwo loads and the only one given a
        // bid.
        AdController.setAutoLoadOnClosedUnitByIndex("rr_pa,rr_two", 1);
        jsAfter(() -> AdDispatch.reward.loadtwo(app, new RewardAdListener() {
            @Override public void onLoadFail(String id, String msg) { }
            @Override public void onLoadSuccess(AdSdkSettings c) { }
        }));
        List<String> js = jsAfter(() -> AppActivity.callNativeAd("{\"type\":\"500\",\"param\":\"rv_a\"}"));
        assertTrue(js.toString(), answered(js, "rv_a", "1"));
        assertTrue(js.toString(), js.contains("window.rewardCallback('reward')"));
        assertTrue(AppActivity.getReadyByAdType("reward"));
        AdController.autoLoadOnClosedUnitIds = null;
        // With the list cleared, showing the reloaded rr_two answers 1 but does not tell the game
        // that a new reward is ready.
        js = jsAfter(() -> AppActivity.callNativeAd("{\"type\":\"501\",\"param\":\"rv_b\"}"));
        assertTrue(js.toString(), answered(js, "rv_b", "1"));
        assertFalse(js.toString(), js.contains("window.rewardCallback('reward')"));
    }

    @Test
    public void anInterstitialBreakErrorAnswersWithTheInterstitialsCustom() {
        startAds("be_in", "be_rv");
        // Two cached decisions, rv_earlier under key 2 and in_break under key 1. The error must
        // answer with in_break and result 0.
        DecisionManager.setCache(2, "endlessresurrection", "rv_earlier");
        DecisionManager.setCache(1, "gameend", "in_break");
        List<String> js = jsAfter(AppActivity::onSimpleShowInterstitialError);
        assertTrue(js.toString(), answered(js, "in_break", "0"));
        // Exactly one adCallback, so the rv_earlier entry gets no reply.
        assertEquals(1, js.stream().filter(s -> s.startsWith("window.adCallback(")).count());
    }
}
