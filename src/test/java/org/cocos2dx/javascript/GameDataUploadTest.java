/*
 * Sends the game's usr_data events and user properties through AppActivity's static upload calls
 * and checks what they leave behind. That is the counters in ConfigManager and in the MMKV store,
 * and the records of the analytics instance. The stored counters keep their values across calls,
 * so each test reads the starting count first and then checks only the difference.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.tencent.mmkv.MMKV;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Game-end bookkeeping and the user properties the game uploads, on a started AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameDataUploadTest {

    private AppActivity game;

    /**
     * The upload calls act on the started game, so every test first starts AppActivity and drains
     * the main looper.
     */
    @Before
    public void coldStart() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyGameEndIsCountedAndOnlyEndlessGamesInTheEndlessCount() {
        ConfigManager config = ConfigManager.getInstance();
        // Stored counts may already be above zero, so they are read first and only the growth is
        // checked.
        int games = config.getIntConfig("s_game_end_num", 0);
        int endless = config.getIntConfig("s_game_end_wj_num", 0);

        // Both of these ends carry a gameId, so both are counted, once with GameType "0" and once
        // with GameType "2".
        AppActivity.callNativeDataUpload("[{\"name\":\"usr_data_game_end\",\"gameId\":11,\"GameType\":\"0\"}]");
        AppActivity.callNativeDataUpload("[{\"name\":\"usr_data_game_end\",\"gameId\":12,\"GameType\":\"2\"}]");
        // Without a gameId the end is tracked but not counted.
        AppActivity.callNativeDataUpload("[{\"name\":\"usr_data_game_end\",\"GameType\":\"0\"}]");

        // The total grows by 2, not 3, because the end without a gameId is not counted;
        // getGameType stays "2" from the last counted end, which shows the uncounted end did not
        // change it either.
        assertEquals(games + 2, config.getIntConfig("s_game_end_num", 0));
        assertEquals(endless + 1, config.getIntConfig("s_game_end_wj_num", 0));
        assertEquals("2", config.getGameType());
    }

    @Test
    public void anEndlessGameInAHigherGradeTierLeavesThe200000CountAlone() {
        MMKV store = AdConfigStore.getInstance().getMmkv();
        // The count starts from whatever earlier runs left in the store.
        int count = store.getInt("key_top_grade_200000", 0);

        // The two ends with topGrade 210000 raise key_top_grade_200000 by 2, while the end with
        // 260000 leaves it unchanged.
        AppActivity.callNativeDataUpload("[{\"name\":\"usr_data_game_end\",\"gameId\":21,\"GameType\":\"0\",\"topGrade\":210000}]");
        AppActivity.callNativeDataUpload("[{\"name\":\"usr_data_game_end\",\"gameId\":22,\"GameType\":\"0\",\"topGrade\":210000}]");
        AppActivity.callNativeDataUpload("[{\"name\":\"usr_data_game_end\",\"gameId\":23,\"GameType\":\"0\",\"topGrade\":260000}]");

        assertEquals(count + 2, store.getInt("key_top_grade_200000", 0));
    }

    @Test
    public void theUsersWayNumberIsUploadedUnderItsOwnNameAndKept() throws Exception {
        // The app id and server URL match the game's own, so sharedInstance returns the instance
        // the upload writes to.
        ThinkingAnalyticsSDK thinking = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(game, "YOUR_TA_APP_ID", "https://analytics.example"));
        // gameWayNum is uploaded under the name UserWayNum and never under its own key, while
        // resVersion keeps its name; both values are also kept in AppActivity's static fields.
        AppActivity.callNativeUserUpload("{\"gameWayNum\":7,\"resVersion\":\"r3\",\"nowWayArr\":[1,2]}");
        JSONObject user = thinking.getUserProperties();
        assertEquals(7, user.getInt("UserWayNum"));
        assertEquals(false, user.has("gameWayNum"));
        assertEquals("r3", user.getString("resVersion"));
        assertEquals(7, AppActivity.sGameWayNum);
        assertEquals("r3", AppActivity.sGameResVersion);

        // Without a way number nothing of the call is uploaded or kept.
        AppActivity.callNativeUserUpload("{\"resVersion\":\"r4\"}");
        assertEquals("r3", AppActivity.sGameResVersion);
        assertEquals("r3", thinking.getUserProperties().getString("resVersion"));
    }

    @Test
    public void superPropertiesTheGameSetsRideOnItsLaterEvents() throws Exception {
        ThinkingAnalyticsSDK thinking = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(game, "YOUR_TA_APP_ID", "https://analytics.example"));
        // A super property set here is added to the properties of every later event, next to that
        // event's own fields.
        JsCallJava.callNativeSetSuperProperties("{\"s_chapter\":3}");
        AppActivity.callNativeDataUpload("[{\"name\":\"usr_data_chapter_open\",\"id\":5}]");

        JSONObject event = null;
        // The last record with this event name wins, in case an earlier run already recorded the
        // same event.
        for (JSONObject record : thinking.getRecords()) {
            if ("usr_data_chapter_open".equals(record.optString("#event_name"))) {
                event = record.getJSONObject("properties");
            }
        }
        assertEquals(3, event.getInt("s_chapter"));
        assertEquals(5, event.getInt("id"));
    }
}
