package ad.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.state.DynamicAdunitConfig;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;

import com.applovin.impl.mediation.MaxStandInNetwork;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The game's eCPM read (callNativeGetMaxEcpm) in a group whose preload fills two interstitial
 * managers: AdController's getEcpmInfo asks AdPlayUtil for each manager's placement eCPM and picks
 * the highest (randomAdByRatio).
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlayUtilTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(50);
        }
    }

    @Test
    public void theMaxEcpmReadPicksTheHigherOfTheTwoLoadedManagers() throws Exception {
        String abtest = AppActivity.abtest;
        String platform = DemokApplication.unusedExtra;
        String inter = AppActivity.maxInterstitialId;
        String reward = AppActivity.maxRewardId;
        String banner = AppActivity.maxBannerId;
        String interIds = DynamicAdunitConfig.getServerInterstitialAdunitIds();
        String rewardIds = DynamicAdunitConfig.getServerRvAdunitIds();
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity app = AppActivity.app;
        try {
            // the bidding manager loads the first unit, the "two" manager the third
            MaxStandInNetwork.setBid("pu_i0", 5.0);
            MaxStandInNetwork.setBid("pu_i2", 3.0);
            // the server's ad_info puts the user in the bx6128other split and names the units
            app.getAdConfigFromAdInfo(new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"bx6128other\","
                    + "\"insert\":{\"adunit\":\"pu_i0,pu_i1,pu_i2\",\"keywords\":[]},"
                    + "\"banner\":{\"adunit\":\"pu_b\",\"banner_events\":\"\",\"keywords\":[]},"
                    + "\"reward\":{\"adunit\":\"pu_r0\",\"keywords\":[]}}"));
            app.initADConfig();
            idle();
            AppActivity.showLoadReal();
            idle();
            assertTrue(MaxInterstitialManager2.getInstance().isReady3());
            assertTrue(TwoOrnInterstitialAdMaxManager.getInstance().isAdReady());
            assertEquals("{\"max_ecpm\":5,\"adn\":\"pu_i0\"}", AppActivity.callNativeGetMaxEcpm("1"));
        } finally {
            for (int i = 0; i < 3 && AppActivity.getReadyByAdType("inter"); i++) {
                AppActivity.showInterstitialReal("4", "level_end");
                idle();
            }
            // the game's shows take the bidding manager's ad; the "two" manager's ad is dropped
            TwoOrnInterstitialAdMaxManager.getInstance().destroyAd();
            AppActivity.abtest = abtest;
            DemokApplication.unusedExtra = platform;
            AppActivity.maxInterstitialId = inter;
            AppActivity.maxRewardId = reward;
            AppActivity.maxBannerId = banner;
            DynamicAdunitConfig.setAllowDynamicAdunitIds(interIds);
            DynamicAdunitConfig.setAllowDynamicAdunitIdsByVideo(rewardIds);
        }
    }
}
