package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.parse.FloorPriceCut;
import ad.state.DynamicAdunitConfig;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Pangle channel: when the server's ad_info extra names Pangle, the ad start initialises it
 * through the channel manager and preloads one interstitial and one rewarded ad on the named units.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(50);
        }
    }

    private static List<String> units(List<AdConfig2> ads) {
        List<String> ids = new ArrayList<>();
        for (AdConfig2 ad : ads) {
            ids.add(ad.adUnitId);
        }
        return ids;
    }

    @Test
    public void theServersPangleChannelPreloadsItsAdsAtTheAdStart() throws Exception {
        String abtest = AppActivity.abtest;
        String platform = DemokApplication.unusedExtra;
        String inter = AppActivity.maxInterstitialId;
        String reward = AppActivity.maxRewardId;
        String banner = AppActivity.maxBannerId;
        String interIds = DynamicAdunitConfig.getServerInterstitialAdunitIds();
        String rewardIds = DynamicAdunitConfig.getServerRvAdunitIds();
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity act = AppActivity.app;
        try {
            JSONObject pangle = new JSONObject("{\"pangle_platform\":\"pangle\",\"pangle_is_adunit\":\"pg_i\","
                    + "\"pangle_rv_adunit\":\"pg_r\"}");
            JSONObject adInfo = new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"bx0001\","
                    + "\"insert\":{\"adunit\":\"p_i0,p_i1\",\"keywords\":[]},"
                    + "\"banner\":{\"adunit\":\"p_b\",\"banner_events\":\"\",\"keywords\":[]},"
                    + "\"reward\":{\"adunit\":\"p_r\",\"keywords\":[]}}")
                    .put("extra", new JSONObject().put("pangle", pangle).toString());
            // the server's reply, parsed as AppActivity parses it, then the ad start
            Method parse = AppActivity.class.getDeclaredMethod("parseAdInfo", JSONObject.class, JSONObject.class);
            parse.setAccessible(true);
            parse.invoke(act, new JSONObject().put("ad_info", adInfo), adInfo);
            act.initADConfig();
            idle();
            AdManager channels = AdManager.getInstance();
            assertEquals(List.of("pg_i"), units(channels.getAllEcpmInfo(AdChannelType.PANGLE, AdFormat2.interstitialAd)));
            assertEquals(List.of("pg_r"), units(channels.getAllEcpmInfo(AdChannelType.PANGLE, AdFormat2.rewardAd)));
        } finally {
            FloorPriceCut.getInstance().setAdNetwork("");
            FloorPriceCut.getInstance().setAdSourceName("");
            FloorPriceCut.getInstance().setAdPlacement("");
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
