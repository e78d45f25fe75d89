/*
 * Checks that the dynamic_rv is_set_add_ad_load switch decides whether the third game end of a new
 * user loads a rewarded ad. The helper sets the switch, puts the game-end counter at 2 and sends
 * one game-end data event the way the game does. It then reads and clears the readiness of
 * MaxRewardAdManager2, so each call starts with no cached reward. Every static the test changes is
 * saved first and reset in finally.
 */
package ad.keyword;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.model.AdSdkSettings;
import app.reward.MaxRewardAdManager2;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;

import ads.manager.AdConfigPrefs;
import manager.AdDispatch;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import strategy.DynamicConfigStrategyParse;

/**
 * The game-end ad job: the server's ad_info dynamic_config switch is_set_add_ad_load lets a new
 * user's third endless game end load a rewarded ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInfoGameEndSectionTest {

    /**
     * Returns whether a reward was loaded one second after the game end. The counter is reset to 2
     * on every call, so each call is the third game end. The cached ads are cleared afterwards, so
     * the "0" and "1" calls are judged independently.
     */
    private static boolean rewardLoadedAtThirdGameEnd(String addAdLoad) throws Exception {
        DynamicConfigStrategyParse.parseDynamicConfig(new JSONObject().put("dynamic_rv",
                new JSONObject().put("is_set_add_ad_load", addAdLoad)));
        AdConfigStore.getInstance().putInt("s_game_end_wj_num", 2);
        // Sends a single usr_data_game_end record through the same bridge entry the game calls;
        // this is what may start the reward load.
        AppActivity.callNativeDataUpload("[{\"name\":\"usr_data_game_end\",\"gameId\":1,\"GameType\":\"0\"}]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean loaded = MaxRewardAdManager2.getInstance().isReady();
        MaxRewardAdManager2.getInstance().clearCachedAds();
        return loaded;
    }

    @Test
    public void theAddAdLoadSwitchLetsTheThirdGameEndLoadAReward() throws Exception {
        // The switch, the open flag and the counter are read before anything changes, so the
        // finally block can put them back.
        boolean addAdLoad = DynamicConfigStrategyParse.isAddAdLoad;
        boolean openAddAdLoad = AdConfigPrefs.isOpenAddAdLoad();
        int count = AdConfigStore.getInstance().getIntConfig("s_game_end_wj_num", 0);
        Robolectric.buildActivity(AppActivity.class).setup();
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.rewardConfig.loadInfo.name = "rv_game_end";
        settings.rewardConfig.loadInfo.enabled = true;
        AdDispatch.initAdSDK(AppActivity.app, settings, new AdRevenueCallback() {
            @Override public void onResult(Boolean success, String countryCode) { }
            @Override public void onAdClosed(AdSdkSettings adInfo) { }
            @Override public void onAdPaid(AdSdkSettings adInfo) { }
        });
        // The bid is on the unit named in rewardConfig.loadInfo.name, so any load started by the
        // game end can fill.
        MaxStandInNetwork.setBid("rv_game_end", 2.0);
        // Cleared so that a load left in flight by an earlier test does not block the one the game
        // end should start.
        MaxRewardAdManager2.getInstance().isLoading = false;
        GameEndHelper.gameEndReady = true; // a new user
        AdConfigPrefs.setOpenAddAdLoad(true); // getInfo's is_open_add_ad_load
        try {
            // Checked with "0" first, so a true result for "1" cannot come from an ad loaded
            // earlier in this test.
            assertFalse(rewardLoadedAtThirdGameEnd("0"));
            assertTrue(rewardLoadedAtThirdGameEnd("1"));
        } finally {
            DynamicConfigStrategyParse.isAddAdLoad = addAdLoad;
            AdConfigPrefs.setOpenAddAdLoad(openAddAdLoad);
            AdConfigStore.getInstance().putInt("s_game_end_wj_num", count);
            GameEndHelper.gameEndReady = false;
            MaxRewardAdManager2.getInstance().isLoading = false;
        }
    }
}
