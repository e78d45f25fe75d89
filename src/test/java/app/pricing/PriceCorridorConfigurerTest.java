/*
 * Tests the reward ceiling from start to finish in one helper. It saves static state, opens the
 * activity, feeds an ad-config reply with the group and the rewarded unit list, initialises the
 * ads, sets a bid on the first unit, shows and ends a rewarded ad, and reads back the manager's
 * ceiling. The finally block undoes everything, including any ad still ready, so the two tests do
 * not affect each other.
 */
package app.pricing;

import static org.cocos2dx.javascript.ServerAdStart.idle;
import static org.junit.Assert.assertEquals;

import app.reward.MaxRewardAdManager2;

import com.applovin.impl.mediation.MaxStandInNetwork;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ServerAdStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import strategy.DynamicConfigStrategyParse;

/**
 * Price corridors per A/B group (PriceCorridorConfigurer.setPriceCorridorsByPlan53 from
 * AppActivity's revenue callback): in the bx5501jkc group, with the server's price-corridor switch
 * on, a rewarded ad paid on the first of the server's rewarded units sets that unit's manager
 * (MaxRewardAdManager2, "pa") a ceiling of 2x its eCPM; with a single rewarded unit (no dynamic
 * unit list) the corridor stays unset.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceCorridorConfigurerTest {

    /** Starts the game in the group with these rewarded units, pays one rewarded ad, returns the pa ceiling. */
    private static double ceilingAfterAPaidReward(String group, String rewardUnits) throws Exception {
        // Snapshot of the ad statics, the corridor switch and the ceiling, written back in finally
        // whether the test passes or fails.
        ServerAdStart statics = ServerAdStart.saveAdStatics();
        boolean corridors = DynamicConfigStrategyParse.isPriceCorridors;
        double ceiling = MaxRewardAdManager2.getInstance().currentCeilingPrice;
        AppActivity app = ServerAdStart.openActivity();
        try {
            // The reply sets ad_platform "1", the group under "abtest", the price-corridor switch
            // on under dynamic_config, and the rewarded units as one comma-separated "adunit"
            // string, e.g. "pc_r0,pc_r1".
            app.getAdConfigFromAdInfo(new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"" + group + "\","
                    + "\"dynamic_config\":{\"dynamic_intersititial\":{\"is_set_price_corridors\":\"1\"}},"
                    + "\"insert\":{\"adunit\":\"pc_i\",\"keywords\":[]},"
                    + "\"banner\":{\"adunit\":\"pc_b\",\"banner_events\":\"\",\"keywords\":[]},"
                    + "\"reward\":{\"adunit\":\"" + rewardUnits + "\",\"keywords\":[]}}"));
            app.initADConfig();
            // Only pc_r0, the first unit, gets a bid of 3.0, so the paid rewarded ad comes from
            // the first unit.
            MaxStandInNetwork.setBid("pc_r0", 3.0);
            idle();
            // -1 is written after initialisation, so any other value read at the end can only have
            // come from the revenue of this rewarded ad.
            MaxRewardAdManager2.getInstance().currentCeilingPrice = -1;
            AppActivity.showReward();
            idle();
            AppActivity.callNativeAd("{\"type\":\"5\",\"param\":\"level_end\"}");
            idle();
            return MaxRewardAdManager2.getInstance().currentCeilingPrice;
        } finally {
            statics.restoreAbtest();
            // The same level_end call is repeated, up to three times, while a reward is still
            // ready, so no ready ad carries over to the next test. The abtest is restored first,
            // so these repeats run in the default group.
            for (int i = 0; i < 3 && AppActivity.getReadyByAdType("reward"); i++) {
                AppActivity.callNativeAd("{\"type\":\"5\",\"param\":\"level_end\"}");
                idle();
            }
            statics.restore();
            DynamicConfigStrategyParse.isPriceCorridors = corridors;
            MaxRewardAdManager2.getInstance().currentCeilingPrice = ceiling;
        }
    }

    @Test
    public void aRewardPaidOnTheFirstUnitGetsA2xCeilingInTheBx5501jkcGroup() throws Exception {
        // paid 0.003 a view: eCPM 3, ceiling 2 x 3
        assertEquals(6.0, ceilingAfterAPaidReward("bx5501jkc", "pc_r0,pc_r1"), 1e-9);
    }

    @Test
    public void withASingleRewardedUnitTheCorridorStaysUnset() throws Exception {
        // Compared with a delta of 0.0, because the -1 written before the ad must come back
        // unchanged.
        assertEquals(-1.0, ceilingAfterAPaidReward("bx5501jkc", "pc_r0"), 0.0);
    }
}
