/*
 * Helps tests start the game's ads. An instance from saveAdStatics captures, in its field
 * initialisers, the statics an ad start overwrites, and restore or restoreAbtest writes them back.
 * The static helpers start an AppActivity and feed a server ad_info through its private parser or
 * straight into getAdConfigFromAdInfo. They then run initADConfig and advance the main looper with
 * idle so delayed SDK work runs. A test saves before it starts ads, then loads or shows
 * interstitials, and restores afterwards.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;
import app.interstitial.AdLoadListener2;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;

import manager.AdDispatch;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the game's ad start from a server ad_info, with the ad statics that start sets saved and put back,
 * or from settings naming the MAX units, and the interstitial's load.
 */
public final class ServerAdStart {

    /**
     * Field initialisers run in the private constructor, so each value is the one current when
     * saveAdStatics is called. Saving after an ad start would capture that start's values.
     */
    private final String abtest = AppActivity.abtest;
    private final String mediationPlatform = DemokApplication.mediationPlatform;
    private final String maxInterstitialId = AppActivity.maxInterstitialId;
    private final String maxRewardId = AppActivity.maxRewardId;
    private final String maxBannerId = AppActivity.maxBannerId;
    private final String serverInterstitialIds = DynamicAdunitConfig.getServerInterstitialAdunitIds();
    private final String serverRewardIds = DynamicAdunitConfig.getServerRvAdunitIds();

    private ServerAdStart() {
    }

    /**
     * Saves the statics an ad start sets: AppActivity's abtest and MAX units, DemokApplication.mediationPlatform
     * and the server's interstitial and rewarded unit lists.
     */
    public static ServerAdStart saveAdStatics() {
        return new ServerAdStart();
    }

    /** Puts back the saved abtest alone (for a test that shows its leftover ads outside its split). */
    public void restoreAbtest() {
        AppActivity.abtest = abtest;
    }

    /** Puts back every saved static. */
    public void restore() {
        AppActivity.abtest = abtest;
        DemokApplication.mediationPlatform = mediationPlatform;
        AppActivity.maxInterstitialId = maxInterstitialId;
        AppActivity.maxRewardId = maxRewardId;
        AppActivity.maxBannerId = maxBannerId;
        // Passes back, through the setters, the strings the server-list getters returned.
        DynamicAdunitConfig.setAllowDynamicAdunitIds(serverInterstitialIds);
        DynamicAdunitConfig.setAllowDynamicAdunitIdsByVideo(serverRewardIds);
    }

    /** Starts AppActivity (created, started, resumed) and returns it. */
    public static AppActivity openActivity() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Returns AppActivity.app, the instance the start registered there, not the built
        // controller's activity.
        return AppActivity.app;
    }

    /** The server's reply {"ad_info": adInfo}, parsed as AppActivity parses it (its private parseAdInfo). */
    public static void parseServerReply(AppActivity app, JSONObject adInfo) throws Exception {
        // Looked up by name and both parameter types, so a rename makes getDeclaredMethod throw
        // NoSuchMethodException. The full reply wraps adInfo under ad_info, and adInfo itself is
        // the second argument.
        Method parse = AppActivity.class.getDeclaredMethod("parseAdInfo", JSONObject.class, JSONObject.class);
        parse.setAccessible(true);
        parse.invoke(app, new JSONObject().put("ad_info", adInfo), adInfo);
    }

    /** The server's reply parsed as AppActivity parses it, then the ad start, then the main looper run on. */
    public static void startAdsFromServerReply(AppActivity app, JSONObject adInfo) throws Exception {
        parseServerReply(app, adInfo);
        // initADConfig runs after the parse so it reads the config the parse set.
        app.initADConfig();
        idle();
    }

    /** The ad_info applied as it is (getAdConfigFromAdInfo), then the ad start, then the main looper run on. */
    public static void startAdsFromAdInfo(AppActivity app, JSONObject adInfo) throws InterruptedException {
        app.getAdConfigFromAdInfo(adInfo);
        app.initADConfig();
        idle();
    }

    /** The ad start from settings with MAX mediating these units (initADSDKByADCofig), its network bidding the interstitial's bid. */
    public static void startMax(String interstitialUnit, String rewardUnit, double interstitialBid) {
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.interstitialConfig.loadInfo.name = interstitialUnit;
        settings.rewardConfig.loadInfo.name = rewardUnit;
        // The bid is set before the SDK start so the network already holds it for this
        // interstitial unit.
        MaxStandInNetwork.setBid(interstitialUnit, interstitialBid);
        AppActivity.app.initADSDKByADCofig(settings);
    }

    /** The one interstitial's load (AdDispatch.interstitial.loadone) run to its end; its callbacks are the ad's own. */
    public static void loadInterstitial() {
        // jsAfter wraps the load. The listener's empty callbacks leave the outcome to the ad's own
        // callbacks.
        EvaluatedJs.jsAfter(() -> AdDispatch.interstitial.loadone(AppActivity.app, new AdLoadListener2() {
            @Override public void onLoaded(AdSdkSettings c) { }
            @Override public void onError(String adUnitId, String message) { }
        }));
    }

    /** Runs the main looper on for 20 s in 2 s steps, with a short real wait after each for the SDK threads. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // idleFor advances the looper clock by 2 s and runs posts due in that time. Ten steps
            // cover 20 s of scheduled work in about 0.5 s of real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(50);
        }
    }

    /** Shows the interstitials left ready (at most 3), as the game's level end does, so none stays for the next test. */
    public static void showLeftoverInterstitials() throws InterruptedException {
        // Stops when no interstitial is ready or after 3 shows, so reloads that keep one ready
        // can't loop forever. Each show is idled so its close settles.
        for (int i = 0; i < 3 && AppActivity.getReadyByAdType("inter"); i++) {
            AppActivity.showInterstitialReal("4", "level_end");
            idle();
        }
    }

    /** The ad unit ids of these ads, in order. */
    public static List<String> units(List<AdConfig2> ads) {
        List<String> ids = new ArrayList<>();
        for (AdConfig2 ad : ads) {
            // Keeps the ads' order and any duplicate ids; an empty list gives an empty result.
            ids.add(ad.adUnitId);
        }
        return ids;
    }
}
