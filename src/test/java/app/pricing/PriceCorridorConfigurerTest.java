package app.pricing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.state.DynamicAdunitConfig;
import app.reward.MaxRewardAdManager2;

import com.applovin.impl.mediation.MaxStandInNetwork;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import strategy.DynamicConfigStrategyParse;

import java.time.Duration;

/**
 * Price corridors per A/B group (PriceCorridorConfigurer.setPriceCorridorsByPlan53 from
 * AppActivity's revenue callback): in the bx5501jkc group, with the server's price-corridor switch
 * on, a rewarded ad paid on the first of the server's rewarded units sets that unit's manager
 * (MaxRewardAdManager2, "pa") a ceiling of 2x its eCPM; with a single rewarded unit (no dynamic
 * unit list) the corridor stays unset.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceCorridorConfigurerTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(50);
        }
    }

    /** Starts the game in the group with these rewarded units, pays one rewarded ad, returns the pa ceiling. */
    private static double ceilingAfterAPaidReward(String group, String rewardUnits) throws Exception {
        String abtest = AppActivity.abtest;
        String platform = DemokApplication.unusedExtra;
        String inter = AppActivity.maxInterstitialId;
        String reward = AppActivity.maxRewardId;
        String banner = AppActivity.maxBannerId;
        String interIds = DynamicAdunitConfig.getServerInterstitialAdunitIds();
        String rewardIds = DynamicAdunitConfig.getServerRvAdunitIds();
        boolean corridors = DynamicConfigStrategyParse.isPriceCorridors;
        double ceiling = MaxRewardAdManager2.getInstance().floorPriceL;
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity app = AppActivity.app;
        try {
            app.getAdConfigFromAdInfo(new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"" + group + "\","
                    + "\"dynamic_config\":{\"dynamic_intersititial\":{\"is_set_price_corridors\":\"1\"}},"
                    + "\"insert\":{\"adunit\":\"pc_i\",\"keywords\":[]},"
                    + "\"banner\":{\"adunit\":\"pc_b\",\"banner_events\":\"\",\"keywords\":[]},"
                    + "\"reward\":{\"adunit\":\"" + rewardUnits + "\",\"keywords\":[]}}"));
            app.initADConfig();
            MaxStandInNetwork.setBid("pc_r0", 3.0);
            idle();
            MaxRewardAdManager2.getInstance().floorPriceL = -1;
            AppActivity.showReward();
            idle();
            AppActivity.callNativeAd("{\"type\":\"5\",\"param\":\"level_end\"}");
            idle();
            return MaxRewardAdManager2.getInstance().floorPriceL;
        } finally {
            AppActivity.abtest = abtest;
            for (int i = 0; i < 3 && AppActivity.getReadyByAdType("reward"); i++) {
                AppActivity.callNativeAd("{\"type\":\"5\",\"param\":\"level_end\"}");
                idle();
            }
            DemokApplication.unusedExtra = platform;
            AppActivity.maxInterstitialId = inter;
            AppActivity.maxRewardId = reward;
            AppActivity.maxBannerId = banner;
            DynamicAdunitConfig.setAllowDynamicAdunitIds(interIds);
            DynamicAdunitConfig.setAllowDynamicAdunitIdsByVideo(rewardIds);
            DynamicConfigStrategyParse.isPriceCorridors = corridors;
            MaxRewardAdManager2.getInstance().floorPriceL = ceiling;
        }
    }

    @Test
    public void aRewardPaidOnTheFirstUnitGetsA2xCeilingInTheBx5501jkcGroup() throws Exception {
        // paid 0.003 a view: eCPM 3, ceiling 2 x 3
        assertEquals(6.0, ceilingAfterAPaidReward("bx5501jkc", "pc_r0,pc_r1"), 1e-9);
    }

    @Test
    public void withASingleRewardedUnitTheCorridorStaysUnset() throws Exception {
        assertEquals(-1.0, ceilingAfterAPaidReward("bx5501jkc", "pc_r0"), 0.0);
    }
}
