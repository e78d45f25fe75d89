/*
 * Exercises the static bridge methods the game calls on AppActivity for push plans, board plans
 * and server A/B data, plus PushScheduler's report of a tapped push. These methods share static
 * fields on AppActivity and values stored in MMKV across tests, so each test sets the state it
 * reads. The exposure test also puts gameDdData back afterwards.
 */
package org.cocos2dx.javascript.model.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushGameCallsTest {

    @Test
    public void thePushPlanTheGameSetsIsReadBack() {
        // The stored string comes back verbatim, with its field order and spacing unchanged.
        AppActivity.callNativeSetPushYAZ("{\"plan\":\"yaz3\",\"hour\":20}");
        assertEquals("{\"plan\":\"yaz3\",\"hour\":20}", AppActivity.callNativeGetPushYAZ());
    }

    @Test
    public void onlyTheBoardPlanOfATappedPushIsHandedToTheGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).get();
        // A "dpm002" strategy is handed to the game. A later click with "3017" does not keep the
        // earlier plan; it replaces it with an empty string.
        PushScheduler.reportPushClick(game, new Intent().putExtra("push_strategy", "dpm002"), "onNewIntent");
        assertEquals("dpm002", AppActivity.callNativeGetPushDpm());
        PushScheduler.reportPushClick(game, new Intent().putExtra("push_strategy", "3017"), "onNewIntent");
        assertEquals("", AppActivity.callNativeGetPushDpm());
    }

    @Test
    public void serverAbDataGoesToTheGameAsReceivedOrAsAnEmptyList() {
        // Both an empty string and null come back as the JSON empty list "[]". Any other value
        // passes through unchanged.
        AppActivity.gameCsrData = "";
        AppActivity.gameDdData = null;
        assertEquals("[]", AppActivity.onReceivedCSRABFromNative());
        assertEquals("[]", AppActivity.onReceivedDDABFromNative());
        AppActivity.gameDdData = "[{\"site\":\"s1\",\"group\":\"b\"}]";
        assertEquals("[{\"site\":\"s1\",\"group\":\"b\"}]", AppActivity.onReceivedDDABFromNative());
    }

    @Test
    public void theGamesBoardPlanIsTakenOnlyWhileNoPlanIsRecorded() {
        AppActivity.app = Robolectric.buildActivity(AppActivity.class).get();
        AdConfigStore.getInstance().getMmkv().putString("opewaynum_dpm", "");
        AppActivity.opewaynum = "";

        // With no plan recorded, the first board plan is taken into opewaynum and stored under
        // opewaynum_dpm.
        AppActivity.callNativeCommonInfo("{\"method\":\"setDpmPlayer\",\"param\":\"dpm001\"}");
        assertEquals("dpm001", AppActivity.opewaynum);
        assertEquals("dpm001", AdConfigStore.getInstance().getMmkv().getString("opewaynum_dpm", ""));

        // Once a plan is recorded, a new one only updates the local board set, and opewaynum keeps
        // dpm001.
        AppActivity.callNativeCommonInfo("{\"method\":\"setDpmPlayer\",\"param\":\"dpm002\"}");
        assertEquals("dpm002", BoardPlanPush.getLocalBoardSet());
        assertEquals("dpm001", AppActivity.opewaynum);

        // A non-board value such as 3017 clears the local board set to an empty string.
        AppActivity.callNativeCommonInfo("{\"method\":\"setDpmPlayer\",\"param\":\"3017\"}");
        assertEquals("", BoardPlanPush.getLocalBoardSet());
    }

    @Test
    public void anAbExposureDropsTheSitesCachedConfigAndReportsTheGamesData() throws Exception {
        // A cached config is pre-stored under the site key so the test can see the exposure remove
        // it.
        ConfigManager.getInstance().getMmkv().putString("s1", "{\"group\":\"b\"}");
        String ddData = AppActivity.gameDdData;
        AppActivity.gameDdData = "[{\"site\":\"s1\",\"group\":\"b\"}]";
        // gameDdData is a static field other tests read, so the finally block restores it even if
        // the exposure throws.
        try {
            AppActivity.exposureDDABtest("s1");
        } finally {
            AppActivity.gameDdData = ddData;
        }

        assertEquals("", ConfigManager.getInstance().getMmkv().getString("s1", ""));
        // The shared analytics instance is fetched with the same config arguments. Its last record
        // is the exposure event, carrying the game's data and the site as hs_vid.
        List<JSONObject> records = ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(
                RuntimeEnvironment.getApplication(), "YOUR_TA_APP_ID", "https://analytics.example")).getRecords();
        JSONObject exposure = records.get(records.size() - 1);
        assertEquals("s_game_dd_exposure", exposure.getString("#event_name"));
        assertEquals("[{\"site\":\"s1\",\"group\":\"b\"}]", exposure.getJSONObject("properties").getString("game_dd_data"));
        assertEquals("s1", exposure.getJSONObject("properties").getString("hs_vid"));
    }
}
