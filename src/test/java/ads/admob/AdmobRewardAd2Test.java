package ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.internal.GmaStandInServer;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.ConfigManager;

import ad.model.AdSdkSettings;
import app.reward.AdListener2;
import app.reward.RewardAdListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdmobRewardAd2Test {

    /**
     * Load and show events in the order they arrive, so index 0 is the first thing the load
     * reported.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The ratio field of each AdSdkSettings passed to onAdPaid, one entry per paid impression.
     */
    private final List<Double> paid = new ArrayList<>();

    private final RewardAdListener loadListener = new RewardAdListener() {
        @Override
        public void onLoadFail(String adUnitId, String errorMsg) {
            events.add("load failed: " + errorMsg);
        }

        @Override
        public void onLoadSuccess(AdSdkSettings adInfo) {
            events.add("loaded");
        }
    };

    private final AdListener2 showListener = new AdListener2() {
        @Override
        public void onAdDisplayed(AdSdkSettings adInfo) {
            events.add("shown");
        }

        // Clicks are not part of this check, so nothing is recorded.
        @Override
        public void onAdClicked(AdSdkSettings adInfo) {
        }

        @Override
        public void onAdDisplayFailed(AdSdkSettings adInfo, String errorMsg) {
            events.add("show failed: " + errorMsg);
        }

        @Override
        public void onUserRewarded(AdSdkSettings adInfo) {
            events.add("rewarded");
        }

        @Override
        public void onAdHidden(AdSdkSettings adInfo, Boolean rewarded) {
            events.add("hidden");
        }
    };

    /**
     * The same callback is given to both load and show; the result and close calls are ignored.
     */
    private final AdRevenueCallback revenueCallback = new AdRevenueCallback() {
        @Override
        public void onResult(Boolean success, String reason) {
        }

        @Override
        public void onAdClosed(AdSdkSettings adInfo) {
        }

        @Override
        public void onAdPaid(AdSdkSettings adInfo) {
            paid.add(adInfo.ratio);
        }
    };

    @Test
    public void aLoadedRewardShowsAndHandsItsRevenueToTheCallback() {
        // The config store is bound to the Robolectric application before the ad code runs.
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkSettings settings = new AdSdkSettings();
        settings.rewardConfig.adUnitId = "reward-unit-2";
        // the network bids 12500 micros for this unit
        GmaStandInServer.setBidMicros("reward-unit-2", 12500L);

        // A singleton, so the ad loaded here is the one that show() uses below.
        AdmobRewardAd2 ad = AdmobRewardAd2.getInstance();
        ad.load(activity, settings, loadListener, revenueCallback);
        shadowOf(Looper.getMainLooper()).idle();
        // The first event has to be "loaded"; a "load failed: ..." entry here would carry the
        // error message.
        assertEquals("loaded", events.get(0));
        assertTrue(ad.isReady());

        ad.show("scene-1", activity, settings, showListener, revenueCallback);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.toString(), events.contains("shown"));
        // 12500 micros is a revenue of 0.0125 for this impression
        assertEquals(1, paid.size());
        // Exactly one payment is expected for one show, 12500 micros divided by 1,000,000.
        assertEquals(0.0125, paid.get(0), 1e-9);
    }
}
