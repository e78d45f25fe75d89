/*
 * Loads the second interstitial unit through AdDispatch.interstitial.loadtwo and reads, by
 * reflection, the jC7Fp extra parameter the MAX ad was given, under different eCPM-threshold
 * sections. Every case sets the last shown eCPM to 4 and lets the network bid 20 on unit
 * inter_floor. The load therefore always fills, and the floor is the only thing that changes.
 * @Before saves the manager's held ad, the banner request state, the extra-abtest name, the
 * threshold and the stored last eCPM. @After restores them and parses empty sections, since this
 * state is shared with other tests.
 */
package ad.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.interstitial.RecordingListeners;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import ads.floor.EcpmThresholdHelper;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;

import manager.AdDispatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The interstitial floor job: the server's ad_info eCPM-threshold sections decide whether the
 * second interstitial unit's load asks MAX for a floor of the last shown eCPM times a factor or
 * for none.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInfoFloorSectionsTest {

    /**
     * Names of the load callbacks, recorded by RecordingListeners; a load that fills leaves
     * exactly [loaded].
     */
    private final List<String> events = new ArrayList<>();

    private Activity activity;
    private String reqState;
    private String extraAbtest;
    private double threshold;
    private String score;
    private double lastEcpm;
    /**
     * The ad object the manager held before the test; each load here replaces it.
     */
    private Object heldAd;

    private static Field adField() throws Exception {
        Field field = TwoOrnInterstitialAdMaxManager.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return field;
    }

    private static void parseExtra(String extra) throws Exception {
        AdConfigParser.parseAdInfo(new JSONObject().put("ad_info", new JSONObject().put("extra", extra)));
    }

    /** No ad or load left behind by an earlier load. */
    private static void reset() throws Exception {
        TwoOrnInterstitialAdMaxManager manager = TwoOrnInterstitialAdMaxManager.getInstance();
        // isLoading is cleared as well as the ad being destroyed, so each loadtwo starts as if no
        // load were running.
        manager.destroyAd();
        Field loading = TwoOrnInterstitialAdMaxManager.class.getDeclaredField("isLoading");
        loading.setAccessible(true);
        loading.set(manager, false);
    }

    /**
     * The floor (MAX's jC7Fp parameter) that a load of the unit, as a fresh start makes it, asks
     * for; the network bids above every floor here, so the load fills.
     */
    private String floorOfLoadTwo(Activity activity) throws Exception {
        reset();
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.interstitialConfig.loadInfo.name = "inter_floor";
        settings.interstitialConfig.loadInfo.enabled = true;
        // Initialising with mediator max and the enabled unit inter_floor sets up
        // AdDispatch.interstitial for loadtwo.
        AdDispatch.initAdSDK(activity, settings, new AdRevenueCallback() {
            @Override public void onResult(Boolean success, String countryCode) { }
            @Override public void onAdClosed(AdSdkSettings adInfo) { }
            @Override public void onAdPaid(AdSdkSettings adInfo) { }
        });
        events.clear();
        AdDispatch.interstitial.loadtwo(activity, RecordingListeners.load(events));
        // One second of looper time lets the load and its callback run; the events must then hold
        // only loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[loaded]", events.toString());
        Field implField = MaxInterstitialAd.class.getDeclaredField("impl");
        implField.setAccessible(true);
        // Reads MAX's internal impl of the manager's current ad, then its extraParameters map. A
        // key that was never set would read as "null" through String.valueOf, which is distinct
        // from the "0" of a cleared floor.
        Object impl = implField.get(adField().get(TwoOrnInterstitialAdMaxManager.getInstance()));
        Field params = impl.getClass().getDeclaredField("extraParameters");
        params.setAccessible(true);
        return String.valueOf(((Map<?, ?>) params.get(impl)).get("jC7Fp"));
    }

    @Before
    public void startAds() throws Exception {
        heldAd = adField().get(TwoOrnInterstitialAdMaxManager.getInstance());
        reqState = ConfigManager.getInstance().getBannerReqState();
        extraAbtest = AbtestConfig.isExtraAbtest;
        threshold = EcpmThresholdConfig.interstitialEcpmThreshold;
        // The last eCPM is stored per priority score, so the current score is read once and the
        // same key is used to save, set and restore it.
        score = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
        lastEcpm = AdConfigStore.getInterLastEcpm(score);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bid of 20 is above every floor the cases ask for (12 at most), so each load fills.
        MaxStandInNetwork.setBid("inter_floor", 20.0);
        // A last eCPM of 4 is the base every floor here is worked from.
        AdConfigStore.setInterLastEcpm(score, 4.0);
    }

    @After
    public void restore() throws Exception {
        reset();
        // the destroyed ad object is not the next start's: the manager gets back the one it held
        adField().set(TwoOrnInterstitialAdMaxManager.getInstance(), heldAd);
        ConfigManager.getInstance().setBannerReqState(reqState);
        AbtestConfig.isExtraAbtest = extraAbtest;
        EcpmThresholdConfig.interstitialEcpmThreshold = threshold;
        AdConfigStore.setInterLastEcpm(score, lastEcpm);
        // An empty switch section and an empty business threshold leave no threshold configured
        // for the next test.
        parseExtra("{\"extra_threshold_switch\":{\"interstitial\":{}}}");
        EcpmThresholdHelper.parseBusinessEcpmThreshold(new JSONObject());
    }

    @Test
    public void theThresholdSectionDecidesTheSecondUnitsFloor() throws Exception {
        ConfigManager.getInstance().setBannerReqState("fs81008");
        // last eCPM 4 at or above the threshold 3: the show-count factor 3.0 gives a floor of 12
        parseExtra("{\"abeach_is_extra_business_82003\":{\"interstitial\":"
                + "{\"is_extra_abtest\":\"is_extra_82003\",\"is_ecpm_threshold\":3}}}");
        assertEquals("12.0", floorOfLoadTwo(activity));

        // below the threshold 5: the low factor (none configured) clears the floor
        parseExtra("{\"abeach_is_extra_business_82003\":{\"interstitial\":"
                + "{\"is_extra_abtest\":\"is_extra_82003\",\"is_ecpm_threshold\":5}}}");
        assertEquals("0", floorOfLoadTwo(activity));
    }

    /**
     * extra_threshold_switch opens the business_ecpm_threshold for the auto-load corridor: below
     * it the floor factor is the low one (none), while closed the floor is 1.5 x the last eCPM.
     */
    @Test
    public void theThresholdSwitchSectionOpensTheServersThreshold() throws Exception {
        ConfigManager.getInstance().setBannerReqState("fs77043");
        JSONObject insert = new JSONObject();
        // The same insert threshold 5 goes in all four hour ranges, so the result does not depend
        // on which range applies.
        for (String hours : new String[] {"in_24h", "24_168h", "168_744h", "out_744h"}) {
            insert.put(hours, new JSONObject().put("insert_threshold", 5));
        }
        AdConfigParser.parseAdInfo(new JSONObject().put("ad_info", new JSONObject()
                .put("business_ecpm_threshold", new JSONObject().put("insert", insert))));

        parseExtra("{\"extra_threshold_switch\":{\"interstitial\":"
                + "{\"base_abtest\":\"fs77034\",\"is_threshold_switch\":0}}}");
        // With the switch closed (0), the floor is 4 x 1.5 = 6.0.
        assertEquals("6.0", floorOfLoadTwo(activity));

        parseExtra("{\"extra_threshold_switch\":{\"interstitial\":"
                + "{\"base_abtest\":\"fs77034\",\"is_threshold_switch\":1}}}");
        // With the switch open (1), threshold 5 applies. Last eCPM 4 is below it, so the low
        // factor, none configured, gives a floor of 0.
        assertEquals("0", floorOfLoadTwo(activity));
    }
}
