/*
 * Checks the eCPM the game reads through AppActivity.callNativeGetMaxEcpm when a server ad_info
 * puts the user in bx6128other and the preload fills both the bidding interstitial manager and the
 * "two" manager. Static ad state is saved first and restored in finally. Leftover loaded
 * interstitials are shown or destroyed, so later tests start without cached ads.
 */
package ad.events;

import static org.cocos2dx.javascript.ServerAdStart.idle;
import static org.cocos2dx.javascript.ServerAdStart.showLeftoverInterstitials;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;

import com.applovin.impl.mediation.MaxStandInNetwork;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ServerAdStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's eCPM read (callNativeGetMaxEcpm) in a group whose preload fills two interstitial
 * managers: AdController's getEcpmInfo asks AdPlayUtil for each manager's placement eCPM and picks
 * the highest (randomAdByRatio).
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlayUtilTest {

    @Test
    public void theMaxEcpmReadPicksTheHigherOfTheTwoLoadedManagers() throws Exception {
        ServerAdStart statics = ServerAdStart.saveAdStatics();
        AppActivity app = ServerAdStart.openActivity();
        try {
            // the bidding manager loads the first unit, the "two" manager the third
            MaxStandInNetwork.setBid("pu_i0", 5.0);
            // With 5.0 against 3.0, the higher read belongs to pu_i0, and that is what the
            // expected JSON below names.
            MaxStandInNetwork.setBid("pu_i2", 3.0);
            // the server's ad_info puts the user in the bx6128other split and names the units
            ServerAdStart.startAdsFromAdInfo(app, new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"bx6128other\","
                    + "\"insert\":{\"adunit\":\"pu_i0,pu_i1,pu_i2\",\"keywords\":[]},"
                    + "\"banner\":{\"adunit\":\"pu_b\",\"banner_events\":\"\",\"keywords\":[]},"
                    + "\"reward\":{\"adunit\":\"pu_r0\",\"keywords\":[]}}"));
            // Runs the game's preload. idle() then lets both managers' loads complete before
            // readiness is checked.
            AppActivity.showLoadReal();
            idle();
            assertTrue(MaxInterstitialManager2.getInstance().isReady());
            assertTrue(TwoOrnInterstitialAdMaxManager.getInstance().isAdReady());
            // The answer is the JSON for the higher bid, with max_ecpm written as 5 rather than
            // 5.0 and adn naming the unit that supplied it.
            assertEquals("{\"max_ecpm\":5,\"adn\":\"pu_i0\"}", AppActivity.callNativeGetMaxEcpm("1"));
        } finally {
            // Clears the bidding manager's loaded ad by showing it, before any static state is put
            // back.
            showLeftoverInterstitials();
            // the game's shows take the bidding manager's ad; the "two" manager's ad is dropped
            TwoOrnInterstitialAdMaxManager.getInstance().destroyAd();
            // Restores the statics saved at the start only after the ads are cleared, so the next
            // test sees the earlier group and units.
            statics.restore();
        }
    }
}
