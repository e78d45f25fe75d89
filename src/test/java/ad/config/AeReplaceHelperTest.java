package ad.config;

import static org.junit.Assert.assertEquals;

import ad.state.DynamicAdunitConfig;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The "each" split's unit replacement: for a user the attribution names as coming from Facebook
 * Ads, the server's ae_replace swaps the interstitial unit (fs6425 to fs71023) before the platform
 * is picked; for any other source the unit stays.
 */
@RunWith(RobolectricTestRunner.class)
public class AeReplaceHelperTest {

    private static String interstitialUnitFor(String mediaSource) throws Exception {
        AdConfigStore.getInstance().putString2("media_source", mediaSource);
        JSONObject adInfo = new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"each\","
                + "\"insert\":{\"adunit\":\"ae_i\",\"keywords\":[]},"
                + "\"reward\":{\"adunit\":\"ae_r\",\"keywords\":[]},"
                + "\"extra\":{\"ae_replace\":{\"rp_interstitial\":{\"base_abeach\":\"fs6425\","
                + "\"rp_abeach\":\"fs71023\",\"rp_unit\":\"ae_i_rp\"}}}}");
        Method parse = AppActivity.class.getDeclaredMethod("parseAdInfo", JSONObject.class, JSONObject.class);
        parse.setAccessible(true);
        parse.invoke(AppActivity.app, new JSONObject().put("ad_info", adInfo), adInfo);
        return AppActivity.maxInterstitialId;
    }

    @Test
    public void facebookUsersGetTheReplacementInterstitialUnit() throws Exception {
        String abtest = AppActivity.abtest;
        String platform = DemokApplication.platform;
        String unused = DemokApplication.unusedExtra;
        String inter = AppActivity.maxInterstitialId;
        String reward = AppActivity.maxRewardId;
        String banner = AppActivity.maxBannerId;
        String interIds = DynamicAdunitConfig.getServerInterstitialAdunitIds();
        String rewardIds = DynamicAdunitConfig.getServerRvAdunitIds();
        String abCode = AdConfigStore.getInstance().getAbTestCode();
        String source = AdConfigStore.getInstance().getString2("media_source", "");
        Robolectric.buildActivity(AppActivity.class).setup();
        try {
            assertEquals("ae_i_rp", interstitialUnitFor("Facebook Ads"));
            assertEquals("ae_i", interstitialUnitFor("googleadwords_int"));
        } finally {
            AdConfigStore.getInstance().putString2("media_source", source);
            AdConfigStore.getInstance().setAbTestCode(abCode);
            AppActivity.abtest = abtest;
            DemokApplication.setPlatform(platform);
            DemokApplication.unusedExtra = unused;
            AppActivity.maxInterstitialId = inter;
            AppActivity.maxRewardId = reward;
            AppActivity.maxBannerId = banner;
            DynamicAdunitConfig.setAllowDynamicAdunitIds(interIds);
            DynamicAdunitConfig.setAllowDynamicAdunitIdsByVideo(rewardIds);
        }
    }
}
