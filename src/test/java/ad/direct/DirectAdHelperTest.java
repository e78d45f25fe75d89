package ad.direct;

import static org.cocos2dx.javascript.ServerAdStart.units;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ad.bigo.BigoAds;
import ad.bigo.BigoConfig;
import ad.parse.FloorPriceCut;
import app.ads2.AdManager;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.InterstitialShowListener;
import com.zaldetec.juggle.ad.channels.base.RewardShowListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ServerAdStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The direct (Bigo) ads: when the server's ad_info extra names a Bigo channel, the ad start
 * initialises Bigo and preloads one interstitial and one rewarded ad on the named units; an ad
 * without a positive price never wins over the mediation. A shown direct ad tells its listeners
 * of the show and the close, and of no click the user did not make.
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
            JSONObject adInfo = new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"bx0001\","
                    + "\"insert\":{\"adunit\":\"d_i0,d_i1\",\"keywords\":[]},"
                    + "\"banner\":{\"adunit\":\"d_b\",\"banner_events\":\"\",\"keywords\":[]},"
                    + "\"reward\":{\"adunit\":\"d_r\",\"keywords\":[]}}")
                    .put("extra", new JSONObject().put("bigo", bigo).toString());
            // the server's reply, parsed as AppActivity parses it, then the ad start
            ServerAdStart.startAdsFromServerReply(act, adInfo);
            assertEquals(List.of("bg_i"), units(BigoAds.getInsertReadyAds()));
            assertEquals(List.of("bg_r"), units(BigoAds.getRewardReadyAds()));
            // these ads carry no price: the mediation keeps the show
            assertEquals(0.0, BigoAds.getInsertReadyAds().get(0).adRevenue, 0.0);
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

    @Test
    public void aShownDirectAdTellsOfItsShowAndCloseAndOfNoClick() throws Exception {
        ServerAdStart statics = ServerAdStart.saveAdStatics();
        AppActivity act = ServerAdStart.openActivity();
        try {
            JSONObject extra = new JSONObject()
                    .put("bigo", new JSONObject("{\"bigo_platform\":\"bigo\",\"bigo_is_adunit\":\"bg_i\","
                            + "\"bigo_rv_adunit\":\"bg_r\",\"bigo_appid\":\"bg_app\"}"))
                    .put("pangle", new JSONObject("{\"pangle_platform\":\"pangle\",\"pangle_is_adunit\":\"pg_i\","
                            + "\"pangle_rv_adunit\":\"pg_r\"}"));
            JSONObject adInfo = new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"bx0001\","
                    + "\"insert\":{\"adunit\":\"d_i0\",\"keywords\":[]},\"reward\":{\"adunit\":\"d_r\",\"keywords\":[]}}")
                    .put("extra", extra.toString());
            ServerAdStart.startAdsFromServerReply(act, adInfo);

            // the Bigo channel's own listeners: the interstitial is shown and then closed by the user
            List<String> events = new ArrayList<>();
            AdManager.getInstance().showInterstitialAd(AdChannelType.BIGO, act, "bg_i", null, new InterstitialShowListener() {
                @Override public void onAdShown(AdConfig2 c) { events.add("shown"); }
                @Override public void onAdImpression(AdConfig2 c) { events.add("impression"); }
                @Override public void onAdClosed(AdConfig2 c) { events.add("closed"); }
                @Override public void onAdShowFailed(AdConfig2 c, int code, String msg) { events.add("failed " + msg); }
                @Override public void onAdClicked(AdConfig2 c) { events.add("clicked"); }
            });
            ServerAdStart.idle();
            assertEquals(List.of("shown", "impression", "closed"), events);
            // the rewarded ad is watched to its end: no click is reported, and the close carries the reward
            List<String> rewardEvents = new ArrayList<>();
            AdManager.getInstance().showRewardAd(AdChannelType.BIGO, act, "bg_r", null, new RewardShowListener() {
                @Override public void onAdShown(AdConfig2 c) { rewardEvents.add("shown"); }
                @Override public void onAdClosed(AdConfig2 c) { }
                @Override public void onAdShowFailed(AdConfig2 c, int code, String msg) { rewardEvents.add("failed " + msg); }
                @Override public void onAdClicked(AdConfig2 c) { rewardEvents.add("clicked"); }
                @Override public void onRewardVerify(AdConfig2 c, boolean ok) { rewardEvents.add("verify " + ok); }
                @Override public void onRewardEarned(AdConfig2 c) { }
                @Override public void onUserEarnedRewardFail(int code, String msg) { }
            });
            ServerAdStart.idle();
            assertFalse(rewardEvents.toString(), rewardEvents.contains("clicked"));
            assertEquals("verify true", rewardEvents.get(rewardEvents.size() - 1));

            // the game's listener of a direct interstitial, of either network, hears of the show and the close
            for (AdChannelType network : List.of(AdChannelType.PANGLE, AdChannelType.BIGO)) {
                AdConfig2 ready = network == AdChannelType.BIGO ? BigoAds.getInsertReadyAds().get(0)
                        : AdManager.getInstance().getAllEcpmInfo(AdChannelType.PANGLE, AdFormat2.interstitialAd).get(0);
                List<String> game = new ArrayList<>();
                ads.bridge.DirectAdHelper.showDirectAdInters(act, "in_1", ready, new ads.bridge.DirectAdHelper.InterstitialAdListener() {
                    @Override public void onAdShown(AdConfig2 c) { game.add("shown"); }
                    @Override public void onAdClicked(AdConfig2 c) { game.add("clicked"); }
                    @Override public void onAdDismissed(AdConfig2 c) { game.add("dismissed"); }
                    @Override public void onAdShowFailed(AdConfig2 c, String msg) { game.add("failed " + msg); }
                });
                ServerAdStart.idle();
                assertEquals(network.toString(), List.of("shown", "dismissed"), game);
            }
        } finally {
            BigoConfig.getInstance().setChannelList("");
            BigoConfig.getInstance().setBigoInsertAdUnits("");
            BigoConfig.getInstance().setBigoRewardAdUnits("");
            FloorPriceCut.getInstance().setAdNetwork("");
            FloorPriceCut.getInstance().setAdSourceName("");
            FloorPriceCut.getInstance().setAdPlacement("");
            statics.restore();
        }
    }
}
