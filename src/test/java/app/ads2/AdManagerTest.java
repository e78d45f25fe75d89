package app.ads2;

import static org.cocos2dx.javascript.ServerAdStart.units;
import static org.junit.Assert.assertEquals;

import ad.parse.FloorPriceCut;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ServerAdStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The Pangle channel: when the server's ad_info extra names Pangle, the ad start initialises it
 * through the channel manager and preloads one interstitial and one rewarded ad on the named units.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void theServersPangleChannelPreloadsItsAdsAtTheAdStart() throws Exception {
        ServerAdStart statics = ServerAdStart.saveAdStatics();
        AppActivity act = ServerAdStart.openActivity();
        try {
            JSONObject pangle = new JSONObject("{\"pangle_platform\":\"pangle\",\"pangle_is_adunit\":\"pg_i\","
                    + "\"pangle_rv_adunit\":\"pg_r\"}");
            JSONObject adInfo = new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"bx0001\","
                    + "\"insert\":{\"adunit\":\"p_i0,p_i1\",\"keywords\":[]},"
                    + "\"banner\":{\"adunit\":\"p_b\",\"banner_events\":\"\",\"keywords\":[]},"
                    + "\"reward\":{\"adunit\":\"p_r\",\"keywords\":[]}}")
                    .put("extra", new JSONObject().put("pangle", pangle).toString());
            // the server's reply, parsed as AppActivity parses it, then the ad start
            ServerAdStart.startAdsFromServerReply(act, adInfo);
            AdManager channels = AdManager.getInstance();
            assertEquals(List.of("pg_i"), units(channels.getAllEcpmInfo(AdChannelType.PANGLE, AdFormat2.interstitialAd)));
            assertEquals(List.of("pg_r"), units(channels.getAllEcpmInfo(AdChannelType.PANGLE, AdFormat2.rewardAd)));
        } finally {
            FloorPriceCut.getInstance().setAdNetwork("");
            FloorPriceCut.getInstance().setAdSourceName("");
            FloorPriceCut.getInstance().setAdPlacement("");
            statics.restore();
        }
    }
}
