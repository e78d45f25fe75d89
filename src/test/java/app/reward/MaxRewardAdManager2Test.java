package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.model.AdSdkSettings;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.VSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxRewardAdManager2Test {

    private final List<String> events = new ArrayList<>();

    private final RewardAdListener listener = new RewardAdListener() {
        @Override public void onLoadFail(String id, String msg) { events.add("fail " + msg); }
        @Override public void onLoadSuccess(AdSdkSettings c) { events.add("loaded " + c.ratio); }
    };

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * bx6105: the floor is the last shown eCPM, then /1.25, then /2 on the retries; a failed load
     * is retried (2 s, then 4 s) for the test unit group, and only while the app is in the foreground.
     */
    @Test
    public void failedLoadRetriesDownTheFloorLadderOfTheLastShownEcpm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String abTest = ConfigManager.getInstance().getAbTestCode();
        String abCodeNum = ConfigManager.getInstance().getAbCodeNum();
        ConfigManager.getInstance().setAbTestCode("bx6105us");
        ConfigManager.getInstance().setAbCodeNum("1102");
        MaxRewardAdManager2 manager = MaxRewardAdManager2.getInstance();
        manager.lastEcpm = 4.0;
        MaxStandInNetwork.setBid("rv_ladder", 3.0);
        AdSdkSettings settings = new AdSdkSettings();
        settings.rewardConfig.loadInfo.name = "rv_ladder";

        VSPUtils.getInstance().isForeground = false;
        manager.load6(activity, settings, listener, null);
        idle(30);
        assertEquals(Arrays.asList("fail No Fill"), events);

        events.clear();
        VSPUtils.getInstance().isForeground = true;
        manager.load6(activity, settings, listener, null);
        idle(1);
        assertEquals(Arrays.asList("fail No Fill"), events);
        idle(2);
        assertEquals(Arrays.asList("fail No Fill", "fail No Fill"), events);
        idle(4);
        assertEquals(Arrays.asList("fail No Fill", "fail No Fill", "loaded 0.003"), events);

        manager.showWithScene("level_end", activity, settings, new AdListener2() {
            @Override public void onAdDisplayed(AdSdkSettings c) { }
            @Override public void onAdClicked(AdSdkSettings c) { }
            @Override public void onAdDisplayFailed(AdSdkSettings c, String e) { events.add("displayFailed"); }
            @Override public void onUserRewarded(AdSdkSettings c) { }
            @Override public void onAdHidden(AdSdkSettings c, Boolean rewarded) { events.add("hidden " + rewarded); }
        }, null);
        idle(1);
        assertTrue(events.contains("hidden true"));
        ConfigManager.getInstance().setAbTestCode(abTest);
        ConfigManager.getInstance().setAbCodeNum(abCodeNum);
    }
}
