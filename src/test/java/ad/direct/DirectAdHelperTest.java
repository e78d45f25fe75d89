package ad.direct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.bigo.BigoAds;
import ad.bigo.BigoConfig;
import ad.state.DynamicAdunitConfig;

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
 * The direct (Bigo) ads: when the server's ad_info extra names a Bigo channel, the ad start
 * initialises Bigo and preloads one interstitial and one rewarded ad on the named units; an ad
 * without a positive price never wins over the mediation.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectAdHelperTest {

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
    public void theServersBigoChannelPreloadsDirectAdsAtTheAdStart() throws Exception {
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
            JSONObject bigo = new JSONObject("{\"bigo_platform\":\"bigo\",\"bigo_is_adunit\":\"bg_i\","
                    + "\"bigo_rv_adunit\":\"bg_r\",\"bigo_appid\":\"bg_app\"}");
            JSONObject adInfo = new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"bx0001\","
                    + "\"insert\":{\"adunit\":\"d_i0,d_i1\",\"keywords\":[]},"
                    + "\"banner\":{\"adunit\":\"d_b\",\"banner_events\":\"\",\"keywords\":[]},"
                    + "\"reward\":{\"adunit\":\"d_r\",\"keywords\":[]}}")
                    .put("extra", new JSONObject().put("bigo", bigo).toString());
            // the server's reply, parsed as AppActivity parses it, then the ad start
            Method parse = AppActivity.class.getDeclaredMethod("parseAdInfo", JSONObject.class, JSONObject.class);
            parse.setAccessible(true);
            parse.invoke(act, new JSONObject().put("ad_info", adInfo), adInfo);
            act.initADConfig();
            idle();
            assertEquals(List.of("bg_i"), units(BigoAds.getInsertReadyAds()));
            assertEquals(List.of("bg_r"), units(BigoAds.getRewardReadyAds()));
            // these ads carry no price: the mediation keeps the show
            assertEquals(0.0, BigoAds.getInsertReadyAds().get(0).adRevenue, 0.0);
            assertNull(DirectAdHelper.getMaxPriceDirectAd(AdFormat2.interstitialAd));
        } finally {
            BigoConfig.getInstance().setChannelList("");
            BigoConfig.getInstance().setBigoInsertAdUnits("");
            BigoConfig.getInstance().setBigoRewardAdUnits("");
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
