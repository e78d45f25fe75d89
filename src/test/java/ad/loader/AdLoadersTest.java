/*
 * Checks that when the server's ad_info picks AdMob, the game's interstitial and rewarded preloads
 * leave both AdMob units ready and send the rewarded-ready callback to JS. The test counts the JS
 * strings already evaluated so that it only inspects strings produced after that point. It then
 * drives the two preload entry points with idle() after each. In finally it drains every cached
 * AdMob ad and restores the split and platform fields, because those statics and singletons are
 * shared across tests.
 */
package ad.loader;

import static org.cocos2dx.javascript.ServerAdStart.idle;
import static org.junit.Assert.assertTrue;

import ad.interstitial.admob.AdmobInterstitialManager;
import ad.interstitial.admob.AdmobInterstitialManager2;
import ad.interstitial.admob.InterstitialAdManager;
import ads.admob.AdmobRewardAd;
import ads.admob.AdmobRewardAd2;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.ServerAdStart;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The game's preloads on the AdMob platform: showLoadReal and showRewardReal load the AdMob
 * interstitial and rewarded units (AdLoaders); JS is told the rewarded ad is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {

    @Test
    public void theAdmobPreloadsLoadBothUnitsAndTellJs() throws Exception {
        String abtest = AppActivity.abtest;
        String platform = DemokApplication.platform;
        String mediationPlatform = DemokApplication.mediationPlatform;
        AppActivity act = ServerAdStart.openActivity();
        try {
            // the server's ad_info picks AdMob
            ServerAdStart.startAdsFromAdInfo(act, new JSONObject("{\"ad_platform\":\"2\",\"abtest\":\"bx0001\"}"));
            // The bridge's list covers the whole JVM run, so only entries added after this count
            // belong to this test.
            int seen = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
            AppActivity.showLoadReal();
            idle();
            AppActivity.showRewardReal();
            idle();
            List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
            List<String> js = all.subList(seen, all.size());
            assertTrue(js.toString(), js.contains("window.rewardCallback('reward')"));
            // Only the second interstitial manager and the first rewarded ad are asserted ready;
            // the other managers are only drained below.
            assertTrue(AdmobInterstitialManager2.getInstance().isReady());
            assertTrue(AdmobRewardAd.getInstance().isReady());
        } finally {
            // the cached AdMob ads are shown, so none is left for later starts
            for (int i = 0; i < 3 && (AdmobRewardAd.getInstance().isReady() || AdmobRewardAd2.getInstance().isReady()); i++) {
                // Asks the native side for a type "5" ad, which here consumes a ready rewarded ad.
                AppActivity.callNativeAd("{\"type\":\"5\",\"param\":\"p\"}");
                idle();
            }
            // Each drain loop runs at most three times, so a unit that stays ready cannot hang
            // teardown.
            for (int i = 0; i < 3 && (AdmobInterstitialManager2.getInstance().isReady()
                    || InterstitialAdManager.getInstance().isReady() || AdmobInterstitialManager.getInstance().isReady()); i++) {
                AppActivity.showInterstitialReal("4", "p");
                idle();
            }
            // Restored last, so the drain shows above still run under the AdMob platform this test
            // picked.
            AppActivity.abtest = abtest;
            DemokApplication.setPlatform(platform);
            DemokApplication.mediationPlatform = mediationPlatform;
        }
    }
}
