/*
 * Calls ServerAdStart.startAdsFromServerReply on an opened activity with an ad_info whose extra
 * names the Bigo channel, with units bg_i and bg_r. It then checks the Bigo ready lists, the price
 * of the ready ad and what DirectAdHelper reports. BigoConfig's channel and unit lists are cleared
 * and the ad statics restored in finally, as this state is shared with other tests.
 */
package ad.direct;

import static org.cocos2dx.javascript.ServerAdStart.units;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ad.bigo.BigoAds;
import ad.bigo.BigoConfig;

import com.zaldetec.juggle.ad.channels.base.AdFormat2;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ServerAdStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The direct (Bigo) ads: when the server's ad_info extra names a Bigo channel, the ad start
 * initialises Bigo and preloads one interstitial and one rewarded ad on the named units; an ad
 * without a positive price never wins over the mediation.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectAdHelperTest {

    @Test
    public void theServersBigoChannelPreloadsDirectAdsAtTheAdStart() throws Exception {
        ServerAdStart statics = ServerAdStart.saveAdStatics();
        AppActivity act = ServerAdStart.openActivity();
        try {
            JSONObject bigo = new JSONObject("{\"bigo_platform\":\"bigo\",\"bigo_is_adunit\":\"bg_i\","
                    + "\"bigo_rv_adunit\":\"bg_r\",\"bigo_appid\":\"bg_app\"}");
            // extra is put in as a JSON string holding the bigo object, not as a nested object.
            JSONObject adInfo = new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"bx0001\","
                    + "\"insert\":{\"adunit\":\"d_i0,d_i1\",\"keywords\":[]},"
                    + "\"banner\":{\"adunit\":\"d_b\",\"banner_events\":\"\",\"keywords\":[]},"
                    + "\"reward\":{\"adunit\":\"d_r\",\"keywords\":[]}}")
                    .put("extra", new JSONObject().put("bigo", bigo).toString());
            // the server's reply, parsed as AppActivity parses it, then the ad start
            ServerAdStart.startAdsFromServerReply(act, adInfo);
            // units maps the ready ads to their unit names, so a single entry each shows exactly
            // one ad preloaded per unit.
            assertEquals(List.of("bg_i"), units(BigoAds.getInsertReadyAds()));
            assertEquals(List.of("bg_r"), units(BigoAds.getRewardReadyAds()));
            // these ads carry no price: the mediation keeps the show
            assertEquals(0.0, BigoAds.getInsertReadyAds().get(0).adRevenue, 0.0);
            // With revenue 0.0, no direct ad has a positive price, so getMaxPriceDirectAd returns
            // null.
            assertNull(DirectAdHelper.getMaxPriceDirectAd(AdFormat2.interstitialAd));
            // the preloaded direct interstitial counts as ready
            assertTrue(DirectAdHelper.isInsertDirectReady(AdFormat2.interstitialAd));
        } finally {
            BigoConfig.getInstance().setChannelList("");
            BigoConfig.getInstance().setBigoInsertAdUnits("");
            BigoConfig.getInstance().setBigoRewardAdUnits("");
            statics.restore();
        }
    }
}
