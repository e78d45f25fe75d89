package ad.loader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.interstitial.admob.AdmobInterstitialManager;
import ad.interstitial.admob.AdmobInterstitialManager2;
import ad.interstitial.admob.InterstitialAdManager;
import ads.admob.AdmobRewardAd;
import ads.admob.AdmobRewardAd2;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * The game's preloads on the AdMob platform: showLoadReal and showRewardReal load the AdMob
 * interstitial and rewarded units (AdLoaders); JS is told the rewarded ad is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(50);
        }
    }

    @Test
    public void theAdmobPreloadsLoadBothUnitsAndTellJs() throws Exception {
        String abtest = AppActivity.abtest;
        String platform = DemokApplication.platform;
        String unused = DemokApplication.unusedExtra;
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity act = AppActivity.app;
        try {
            // the server's ad_info picks AdMob
            act.getAdConfigFromAdInfo(new JSONObject("{\"ad_platform\":\"2\",\"abtest\":\"bx0001\"}"));
            act.initADConfig();
            idle();
            int seen = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
            AppActivity.showLoadReal();
            idle();
            AppActivity.showRewardReal();
            idle();
            List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
            List<String> js = all.subList(seen, all.size());
            assertTrue(js.toString(), js.contains("window.rewardCallback('reward')"));
            assertTrue(AdmobInterstitialManager2.getInstance().isReady());
            assertTrue(AdmobRewardAd.getInstance().isReady());
        } finally {
            // the cached AdMob ads are shown, so none is left for later starts
            for (int i = 0; i < 3 && (AdmobRewardAd.getInstance().isReady() || AdmobRewardAd2.getInstance().isReady()); i++) {
                AppActivity.callNativeAd("{\"type\":\"5\",\"param\":\"p\"}");
                idle();
            }
            for (int i = 0; i < 3 && (AdmobInterstitialManager2.getInstance().isReady()
                    || InterstitialAdManager.getInstance().isReady11() || AdmobInterstitialManager.getInstance().isReady9()); i++) {
                AppActivity.showInterstitialReal("4", "p");
                idle();
            }
            AppActivity.abtest = abtest;
            DemokApplication.setPlatform(platform);
            DemokApplication.unusedExtra = unused;
        }
    }
}
