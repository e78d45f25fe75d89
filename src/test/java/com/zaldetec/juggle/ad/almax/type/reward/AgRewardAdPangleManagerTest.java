/*
 * Checks the Pangle rewarded manager's guards and its channel drop-out. A second load fails at
 * once, with a code in the message, while a request is in flight or while an ad is held. A
 * finished load reports ready through the init listener before the load listener hears of success.
 * Three no-connection errors in a row remove Pangle from the config's channel list. Both listeners
 * write into events in call order, which the index-based assertions rely on.
 */
package com.zaldetec.juggle.ad.almax.type.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgRewardAdPangleManagerTest {

    /**
     * One list for both listeners, so indexes reflect the order of load and ready callbacks.
     */
    private final List<String> events = new ArrayList<>();

    private final EpiRewardAdLoadListener loadListener = new EpiRewardAdLoadListener() {
        @Override
        public void onRewardLoadSuccess(WAdConfig adConfig) {
            events.add("loaded " + adConfig.adUnitId + " " + adConfig.networkName);
        }

        @Override
        public void onRewardLoadFail(String errCode, String errorMsg) {
            events.add("failed " + errCode + " " + errorMsg);
        }
    };

    private final StrAdInitStatusListener initListener = new StrAdInitStatusListener() {
        @Override
        public void adSDKInitResult(Boolean initStatus, String msg) {
        }

        @Override
        public void adReadyNotify(WAdConfig adConfig) {
            events.add("ready " + adConfig.adType);
        }

        @Override
        public void adRevenue(WAdConfig adConfig) {
        }
    };

    @Test
    public void loadsTheRewardedAdAndRefusesASecondLoadWhileItIsHeld() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WAdConfig config = new WAdConfig();
        // Only the Pangle unit id is set. It reappears as errCode in the failure strings.
        config.reward.pangle.adUnitId = "980001";

        // The first load is left pending, with no idle, so the second call meets a request in
        // flight.
        AgRewardAdPangleManager.getInstance().load(activity, config, loadListener, initListener);
        // a second call while the first request is in flight is refused at once
        AgRewardAdPangleManager.getInstance().load(activity, config, loadListener, initListener);
        // Only the refusal is recorded so far; the first request has not finished.
        assertEquals(1, events.size());
        // startsWith is used because the message continues after the code. The event text is shown
        // if the check fails.
        assertTrue(events.get(0), events.get(0).startsWith("failed 980001 jsdk=20033"));

        // Draining the looper completes the first request.
        shadowOf(Looper.getMainLooper()).idle();
        // ready, from the init listener, is recorded at index 1, before loaded at index 2.
        assertEquals("ready rewardAd", events.get(1));
        assertEquals("loaded 980001 s_pangle", events.get(2));

        // the loaded ad blocks a reload
        AgRewardAdPangleManager.getInstance().load(activity, config, loadListener, initListener);
        // A different code from the in-flight refusal, so the two refusals can be told apart.
        assertTrue(events.get(3), events.get(3).startsWith("failed 980001 jsdk=20013"));
    }

    @Test
    public void threeNoConnectionErrorsInARowDropPangleFromTheChannels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WAdConfig config = new WAdConfig();
        config.reward.pangle.adUnitId = "980002";
        // Pangle is added to the channel list so its removal can be observed.
        config.adChannelList.add(WAdConfig.AdChannel.Pangle);
        AgRewardAdPangleManager manager = AgRewardAdPangleManager.getInstance();
        manager.load(activity, config, loadListener, initListener);

        // the SDK answers three times in a row that it has no connection
        manager.onError(-2, "no connection");
        manager.onError(-2, "no connection");
        // Two errors in a row are not enough; the channel is still listed.
        assertTrue(config.adChannelList.contains(WAdConfig.AdChannel.Pangle));
        manager.onError(-2, "no connection");
        // The third consecutive error removes Pangle from the caller's own config list.
        assertFalse(config.adChannelList.contains(WAdConfig.AdChannel.Pangle));
    }
}
