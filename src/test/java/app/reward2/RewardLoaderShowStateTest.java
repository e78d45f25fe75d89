package app.reward2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.model.AdSdkSettings;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;

import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.impl.mediation.MaxStandInNetwork;
import com.applovin.mediation.MaxAdFormat;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;

import manager.AdDispatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** A loader's rewarded show tells the managers an ad showed, also when the user closes it before the reward. */
@RunWith(RobolectricTestRunner.class)
public class RewardLoaderShowStateTest {

    @Test
    public void chainedLoaderMarksTheShowWhenClosedUnrewarded() throws Exception {
        assertTrue(retryHearsOfShow(new ChainedRewardLoader((byte) 1), "rl_chained"));
    }

    @Test
    public void primaryLoaderMarksTheShowWhenClosedUnrewarded() throws Exception {
        assertTrue(retryHearsOfShow(new PrimaryRewardLoader(), "rl_primary"));
    }

    @Test
    public void serialLoaderMarksTheShowWhenClosedUnrewarded() throws Exception {
        assertTrue(retryHearsOfShow(new SerialRewardLoader((byte) 1), "rl_serial"));
    }

    /** The "two" unit waits to retry a no-fill while the loader shows a loaded reward that the user closes before its end. */
    private static boolean retryHearsOfShow(RewardedAdLoader loader, String unit) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.rewardConfig.loadInfo.name = unit;
        settings.rewardConfig.loadInfo.enabled = true;
        AdDispatch.initAdSDK(activity, settings, new AdRevenueCallback() {
            @Override public void onResult(Boolean success, String countryCode) { }
            @Override public void onAdClosed(AdSdkSettings adInfo) { }
            @Override public void onAdPaid(AdSdkSettings adInfo) { }
        });
        idle();
        MaxRewardAdManager2.getInstance().isLoading = false; // a load an earlier test left unanswered
        AdDispatch.reward.load(activity, null);
        idle();

        MaxRewardAdManager two = MaxRewardAdManager.getInstance();
        Field shown = MaxRewardAdManager.class.getDeclaredField("shownDuringRetry");
        shown.setAccessible(true);
        shown.set(two, false);
        AdSdkSettings twoSettings = new AdSdkSettings();
        twoSettings.rewardConfig.loadInfo.name = "rl_x,rl_two_nofill";
        MaxStandInNetwork.setBid("rl_two_nofill", 1.0);
        two.setPriceParams(0, 2.5);
        two.loading = false;
        try {
            two.load(activity, twoSettings, null, null);
            idle();

            final boolean[] displayed = {false};
            loader.showRewarded(activity, "s", unit, new AdListener2() {
                @Override public void onAdDisplayed(AdSdkSettings adInfo) { displayed[0] = true; }
                @Override public void onAdClicked(AdSdkSettings adInfo) { }
                @Override public void onAdDisplayFailed(AdSdkSettings adInfo, String errorMsg) { }
                @Override public void onUserRewarded(AdSdkSettings adInfo) { }
                @Override public void onAdHidden(AdSdkSettings adInfo, Boolean rewarded) { }
            });
            for (int i = 0; i < 20 && !displayed[0]; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(displayed[0]);
            // the user closes the ad before its reward
            MaxRewardAdManager2.getInstance().onAdHidden(
                    new MaxAdImpl(MaxAdFormat.REWARDED, unit, MaxStandInNetwork.NETWORK_NAME, unit, "c", 0.001, 0));
            return (boolean) shown.get(two);
        } finally {
            two.resetPrice();
            MaxRewardAdManager2.getInstance().clearCachedAds();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
