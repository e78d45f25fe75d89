/*
 * Covers JsCallJava's ADX shows in edge cases. These are a second interstitial show while the
 * first is on screen, shows with the device offline where unit 1135 serves, a cross ad shown after
 * MAX has loaded, and reward shows with nothing ready. Before each test the SDK's cache map is
 * emptied and OfflineAdManager's instance fields are reset. Each test then sets up AppActivity,
 * drives shows through the local ADX server, and reads the JavaScript that was sent or the tracker
 * records. Tests that take the network away put it back and destroy the activity at the end, so
 * the next test sees an online device.
 */
package app.ads5;

import static org.cocos2dx.javascript.EvaluatedJs.jsAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.hs.adx.ad.api.LocalAdxServer;
import com.hs.adx.ad.core.AdCacheManager;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.zaldetec.juggle.datareport.core.HSTracker;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsCallJava;
import org.cocos2dx.javascript.ServerAdStart;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The game's ADX shows with no ad ready, the interstitial offline, where the offline unit serves, and
 * a cross ad's revenue at the eCPM it was shown at.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineAdShowTest {

    /** The manager and the SDK's ad cache are one per process: they start afresh, as in a new process. */
    @Before
    public void freshManager() throws Exception {
        // cachedAds is read by reflection and cleared in place, so the singleton keeps its map but
        // holds no ads.
        Field cached = AdCacheManager.class.getDeclaredField("cachedAds");
        cached.setAccessible(true);
        ((Map<?, ?>) cached.get(AdCacheManager.getInstance())).clear();
        for (Field field : OfflineAdManager.class.getDeclaredFields()) {
            // Static and final fields are left alone. Booleans become false, strings become empty
            // and all other fields become null, since a primitive field cannot take null.
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(OfflineAdManager.getInstance(), field.getType() == boolean.class ? (Object) false
                        : field.getType() == String.class ? "" : null);
            }
        }
    }

    @Test
    public void aShowBeforeTheNextAdHasLoadedFailsToTheGameAndOfflineTheOfflineUnitShows() throws Exception {
        ActivityController<AppActivity> activity = Robolectric.buildActivity(AppActivity.class).setup();
        LocalAdxServer.start();
        JsCallJava.callNativeAdxInterAdLoad("{\"scene\":\"s3\"}");
        // the online unit and the offline one (what a show with no activity checks)
        LocalAdxServer.await(() -> JsCallJava.getNativeAdxInterAdIsLoaded()
                && OfflineAdManager.getInstance().isInterstitialReady(null));
        // the first show takes the loaded ad; the second comes while it is on screen, before its
        // close has reloaded
        List<String> js = jsAfter(Duration.ofSeconds(3), () -> {
            JsCallJava.callNativeAdxInterAdShow("{\"scene\":\"s3\"}");
            // Opened before the second show, so that show arrives while the first ad is still on
            // screen.
            ActivityController<FullScreenActivity> shown = LocalAdxServer.openShownAd();
            JsCallJava.callNativeAdxInterAdShow("{\"scene\":\"s4\"}");
            LocalAdxServer.playToEndAndClose(shown);
        });
        // The second show fails at once with result -1 under its own scene, s4.
        assertTrue(js.toString(), js.contains(
                "window.adxAdCallback('{\"scene\":\"s4\",\"adType\":\"interAd\",\"stage\":\"adShowError\",\"result\":\"-1\"}')"));

        // offline, the offline unit 1135 loaded with the online one serves the show
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be put back at the end.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        js = jsAfter(Duration.ofSeconds(3), () -> {
            JsCallJava.callNativeAdxInterAdShow("{\"scene\":\"s5\"}");
            LocalAdxServer.playToEndAndClose(LocalAdxServer.openShownAd());
        });
        // The first message is the impression, and it names unit 1135.
        assertTrue(js.toString(), js.get(0).contains("\"stage\":\"adImpression\",\"adUnitId\":\"1135\""));

        shadowOf(cm).setActiveNetworkInfo(online);
        activity.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOfflineInterstitialOnceShownIsLoadedAgainByTheGamesNextLoad() throws Exception {
        ActivityController<AppActivity> activity = Robolectric.buildActivity(AppActivity.class).setup();
        LocalAdxServer.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Two rounds: the second shows that after 1135 has been shown once, the next load makes it
        // ready again.
        for (String scene : new String[] {"s9", "s10"}) {
            // Each round is online for the load and offline for the show.
            shadowOf(cm).setActiveNetworkInfo(online);
            JsCallJava.callNativeAdxInterAdLoad("{\"scene\":\"" + scene + "\"}");
            LocalAdxServer.await(() -> OfflineAdManager.getInstance().isInterstitialReady(null));
            // offline, the offline unit 1135 serves the show; once shown, the next load loads it again
            shadowOf(cm).setActiveNetworkInfo(null);
            List<String> js = jsAfter(Duration.ofSeconds(3), () -> {
                JsCallJava.callNativeAdxInterAdShow("{\"scene\":\"" + scene + "\"}");
                LocalAdxServer.playToEndAndClose(LocalAdxServer.openShownAd());
            });
            assertTrue(js.toString(), js.get(0).contains("\"stage\":\"adImpression\",\"adUnitId\":\"1135\""));
        }

        shadowOf(cm).setActiveNetworkInfo(online);
        activity.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCrossInterstitialShownInPlaceOfMaxReportsTheMaxEcpmAsItsRevenue() throws Exception {
        ActivityController<AppActivity> activity = Robolectric.buildActivity(AppActivity.class).setup();
        // MAX starts with inter_cross and rv_cross at 3.0, the top eCPM that the cross ad's
        // revenue is taken from.
        ServerAdStart.startMax("inter_cross", "rv_cross", 3.0);
        ServerAdStart.loadInterstitial();
        LocalAdxServer.start();
        // Set before the load, so the ADX interstitial loaded next is the cross one.
        LocalAdxServer.crossAd = true;
        JsCallJava.callNativeAdxInterAdLoad("{\"scene\":\"s8\"}");
        LocalAdxServer.await(JsCallJava::getNativeAdxInterAdIsLoaded);
        jsAfter(Duration.ofSeconds(3), () -> {
            JsCallJava.callNativeAdxInterAdShow("{\"scene\":\"s8\"}");
            LocalAdxServer.playToEndAndClose(LocalAdxServer.openShownAd());
        });
        JSONObject revenue = null;
        // The loop keeps the last cross revenue event it finds, so the newest one is checked.
        for (JSONObject r : HSTracker.getInstance().getRecords()) {
            if ("adx_sdk_ad_revenue_cross".equals(r.optString("#event_name"))) {
                revenue = r.getJSONObject("properties");
            }
        }
        // shown at the top MAX eCPM, 3.0: 0.003 per impression
        assertEquals(String.valueOf(revenue), 0.003, revenue.getDouble("revenue"), 1e-9);

        // the close's reload lands here, and the MAX ad is shown, so none is left to the next test
        LocalAdxServer.await(JsCallJava::getNativeAdxInterAdIsLoaded);
        jsAfter(() -> AppActivity.showInterstitialReal("4", "level_end"));
        activity.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRewardShowWithNoAdReadyFailsToTheGame() {
        ActivityController<AppActivity> activity = Robolectric.buildActivity(AppActivity.class).setup();
        // in a fresh process no reward json is stored yet; the second show never finds an ad ready
        List<String> js = jsAfter(Duration.ofSeconds(3), () -> {
            JsCallJava.callNativeAdxRewardAdShow("{\"scene\":\"s6\"}");
            JsCallJava.callNativeAdxRewardAdShow("{\"scene\":\"s7\"}");
        });
        // The s7 show fails with result -1. Its key order differs from the interstitial error, and
        // the exact string is matched.
        assertTrue(js.toString(), js.contains(
                "window.adxAdCallback('{\"scene\":\"s7\",\"adType\":\"rewardAd\",\"result\":\"-1\",\"stage\":\"adShowError\"}')"));
        activity.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
