/*
 * Checks that in the bx4804t1 split, with the price-corridor switch on, a paid interstitial lifts
 * its manager's ceiling from -1 to three times the eCPM. The test snapshots the shared ad statics,
 * the corridor flag and the current ceiling before opening the activity. It then applies the
 * server config, initializes, loads and shows, calling idle() after each step so that posted work
 * finishes before the next one. The finally block puts all of that shared state back, because
 * later tests in the same JVM use the same singletons.
 */
package ad.keyword;

import static org.cocos2dx.javascript.ServerAdStart.idle;
import static org.cocos2dx.javascript.ServerAdStart.showLeftoverInterstitials;
import static org.junit.Assert.assertEquals;

import app.ads.interstitial.MaxInterstitialManager;

import com.applovin.impl.mediation.MaxStandInNetwork;

import core.state.AdRetryState;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ServerAdStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import strategy.DynamicConfigStrategyParse;

/**
 * The paid-ad price plan: in the bx4804t1 split, with the server's price-corridor switch on, an
 * interstitial paid on the "one" unit sets that manager's ceiling to 3x its eCPM
 * (PricePlanHandler.improveByPlan4804T1 from AppActivity's revenue callback).
 */
@RunWith(RobolectricTestRunner.class)
public class PricePlanHandlerTest {

    @Test
    public void aPaidInterstitialRaisesItsUnitsCeilingInTheBx4804t1Split() throws Exception {
        // Taken before the activity opens, so finally can restore the ad statics whatever the
        // assertions do.
        ServerAdStart statics = ServerAdStart.saveAdStatics();
        boolean corridors = DynamicConfigStrategyParse.isPriceCorridors;
        // The manager is a process-wide singleton, so its ceiling would leak into later tests
        // unless it is saved here and restored in finally.
        double ceiling = MaxInterstitialManager.getInstance().ceilingPrice;
        AppActivity app = ServerAdStart.openActivity();
        try {
            // part 1 of the insert list is the "one" interstitial unit
            app.getAdConfigFromAdInfo(new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"bx4804t1\","
                    + "\"dynamic_config\":{\"dynamic_intersititial\":{\"is_set_price_corridors\":\"1\"}},"
                    + "\"insert\":{\"adunit\":\"pp_i0,f95b3e11b6796c41\",\"keywords\":[]},"
                    + "\"banner\":{\"adunit\":\"pp_b\",\"banner_events\":\"\",\"keywords\":[]},"
                    + "\"reward\":{\"adunit\":\"pp_r\",\"keywords\":[]}}"));
            app.initADConfig();
            MaxStandInNetwork.setBid("f95b3e11b6796c41", 3.0);
            idle();
            // The load has to follow initADConfig; idle() lets it finish so the show below finds a
            // cached ad.
            AppActivity.showLoadReal();
            idle();
            // At -1 after the load, the ceiling shows that the 9 asserted below comes from the
            // paid show and not from loading.
            assertEquals(-1.0, MaxInterstitialManager.getInstance().ceilingPrice, 0.0);
            AppActivity.showInterstitialReal("4", "level_end");
            idle();
            // paid 0.003 a view: eCPM 3, ceiling 3 x 3
            assertEquals(9.0, MaxInterstitialManager.getInstance().ceilingPrice, 1e-9);
        } finally {
            // The split is restored first, then any still-cached interstitial is shown off so no
            // later test inherits it, and only after that are the remaining statics restored.
            statics.restoreAbtest();
            showLeftoverInterstitials();
            statics.restore();
            DynamicConfigStrategyParse.isPriceCorridors = corridors;
            MaxInterstitialManager.getInstance().ceilingPrice = ceiling;
            // the "one" interstitial object carries this test's ceiling: the next load makes a new one
            AdRetryState.needRecreate = true;
        }
    }
}
