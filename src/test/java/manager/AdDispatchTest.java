/*
 * Drives the MAX interstitial and rewarded jobs through AdDispatch in a plain Activity and records
 * every callback as a string in events, so each test can compare the exact order. startAds
 * initialises the ad SDK with one interstitial unit and one rewarded unit and drains the looper,
 * which puts "init true" first. MaxStandInNetwork.setBid fixes each unit's bid before a load. idle
 * advances the main looper's clock, which lets the rewarded test step through delayed retries one
 * interval at a time.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.VSPUtils;

import org.cocos2dx.javascript.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The MAX interstitial and rewarded jobs as AppActivity drives them through AdDispatch. */
@RunWith(RobolectricTestRunner.class)
public class AdDispatchTest {

    /**
     * Shared by every listener in a test. Tests clear it between phases, so each assertion sees
     * only its own phase.
     */
    private final List<String> events = new ArrayList<>();

    /** AppActivity.initADSDKByADCofig's callback: onAdClosed is its "ad ready" notice to JS. */
    private final AdRevenueCallback appCallback = new AdRevenueCallback() {
        @Override public void onResult(Boolean success, String countryCode) { events.add("init " + success); }
        @Override public void onAdClosed(AdSdkSettings adInfo) { events.add("ready " + adInfo.adType); }
        // Logs the ratio. The asserts expect a 3.0 bid to be paid as 0.003 and a 5.0 bid as 0.005,
        // one thousandth of the bid.
        @Override public void onAdPaid(AdSdkSettings adInfo) { events.add("paid " + adInfo.ratio); }
    };

    private Activity startAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.interstitialConfig.loadInfo.value = "selective";
        settings.interstitialConfig.loadInfo.name = "inter_a";
        settings.rewardConfig.loadInfo.name = "rv_a";
        AdDispatch.initAdSDK(activity, settings, appCallback);
        // Runs the SDK initialisation, so "init true" is already in events before any load.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void interstitialLoadsShowsAndIsPrunedBelowTheGamesEcpm() {
        MaxStandInNetwork.setBid("inter_a", 3.0);
        Activity activity = startAds();
        AdLoadListener2 loadListener = new AdLoadListener2() {
            @Override public void onLoaded(AdSdkSettings c) { events.add("loaded " + c.bannerId); }
            @Override public void onError(String adUnitId, String message) { events.add("error " + message); }
        };
        AdDispatch.interstitial.loadone(activity, loadListener);
        // idle(0) runs everything due now without moving the clock, so the load's callbacks land
        // before the show starts.
        idle(0);
        AdDispatch.interstitial.showWithSceneID("level_end", activity, new AdShowListener() {
            @Override public void onAdShown(AdSdkSettings c, String id) { events.add("shown " + id); }
            @Override public void onAdClicked(AdSdkSettings c) { events.add("clicked"); }
            @Override public void onAdClosed(AdSdkSettings c) { events.add("closed"); }
            @Override public void onAdShowFailed(AdSdkSettings c) { events.add("showFailed"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Load, then the ready notice from appCallback.onAdClosed with the ad type, then shown,
        // paid and closed from the show itself.
        assertEquals(Arrays.asList("init true", "loaded inter_a", "ready interstitialAd",
                "shown inter_a", "paid 0.003", "closed"), events);
        // The game's cache pruning (callNativeClearAd): a cached interstitial below lowEcpm is
        // destroyed and loaded again, one at or above it stays.
        events.clear();
        AdDispatch.interstitial.loadone(activity, loadListener);
        idle(0);
        // The 3.0 bid is not below lowEcpm 2, so the cached ad stays. events still holds only the
        // loaded and ready pair from the second loadone.
        AppActivity.callNativeClearAd("{\"lowEcpm\":2,\"isExclude\":false,\"ad_type\":1}");
        idle(0);
        assertEquals(Arrays.asList("loaded inter_a", "ready interstitialAd"), events);
        // With lowEcpm 5, the 3.0 ad is below the floor, so it is destroyed and loaded again,
        // which adds a second loaded and ready pair.
        AppActivity.callNativeClearAd("{\"lowEcpm\":5,\"isExclude\":false,\"ad_type\":1}");
        idle(0);
        assertEquals(Arrays.asList("loaded inter_a", "ready interstitialAd", "loaded inter_a", "ready interstitialAd"), events);
        // Shows the reloaded ad with no listener. Nothing is asserted after it.
        AdDispatch.interstitial.showWithSceneID("level_end", activity, null);
        idle(0);
    }

    /**
     * Then the floor ladder of the bx6105 group: the floor is the last shown eCPM, then /1.25,
     * then /2 on the retries; a failed load is retried (2 s, then 4 s) only in the foreground.
     */
    @Test
    public void rewardedLoadsShowsAndRewardsThenRetriesDownTheFloorLadder() {
        MaxStandInNetwork.setBid("rv_a", 5.0);
        Activity activity = startAds();
        RewardAdListener loadListener = new RewardAdListener() {
            @Override public void onLoadFail(String id, String msg) { events.add("fail " + msg); }
            @Override public void onLoadSuccess(AdSdkSettings c) { events.add("loaded " + c.ratio); }
        };
        AdDispatch.reward.load(activity, loadListener);
        idle(0);
        AdListener2 showListener = new AdListener2() {
            @Override public void onAdDisplayed(AdSdkSettings c) { events.add("displayed"); }
            @Override public void onAdClicked(AdSdkSettings c) { events.add("clicked"); }
            @Override public void onAdDisplayFailed(AdSdkSettings c, String e) { events.add("displayFailed " + e); }
            @Override public void onUserRewarded(AdSdkSettings c) { events.add("rewarded"); }
            @Override public void onAdHidden(AdSdkSettings c, Boolean rewarded) { events.add("hidden " + rewarded); }
        };
        AdDispatch.reward.showWithSceneId("level_end", activity, showListener);
        idle(0);
        // The 5.0 bid appears as ratio 0.005 in both loaded and paid, and the reward arrives
        // before the ad is hidden with true.
        assertEquals(Arrays.asList("init true", "loaded 0.005", "ready rewardAd",
                "displayed", "paid 0.005", "rewarded", "hidden true"), events);

        // The current group codes are saved so they can be set back once the bx6105 group below
        // has been tested.
        String abTest = ConfigManager.getInstance().getAbTestCode();
        String abCodeNum = ConfigManager.getInstance().getAbCodeNum();
        ConfigManager.getInstance().setAbTestCode("bx6105us");
        ConfigManager.getInstance().setAbCodeNum("1102");
        // lastEcpm 5.0 sets the first floor. A 3.0 bid lies below both 5.0 and 4.0 (5.0/1.25), so
        // those loads get No Fill, and only the halved floor lets it load.
        MaxRewardAdManager2.getInstance().lastEcpm = 5.0;
        MaxStandInNetwork.setBid("rv_a", 3.0);
        events.clear();
        // In the background the failed load is not retried: 30 seconds pass with a single fail.
        VSPUtils.getInstance().isForeground = false;
        AdDispatch.reward.load(activity, loadListener);
        idle(30);
        assertEquals(Arrays.asList("fail No Fill"), events);

        events.clear();
        VSPUtils.getInstance().isForeground = true;
        AdDispatch.reward.load(activity, loadListener);
        // After 1 s only the first attempt has failed. The 2 s retry fails by second 3, and the 4
        // s retry loads at 3.0, reported as 0.003.
        idle(1);
        assertEquals(Arrays.asList("fail No Fill"), events);
        idle(2);
        assertEquals(Arrays.asList("fail No Fill", "fail No Fill"), events);
        idle(4);
        assertEquals(Arrays.asList("fail No Fill", "fail No Fill", "loaded 0.003", "ready rewardAd"), events);
        AdDispatch.reward.showWithSceneId("level_end", activity, showListener);
        idle(0);
        ConfigManager.getInstance().setAbTestCode(abTest);
        ConfigManager.getInstance().setAbCodeNum(abCodeNum);
    }

    private static void idle(int seconds) {
        // idleFor moves the main looper's clock forward and runs the tasks that come due, so
        // delayed retries fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
