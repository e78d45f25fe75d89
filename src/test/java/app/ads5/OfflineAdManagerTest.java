/*
 * Loads an ADX interstitial through JsCallJava from the local ADX server, shows it, plays it to
 * the end and closes it. The test then checks the two callbacks that reach the game's JavaScript.
 */
package app.ads5;

import static org.cocos2dx.javascript.EvaluatedJs.jsAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hs.adx.ad.api.LocalAdxServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsCallJava;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The own ADX interstitial the game loads from the ADX ad server and shows through JsCallJava. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAdManagerTest {

    @Test
    public void theAdxInterstitialLoadsShowsAndTellsJsItsStages() throws Exception {
        ActivityController<AppActivity> activity = Robolectric.buildActivity(AppActivity.class).setup();

        LocalAdxServer.start();
        JsCallJava.callNativeAdxInterAdLoad("{\"scene\":\"s2\"}");
        // Blocks until the ad reports itself loaded, and the assert after it states that condition
        // explicitly.
        LocalAdxServer.await(JsCallJava::getNativeAdxInterAdIsLoaded);
        assertTrue(JsCallJava.getNativeAdxInterAdIsLoaded());
        List<String> js = jsAfter(Duration.ofSeconds(3), () -> {
            JsCallJava.callNativeAdxInterAdShow("{\"scene\":\"s2\"}");
            LocalAdxServer.playToEndAndClose(LocalAdxServer.openShownAd());
        });
        // Exactly two messages are expected: the impression first, then the close.
        assertEquals(js.toString(), 2, js.size());
        assertTrue(js.get(0), js.get(0).contains("\"scene\":\"s2\",\"adType\":\"interAd\",\"stage\":\"adImpression\""));
        // an interstitial pays no reward: its close reports result 0
        assertTrue(js.get(1), js.get(1).contains("\"result\":\"0\",\"adType\":\"interAd\",\"stage\":\"adClosed\""));
        // the close reloads: its ad lands here, not in the next test's fresh manager
        LocalAdxServer.await(JsCallJava::getNativeAdxInterAdIsLoaded);

        // Tears the activity down and runs the remaining main-looper tasks, so nothing is left for
        // later tests.
        activity.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
