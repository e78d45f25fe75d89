/*
 * Runs AppActivity with the MAX units inter_b and inter_a and puts the user in bx6002other. It
 * then triggers the game's preload and polls until AppActivity.interKeyword equals 7121:3, and
 * checks that the keyword is also in the segments of ConfigManager. The global ad state is saved
 * before the activity starts and restored in finally. Cleanup also shows off any interstitials
 * still ready and flags the next MAX interstitial load to recreate its ad object, so later tests
 * do not see this test's units or keyword.
 */
package ad.keyword;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.model.AdSdkSettings;
import app.ads.interstitial.MaxInterstitialManager;
import core.state.AdRetryState;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.zaldetec.juggle.common.utils.ConfigManager;

import manager.AdDispatch;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.model.KeywordFormatter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The bx6002 group's backup interstitial request: its load sets the interstitial keyword sent with later loads. */
@RunWith(RobolectricTestRunner.class)
public class AdPriceDispatcherTest {

    @Test
    public void theBackupRequestsLoadSetsTheInterstitialKeyword() throws Exception {
        String abtest = AppActivity.abtest;
        String mediationPlatform = DemokApplication.mediationPlatform;
        String interKeyword = AppActivity.interKeyword;
        boolean bidInfoReady = KeywordFormatter.bidInfoReady;
        List<String> segments = ConfigManager.getInstance().getSegments();
        String oneUnit = MaxInterstitialManager.getInstance().adUnitId;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity app = AppActivity.app;
        try {
            AdSdkSettings settings = new AdSdkSettings();
            settings.mediator = "max";
            // Two units in one comma-separated name, with inter_b bidding 12.0 against 3.0 for
            // inter_a.
            settings.interstitialConfig.loadInfo.name = "inter_b,inter_a";
            settings.rewardConfig.loadInfo.name = "rv_a";
            MaxStandInNetwork.setBid("inter_a", 3.0);
            MaxStandInNetwork.setBid("inter_b", 12.0);
            app.initADSDKByADCofig(settings);
            idle();
            // The group and platform are set after init and before showLoadReal. interKeyword is
            // emptied so the loop below waits for a value written by this run.
            AppActivity.abtest = "bx6002other";
            DemokApplication.mediationPlatform = "max";
            AppActivity.interKeyword = "";
            AppActivity.showLoadReal();
            // Polls up to 30 times, sleeping 100 ms of real time and then idling three seconds of
            // looper time each round. This lets the keyword arrive from background work as well as
            // from the main looper; the loop stops early once the keyword matches.
            for (int i = 0; i < 30 && !"7121:3".equals(AppActivity.interKeyword); i++) {
                Thread.sleep(100);
                idle();
            }
            String keyword = "7121:3";
            assertEquals(keyword, AppActivity.interKeyword);
            // The keyword is also expected among the segments of ConfigManager, not only in the
            // static field.
            assertEquals(true, ConfigManager.getInstance().getSegments().contains(keyword));
        } finally {
            // the loaded interstitials are shown, so no later test finds them cached
            for (int i = 0; i < 4 && AdDispatch.interstitial.isReady(); i++) {
                AdDispatch.interstitial.showWithSceneID("level_end", app, null);
                idle();
            }
            AppActivity.abtest = abtest;
            DemokApplication.mediationPlatform = mediationPlatform;
            AppActivity.interKeyword = interKeyword;
            KeywordFormatter.bidInfoReady = bidInfoReady;
            ConfigManager.getInstance().setSegments(segments);
            // The activity is torn down before the unit id is put back, and idle lets destroy-time
            // callbacks run first.
            controller.pause().stop().destroy();
            idle();
            MaxInterstitialManager.getInstance().adUnitId = oneUnit;
            // the "one" interstitial object is bound to this test's unit: the next load makes a new one
            AdRetryState.needRecreate = true;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
