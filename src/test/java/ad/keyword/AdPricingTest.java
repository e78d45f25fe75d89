/*
 * Checks, in the bx4902other split, that closing an interstitial shown from the bidding unit
 * reloads it only when that unit is YOUR_MAX_AD_UNIT_ID_B. The helper starts ads from a server
 * ad_info with the given insert units, preloads and shows through showInterstitialReal. It
 * confirms the game got an adCallback with result 1 for scene level_end, then returns whether the
 * bidding manager is ready again. Static state is saved once and restored in finally, after
 * leftover ads are shown.
 */
package ad.keyword;

import static org.cocos2dx.javascript.ServerAdStart.idle;
import static org.cocos2dx.javascript.ServerAdStart.showLeftoverInterstitials;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.interstitial.MaxInterstitialManager2;

import com.applovin.impl.mediation.MaxStandInNetwork;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ServerAdStart;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * In the bx4902 split, an interstitial closed on the bidding unit B is loaded again at once
 * (AdPricing.handleBiddingShowOrLoadFail from AppActivity's close path); one on any other unit is not.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPricingTest {

    /** The server's ad_info puts the user in bx4902other; the game preloads, shows and closes. */
    private static boolean readyAfterClosing(String interUnits) throws Exception {
        // Each call opens a new activity and starts ads from a fresh ad_info, so the two calls in
        // the test differ only in the insert unit list.
        AppActivity app = ServerAdStart.openActivity();
        ServerAdStart.startAdsFromAdInfo(app, new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"bx4902other\","
                + "\"insert\":{\"adunit\":\"" + interUnits + "\",\"keywords\":[]},"
                + "\"banner\":{\"adunit\":\"pr_b\",\"banner_events\":\"\",\"keywords\":[]},"
                + "\"reward\":{\"adunit\":\"pr_r\",\"keywords\":[]}}"));
        AppActivity.showLoadReal();
        idle();
        assertTrue(MaxInterstitialManager2.getInstance().isReady());
        // The count of bridge strings before the show lets the check below look only at what this
        // show sent to the game.
        int seen = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
        AppActivity.showInterstitialReal("4", "level_end");
        idle();
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        // Any string sent after the show that starts with the level_end result-1 callback counts;
        // JSON fields after result are not checked.
        assertTrue(all.subList(seen, all.size()).stream().anyMatch(s -> s.startsWith(
                "window.adCallback('{\"custom\":\"level_end\",\"result\":\"1\"")));
        // Read after idle, so a reload started by the close has had time to finish.
        return MaxInterstitialManager2.getInstance().isReady();
    }

    @Test
    public void aClosedBiddingInterstitialIsLoadedAgainOnlyOnUnitB() throws Exception {
        ServerAdStart statics = ServerAdStart.saveAdStatics();
        MaxStandInNetwork.setBid("YOUR_MAX_AD_UNIT_ID_B", 4.0);
        // Both candidate first units bid 4.0, so the two cases differ only in which unit the
        // bidding manager takes.
        MaxStandInNetwork.setBid("pr_i1", 4.0);
        try {
            // the bidding manager takes the first unit
            assertFalse(readyAfterClosing("pr_i1,pr_i0"));
            assertTrue(readyAfterClosing("YOUR_MAX_AD_UNIT_ID_B,pr_i0"));
            // After the B case, the eCPM read reports 4 from YOUR_MAX_AD_UNIT_ID_B, the unit of
            // the reloaded ad.
            assertEquals("{\"max_ecpm\":4,\"adn\":\"YOUR_MAX_AD_UNIT_ID_B\"}", AppActivity.callNativeGetMaxEcpm("1"));
        } finally {
            // restoreAbtest runs before the leftover shows, and restore then puts back the rest of
            // the statics.
            statics.restoreAbtest();
            showLeftoverInterstitials();
            statics.restore();
        }
    }
}
