/*
 * Tests MaxRewardAdManager used directly, with a unit list given as one comma-separated name
 * string. The first test loads, shows the ad and checks the full sequence of show callbacks. The
 * second test checks that a load is refused when the unit is turned off, and that a bid below the
 * floor ends in a failure state. Load and show replies arrive on the main looper, so the tests
 * idle the looper before asserting, and events collects both listeners' callbacks in order.
 */
package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.config.AdConfigItem;
import ad.model.AdSdkSettings;

import com.applovin.impl.mediation.MaxStandInNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxRewardAdManagerTest {

    private final List<String> events = new ArrayList<>();

    private final RewardAdListener loadListener = new RewardAdListener() {
        @Override
        public void onLoadFail(String adUnitId, String errorMsg) {
            // A failure is recorded with the unit it names, which lets the tests tell which unit
            // in the list failed.
            events.add("fail " + adUnitId + " " + errorMsg);
        }

        @Override
        public void onLoadSuccess(AdSdkSettings adInfo) {
            // bannerId is recorded because the tests read it as the unit that loaded, e.g. "loaded
            // rv_two".
            events.add("loaded " + adInfo.bannerId);
        }
    };

    private final AdListener2 showListener = new AdListener2() {
        @Override
        public void onAdDisplayed(AdSdkSettings adInfo) {
            events.add("displayed");
        }

        @Override
        public void onAdClicked(AdSdkSettings adInfo) {
            events.add("clicked");
        }

        @Override
        public void onAdDisplayFailed(AdSdkSettings adInfo, String errorMsg) {
            events.add("displayFailed " + errorMsg);
        }

        @Override
        public void onUserRewarded(AdSdkSettings adInfo) {
            events.add("rewarded");
        }

        @Override
        public void onAdHidden(AdSdkSettings adInfo, Boolean rewarded) {
            events.add("hidden " + rewarded);
        }
    };

    /**
     * names is a comma-separated list of units, e.g. "rv_one,rv_two".
     */
    private AdSdkSettings settings(String names) {
        AdSdkSettings settings = new AdSdkSettings();
        settings.rewardConfig.loadInfo.name = names;
        return settings;
    }

    @Test
    public void loadsSecondUnitThenShowsAndRewards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxRewardAdManager manager = MaxRewardAdManager.getInstance();
        manager.setAdUnitConfig(new AdConfigItem.Builder().setLoadEnabled(true).setShowEnabled(true).build());
        // Only rv_two has a bid, so a successful load can only come from the second unit.
        MaxStandInNetwork.setBid("rv_two", 4.0);

        manager.load(activity, settings("rv_one,rv_two"), loadListener, null);
        // The flag is already true right after load returns, before the looper has run the reply.
        assertTrue(manager.getReadyFlag());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("loaded rv_two", events.get(0));
        assertTrue(manager.isReady6());
        // The eCPM is the winning bid, 4.0.
        assertEquals(4.0, manager.getEcpm(), 1e-9);
        assertEquals("ready", manager.getState());

        manager.showAd("scene", activity, settings("rv_one,rv_two"), showListener, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("displayed"));
        assertTrue(events.contains("rewarded"));
        // The close comes last and reports that the user was rewarded. After it the manager is no
        // longer ready, so showing the ad used it up.
        assertEquals("hidden true", events.get(events.size() - 1));
        assertFalse(manager.isReady6());
    }

    @Test
    public void refusesLoadWhenOffAndReportsNoFillAboveFloor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxRewardAdManager manager = MaxRewardAdManager.getInstance();
        manager.setAdUnitConfig(new AdConfigItem.Builder().setLoadEnabled(false).build());
        // The failure names b_off, the second unit, and carries code 20051 for a unit whose load
        // is turned off.
        manager.load(activity, settings("a,b_off"), loadListener, null);
        assertEquals("fail b_off jsdk=20051 max reward ad load is off for this unit", events.get(0));

        // A config built with no settings is used so the next load is attempted.
        manager.setAdUnitConfig(new AdConfigItem.Builder().build());
        MaxStandInNetwork.setBid("b_low", 1.0);
        // The floor of 2.5 is above b_low's bid of 1.0, so that unit cannot fill.
        manager.setPriceParams(0, 2.5);
        manager.load(activity, settings("a,b_low"), loadListener, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.get(events.size() - 1).startsWith("fail b_low"));
        // After the failed load, the state changes from "ready" to a string starting with
        // "failCode:".
        assertTrue(manager.getState().startsWith("failCode:"));
    }
}
