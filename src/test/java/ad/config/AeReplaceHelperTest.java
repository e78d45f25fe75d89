/*
 * Parses the same "each" ad_info twice through ServerAdStart.parseServerReply, once with the
 * stored media_source Facebook Ads and once with another source. Each time it reads the
 * interstitial unit AppActivity ends up with. The saved ad statics, platform, AB code and media
 * source are put back in finally, since the parse changes them for later tests.
 */
package ad.config;

import static org.junit.Assert.assertEquals;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.ServerAdStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "each" split's unit replacement: for a user the attribution names as coming from Facebook
 * Ads, the server's ae_replace swaps the interstitial unit (fs6425 to fs71023) before the platform
 * is picked; for any other source the unit stays.
 */
@RunWith(RobolectricTestRunner.class)
public class AeReplaceHelperTest {

    private static String interstitialUnitFor(String mediaSource) throws Exception {
        // The media source is stored before the parse, which is where the replacement reads it.
        AdConfigStore.getInstance().putString2("media_source", mediaSource);
        JSONObject adInfo = new JSONObject("{\"ad_platform\":\"1\",\"abtest\":\"each\","
                + "\"insert\":{\"adunit\":\"ae_i\",\"keywords\":[]},"
                + "\"reward\":{\"adunit\":\"ae_r\",\"keywords\":[]},"
                + "\"extra\":{\"ae_replace\":{\"rp_interstitial\":{\"base_abeach\":\"fs6425\","
                + "\"rp_abeach\":\"fs71023\",\"rp_unit\":\"ae_i_rp\"}}}}");
        // For the Facebook source, rp_unit ae_i_rp takes the place of the insert unit ae_i; the
        // reward unit stays ae_r.
        ServerAdStart.parseServerReply(AppActivity.app, adInfo);
        return AppActivity.maxInterstitialId;
    }

    @Test
    public void facebookUsersGetTheReplacementInterstitialUnit() throws Exception {
        ServerAdStart statics = ServerAdStart.saveAdStatics();
        String platform = DemokApplication.platform;
        String abCode = AdConfigStore.getInstance().getAbTestCode();
        String source = AdConfigStore.getInstance().getString2("media_source", "");
        // Opens an activity so AppActivity.app is set for the parse.
        ServerAdStart.openActivity();
        try {
            assertEquals("ae_i_rp", interstitialUnitFor("Facebook Ads"));
            // Any other source, here googleadwords_int, keeps ae_i.
            assertEquals("ae_i", interstitialUnitFor("googleadwords_int"));
        } finally {
            AdConfigStore.getInstance().putString2("media_source", source);
            AdConfigStore.getInstance().setAbTestCode(abCode);
            // setPlatform sets mediationPlatform too: the saved statics are put back after it
            DemokApplication.setPlatform(platform);
            statics.restore();
        }
    }
}
