package app.ads2;

import static org.cocos2dx.javascript.ServerAdStart.units;
import static org.junit.Assert.assertEquals;

import ad.parse.FloorPriceCut;

import com.hs.adx.api.HellaAdsSdk;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.InterstitialShowListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ServerAdStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The Pangle channel: when the server's ad_info extra names Pangle, the ad start initialises it
 * through the channel manager and preloads one interstitial and one rewarded ad on the named units.
 * The ADX channel: a video mute reaches the own ADX SDK.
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

    @Test
    public void aShownPangleInterstitialTellsTheGameItClosedWhenDismissed() throws Exception {
        ServerAdStart statics = ServerAdStart.saveAdStatics();
        AppActivity act = ServerAdStart.openActivity();
        try {
            JSONObject adInfo = new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"bx0001\","
                    + "\"insert\":{\"adunit\":\"p_i0\",\"keywords\":[]},\"reward\":{\"adunit\":\"p_r\",\"keywords\":[]}}")
                    .put("extra", new JSONObject().put("pangle", new JSONObject("{\"pangle_platform\":\"pangle\","
                            + "\"pangle_is_adunit\":\"pg_i\",\"pangle_rv_adunit\":\"pg_r\"}")).toString());
            ServerAdStart.startAdsFromServerReply(act, adInfo);
            List<String> events = new ArrayList<>();
            AdManager.getInstance().showInterstitialAd(AdChannelType.PANGLE, act, "pg_i", null, new InterstitialShowListener() {
                @Override public void onAdShown(AdConfig2 c) { events.add("shown"); }
                @Override public void onAdClosed(AdConfig2 c) { events.add("closed"); }
                @Override public void onAdImpression(AdConfig2 c) { }
                @Override public void onAdShowFailed(AdConfig2 c, int code, String msg) { events.add("failed " + msg); }
                @Override public void onAdClicked(AdConfig2 c) { events.add("clicked"); }
            });
            ServerAdStart.idle();
            // the ad shows, then the user dismisses it: the game hears of the close once
            assertEquals(List.of("shown", "closed"), events);
        } finally {
            FloorPriceCut.getInstance().setAdNetwork("");
            FloorPriceCut.getInstance().setAdSourceName("");
            FloorPriceCut.getInstance().setAdPlacement("");
            statics.restore();
        }
    }

    @Test
    public void aVideoMuteForTheAdxChannelMutesTheAdxSdksVideos() throws Exception {
        Field isMute = HellaAdsSdk.class.getDeclaredField("mIsMute");
        isMute.setAccessible(true);
        try {
            AdManager.getInstance().setVideoMute(AdChannelType.ADX, true);
            assertEquals(Boolean.TRUE, HellaAdsSdk.getIsMute());
        } finally {
            isMute.set(null, null);
        }
    }
}
