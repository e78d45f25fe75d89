/*
 * Starts AppActivity, initialises MAX ads through initADSDKByADCofig, and checks that the game's
 * rewarded and interstitial shows answer JS with result 1 for the level_end scene. Each load is
 * run through jsAfter first, so the show that follows finds a cached ad, and jsAfter hands back
 * the evaluated JS strings that the asserts search. The ADX rewarded ad is then loaded from
 * LocalAdxServer, shown in FullScreenActivity and played to its end, and it must answer through
 * window.adxAdCallback. Finally the activity is torn down.
 */
package manager;

import static org.cocos2dx.javascript.EvaluatedJs.jsAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.reward.RewardAdListener;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.hs.adx.ad.api.LocalAdxServer;
import com.hs.adx.hella.activity.FullScreenActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsCallJava;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The game's ad calls answered to JS: AppActivity starts the ads and shows them through AdDispatch. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsFromJsTest {

    /**
     * A prefix only, because the reply may carry more fields after result, so matches use
     * startsWith.
     */
    private static final String COMPLETED = "window.adCallback('{\"custom\":\"level_end\",\"result\":\"1\"";

    @Test
    public void theGamesAdShowsAnswerJsWithTheirResult() throws Exception {
        ActivityController<AppActivity> activity = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity app = AppActivity.app;
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.interstitialConfig.loadInfo.name = "inter_a";
        settings.rewardConfig.loadInfo.name = "rv_a";
        MaxStandInNetwork.setBid("rv_a", 5.0);
        MaxStandInNetwork.setBid("inter_a", 3.0);
        app.initADSDKByADCofig(settings);
        shadowOf(Looper.getMainLooper()).idle();
        // The JS-facing init check answers the string "true" once initialisation has run on the
        // looper.
        assertEquals("true", AppActivity.callNativeInitAdSdk());

        // The load's own callbacks are ignored. Only the show answer that follows is checked.
        jsAfter(() -> AdDispatch.reward.load(app, new RewardAdListener() {
            @Override public void onLoadFail(String id, String msg) { }
            @Override public void onLoadSuccess(AdSdkSettings c) { }
        }));
        List<String> js = jsAfter(() -> AppActivity.callNativeAd("{\"type\":\"5\",\"param\":\"level_end\"}"));
        assertTrue(js.toString(), js.stream().anyMatch(s -> s.startsWith(COMPLETED)));

        jsAfter(() -> AdDispatch.interstitial.loadone(app, new AdLoadListener2() {
            @Override public void onLoaded(AdSdkSettings c) { }
            @Override public void onError(String adUnitId, String message) { }
        }));
        js = jsAfter(() -> AppActivity.showInterstitialReal("4", "level_end"));
        assertTrue(js.toString(), js.stream().anyMatch(s -> s.startsWith(COMPLETED)));

        // the own ADX rewarded ad the game loads from the ADX ad server and shows in the SDK's
        // full-screen activity through JsCallJava; watched to its end, it pays the reward
        LocalAdxServer.start();
        JsCallJava.callNativeAdxRewardAdLoad("{\"scene\":\"s1\"}");
        // await is given the loaded check, so the assert after it runs only once the ad from the
        // local server has been waited for.
        LocalAdxServer.await(JsCallJava::getNativeAdxRewardAdIsLoaded);
        assertTrue(JsCallJava.getNativeAdxRewardAdIsLoaded());
        // The count of evaluated strings before the show marks where this show's scripts start, so
        // earlier adCallback replies cannot satisfy the check.
        int seen = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
        JsCallJava.callNativeAdxRewardAdShow("{\"scene\":\"s1\"}");
        ActivityController<FullScreenActivity> ad = LocalAdxServer.openShownAd();
        assertNotNull("no FullScreenActivity started", ad);
        LocalAdxServer.playToEndAndClose(ad);
        js = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        js = js.subList(seen, js.size());
        // The exact script expected: scene s1, result 1, adType rewardAd, at stage adClosed.
        assertTrue(js.toString(), js.contains("window.adxAdCallback('{\"scene\":\"s1\",\"result\":\"1\",\"adType\":\"rewardAd\",\"stage\":\"adClosed\"}')"));

        // the game closes: its ads are torn down with the activity
        activity.pause().stop().destroy();
        // Runs the teardown that destroy posted. Nothing is asserted after it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
