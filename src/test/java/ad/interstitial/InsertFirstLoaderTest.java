package ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.model.AdSdkSettings;

import app.interstitial.AdLoadListener2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;

import manager.AdDispatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The loaders that answer a load at once when an interstitial is ready or still loading
 * (InsertFirstLoader.doLoad, InsertFirstChainAd.loadIfReady).
 */
@RunWith(RobolectricTestRunner.class)
public class InsertFirstLoaderTest {

    private final List<String> events = new ArrayList<>();

    private final AdLoadListener2 listener = new AdLoadListener2() {
        @Override public void onLoaded(AdSdkSettings settings) { events.add("loaded"); }
        @Override public void onError(String adUnitId, String message) { events.add(adUnitId + " " + message); }
    };

    @Test
    public void aLoadWhileTheSecondUnitIsStillLoadingIsTurnedAwayAsLoading() {
        MaxStandInNetwork.setBid("inter_two", 3.0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.interstitialConfig.loadInfo.name = "inter_two";
        settings.interstitialConfig.loadInfo.enabled = true;
        AdDispatch.initAdSDK(activity, settings, new AdRevenueCallback() {
            @Override public void onResult(Boolean success, String countryCode) { }
            @Override public void onAdClosed(AdSdkSettings adInfo) { }
            @Override public void onAdPaid(AdSdkSettings adInfo) { }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
        TwoOrnInterstitialAdMaxManager.getInstance().destroyAd(); // an ad an earlier test left behind

        // the second unit's request is sent and its answer not yet in
        AdDispatch.interstitial.loadtwo(activity, null);
        String loading = "inter_two jsdk=10031 max interstitial ad is loading, this call to load is invalid";
        new InsertFirstLoader().doLoad(activity, listener);
        new InsertFirstChainAd().loadIfReady(activity, listener);
        assertEquals(Arrays.asList(loading, loading), events);
    }
}
