package ads.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ad.parse.AdUnitConfig;
import app.interstitial.AdLoadListener2;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.hs.adx.ad.api.LocalAdxServer;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;

import manager.AdDispatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdxAdManagerTest {

    /**
     * Unit ids reported by onAdLoaded; the init listener may call it from another thread, and the
     * test polls it through await.
     */
    private final List<String> loaded = new ArrayList<>();

    /**
     * The own ADX cross interstitial is shown in place of the MAX one when its price (the
     * server's pre_ecpm while the cross ad has no revenue of its own) reaches the MAX eCPM.
     */
    @Test
    public void crossAdWinsOverMaxOnlyAtOrAboveTheMaxEcpm() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkSettings settings = new AdSdkSettings();
        settings.interstitialConfig.loadInfo.name = "inter_a";
        // 3.0 becomes the eCPM of the cached MAX interstitial, the bar the cross ad has to reach.
        MaxStandInNetwork.setBid("inter_a", 3.0);
        // The SDK has to be initialized before AdDispatch.interstitial is used to load.
        AdDispatch.initAdSDK(activity, settings, new AdRevenueCallback() {
            @Override public void onResult(Boolean success, String countryCode) { }
            @Override public void onAdClosed(AdSdkSettings adInfo) { }
            @Override public void onAdPaid(AdSdkSettings adInfo) { }
        });
        AdDispatch.interstitial.loadone(activity, new AdLoadListener2() {
            @Override public void onLoaded(AdSdkSettings c) { }
            @Override public void onError(String adUnitId, String message) { }
        });
        AdUnitConfig.getInstance().setAdxInsertCrossAdUnits("adx_cross");
        // the ADX ad server answers the cross unit with a cross-promotion ad
        LocalAdxServer.start();
        LocalAdxServer.crossAd = true;
        AdxAdManager.getInstance().init(activity, settings, new AdxAdManager.AdxInitListener() {
            @Override public void onInitResult(Boolean success, String error) { }
            @Override public void onAdLoaded(AdConfig2 adConfig) { loaded.add(adConfig.adUnitId); }
            @Override public void onAdRevenue(AdConfig2 adConfig) { }
        });
        // Advancing the looper clock by two seconds runs init work that is posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Blocks until the cross ad is loaded, since it arrives through the local server rather
        // than the looper.
        LocalAdxServer.await(() -> !loaded.isEmpty());
        assertEquals("[adx_cross]", loaded.toString());

        AdConfigParser.parseAdInfo(new JSONObject("{\"ad_info\":{\"pre_ecpm\":{\"version\":\"v1\",\"interstitial\":{\"default\":2.5}}}}"));
        // 2.5 is below the MAX eCPM of 3.0, so no cross ad is picked.
        assertNull(AdxAdManager.getInstance().pickWithCrossAd(AdFormat2.interstitialAd));
        AdConfigParser.parseAdInfo(new JSONObject("{\"ad_info\":{\"pre_ecpm\":{\"version\":\"v1\",\"interstitial\":{\"default\":3.0}}}}"));
        AdConfig2 picked = AdxAdManager.getInstance().pickWithCrossAd(AdFormat2.interstitialAd);
        assertEquals("adx_cross", picked.adUnitId);
        // At equal prices the cross ad wins, and its threshold is set to the pre_ecpm price of
        // 3.0.
        assertEquals(3.0, picked.minRevenueThreshold, 1e-9);
        // the cached MAX ad is shown, so none is left to the next test
        AdDispatch.interstitial.showWithSceneID("level_end", activity, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
