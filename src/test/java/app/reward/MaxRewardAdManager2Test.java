/*
 * Tests the rewarded load rules of MaxRewardAdManager2 through AdDispatch.reward. Each test starts
 * the ad SDK with MAX and its own unit, loads through a listener that records events in order, and
 * drives the main looper by hand with idle. Time advances only through idleFor, so the 30-minute
 * hold is reached by counting simulated minutes. The singleton manager is emptied in finally, so
 * cached ads do not carry over to the next test.
 */
package app.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;

import manager.AdDispatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the rewarded load behind showReward (AdDispatch.reward.load). */
@RunWith(RobolectricTestRunner.class)
public class MaxRewardAdManager2Test {

    /**
     * The exact failure message expected for each load held back after three no-fills in a row.
     */
    private static final String WAIT = "fail jsdk=20021 the user receives Max without filling for three"
            + " consecutive times, the next valid request needs to wait 30 minutes!";

    /**
     * Listener events in arrival order. The assertions compare the whole list, so order and count
     * both matter.
     */
    private final List<String> events = new ArrayList<>();

    private final RewardAdListener loadListener = new RewardAdListener() {
        @Override public void onLoadFail(String id, String msg) { events.add("fail " + msg); }
        // A successful load records the ad's ratio. For example, a bid of 1.0 gives "loaded 0.001"
        // and a bid of 3.0 gives "loaded 0.003".
        @Override public void onLoadSuccess(AdSdkSettings c) { events.add("loaded " + c.ratio); }
    };

    /** The ad SDK started by the game with MAX and this reward unit (a new unit: the manager makes its ad object again). */
    private static MaxRewardAdManager2 startMaxReward(Activity activity, String unit) {
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.rewardConfig.loadInfo.name = unit;
        settings.rewardConfig.loadInfo.enabled = true;
        // The revenue callback is empty because these tests only look at the load listener.
        AdDispatch.initAdSDK(activity, settings, new AdRevenueCallback() {
            @Override public void onResult(Boolean success, String countryCode) { }
            @Override public void onAdClosed(AdSdkSettings adInfo) { }
            @Override public void onAdPaid(AdSdkSettings adInfo) { }
        });
        // idle(0) runs the work already due on the main looper without moving the clock.
        idle(0);
        MaxRewardAdManager2 manager = MaxRewardAdManager2.getInstance();
        manager.isLoading = false; // a load an earlier test left unanswered (its looper was reset)
        return manager;
    }

    @Test
    public void threeNoFillsInARowHoldTheNextLoadsBackButNotInTheBx6105Plan() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxRewardAdManager2 manager = startMaxReward(activity, "rv_nf");
        // The current A/B code is kept so that finally can put it back after the test switches to
        // bx6105us.
        String abTest = AdConfigStore.getInstance().getAbTestCode();
        try {
            MaxStandInNetwork.setBid("rv_nf", 1.0);
            // a second load while one is under way is refused
            AdDispatch.reward.load(activity, loadListener);
            AdDispatch.reward.load(activity, loadListener);
            idle(0);
            // The second load is refused immediately while the first is still in progress, so its
            // failure is recorded before the first load's success.
            assertEquals(Arrays.asList("fail jsdk=20031 max reward ad is loading, this call to load is invalid",
                    "loaded 0.001"), events);
            // The loaded ad is shown, so the loads that follow are new requests.
            AdDispatch.reward.showWithSceneId("s", activity, null);
            idle(0);

            // the game's floor (setPaPriceCorridors) above the bid: three no-fills, then no request for 30 min
            events.clear();
            for (int i = 0; i < 5; i++) {
                // The floor of 2.0 is above the bid of 1.0, so every request that goes out gets No
                // Fill. Each round advances one minute, so all five loads fall within the
                // 30-minute hold: loads 1 to 3 fail and loads 4 and 5 are held back.
                AdController.getSelectiveUnitIds().setPaPriceCorridors(0, 2.0);
                AdDispatch.reward.load(activity, loadListener);
                idle(60);
            }
            assertEquals(Arrays.asList("fail No Fill", "fail No Fill", "fail No Fill", WAIT, WAIT), events);

            // the bx6105 plan is not held back: its load goes out and fills, which ends the hold
            events.clear();
            // A bid of 3.0 clears the floor of 2.0, so once the request goes out it fills at ratio
            // 0.003.
            MaxStandInNetwork.setBid("rv_nf", 3.0);
            AdConfigStore.getInstance().setAbTestCode("bx6105us");
            AdDispatch.reward.load(activity, loadListener);
            idle(0);
            // The code is restored before the show, so the reload that follows the close runs in
            // the default group. It still goes out, because the fill has ended the hold.
            AdConfigStore.getInstance().setAbTestCode(abTest);
            // shown, the reload after the close goes out again in the default group
            AdDispatch.reward.showWithSceneId("s", activity, null);
            idle(0);
            assertEquals(Arrays.asList("loaded 0.003", "loaded 0.003"), events);
        } finally {
            AdConfigStore.getInstance().setAbTestCode(abTest);
            // The cached ad is cleared even if an assertion fails, so the singleton starts the
            // next test empty.
            manager.clearCachedAds();
        }
    }

    @Test
    public void aUnitIdWithSpecialSymbolsIsRefusedForItsSymbolsEachTimeNotAsStillLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This unit name contains a comma, which is not allowed in it.
        MaxRewardAdManager2 manager = startMaxReward(activity, "rv_s1,rv_s2");
        try {
            AdDispatch.reward.load(activity, loadListener);
            AdDispatch.reward.load(activity, loadListener);
            idle(0);
            String refused = "fail Incentive video advertising units have special symbols";
            // Both calls fail with the symbol message. The second call is not refused as still
            // loading, because the first never started a load.
            assertEquals(Arrays.asList(refused, refused), events);
        } finally {
            manager.clearCachedAds();
        }
    }

    /**
     * idleFor runs every task due within the given number of simulated seconds. Passing 0 runs
     * only the tasks already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
