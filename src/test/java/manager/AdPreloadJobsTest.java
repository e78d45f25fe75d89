/*
 * Checks the game's preload calls against getReadyByAdType. Nothing is ready right after init,
 * showLoad makes interstitials ready, showReward makes rewards ready, and an unknown type such as
 * banner never is. Shows then use up what was cached. The mediation platform static is switched to
 * max for the test and restored in finally, so other tests keep their value.
 */
package manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.model.AdSdkSettings;

import com.applovin.impl.mediation.MaxStandInNetwork;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The game's preloads (showLoad, showReward) and the readiness it asks for (getReadyByAdType). */
@RunWith(RobolectricTestRunner.class)
public class AdPreloadJobsTest {

    /**
     * Ten rounds of 500 ms looper time, five seconds in all, each followed by a 50 ms real sleep
     * that gives any other thread time to post back before the next round. An interrupt fails the
     * test.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void preloadsMakeEachTypeReadyAndUnknownTypesNeverAre() {
        Robolectric.buildActivity(AppActivity.class).setup();
        String platform = DemokApplication.mediationPlatform;
        DemokApplication.mediationPlatform = "max";
        try {
            AdSdkSettings settings = new AdSdkSettings();
            settings.mediator = "max";
            // Two interstitial units with different bids, and one rewarded unit.
            settings.interstitialConfig.loadInfo.name = "inter_p1,inter_p2";
            settings.rewardConfig.loadInfo.name = "rv_p";
            // New unit ids for ad managers an earlier start may have made: they make their ad
            // objects again (as after AdController.setRewardedAdUnitId).
            settings.interstitialConfig.loadInfo.enabled = true;
            settings.rewardConfig.loadInfo.enabled = true;
            MaxStandInNetwork.setBid("inter_p1", 2.0);
            MaxStandInNetwork.setBid("inter_p2", 3.0);
            MaxStandInNetwork.setBid("rv_p", 5.0);
            AppActivity.app.initADSDKByADCofig(settings);
            idle();
            // Init alone preloads nothing here; readiness comes only from showLoad and showReward
            // below.
            assertFalse(AppActivity.getReadyByAdType("inter"));
            assertFalse(AppActivity.getReadyByAdType("reward"));

            AppActivity.showLoad();
            idle();
            assertTrue(AppActivity.getReadyByAdType("inter"));

            AppActivity.showReward();
            idle();
            assertTrue(AppActivity.getReadyByAdType("reward"));
            assertFalse(AppActivity.getReadyByAdType("banner"));
            // shown, nothing stays cached
            AppActivity.callNativeAd("{\"type\":\"5\",\"param\":\"p\"}");
            idle();
            // The rewarded show leaves no reward cached.
            assertFalse(AppActivity.getReadyByAdType("reward"));
            // Shows interstitials until none is ready, at most three times, since more than one
            // interstitial unit was configured.
            for (int i = 0; i < 3 && AppActivity.getReadyByAdType("inter"); i++) {
                AppActivity.showInterstitialReal("4", "p");
                idle();
            }
            assertFalse(AppActivity.getReadyByAdType("inter"));
        } finally {
            DemokApplication.mediationPlatform = platform;
        }
    }
}
