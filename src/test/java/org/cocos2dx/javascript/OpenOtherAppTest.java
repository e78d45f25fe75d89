/*
 * Calls JsCallJava.callNativeOpenOtherApp on an unstarted AppActivity twice, before and after a
 * dynamic decision plan is applied. Each time it checks the store intent and the newest kept
 * promotion. The statics the test changes are saved first and put back in finally, so a failed
 * assertion still leaves the next test the same state.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.ads.decision.DecisionStore;
import app.decision.DecisionManager;

import com.appsflyer.share.CrossPromotionHelper;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The game's "open other app" call for an app not installed: it opens the app's store page and
 * reports the click under the JS's game_userwaynum, or, once the decision plan is dynamic (game
 * 2 or 3), under the plan's decision flag (its key).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenOtherAppTest {

    /**
     * Takes the newest promotion CrossPromotionHelper has kept, so each check reads the click just
     * made. An empty list throws IndexOutOfBoundsException here.
     */
    private static CrossPromotionHelper.Promotion lastClick() {
        List<CrossPromotionHelper.Promotion> kept = CrossPromotionHelper.getPromotions();
        return kept.get(kept.size() - 1);
    }

    @Test
    public void theClickIsReportedUnderTheDecisionFlagOnlyWithADynamicPlan() throws Exception {
        AppActivity app = AppActivity.app;
        // The decision flags and the merged game data are saved because applyDecisionInfo changes
        // them and finally must put them back.
        boolean applied = DecisionStore.decisionApplied;
        boolean summary = DecisionStore.summaryApplied;
        String merged = AdConfigStore.getInstance().getMmkv().getString("key_merge_game_data", "");
        // buildActivity without setup only constructs the activity. Making it AppActivity.app lets
        // the JS call start its intent through it, where shadowOf(game) can read it.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).get();
        AppActivity.app = game;
        String call = "{\"bundle_id\":\"com.sister.puzzle\",\"game_userwaynum\":\"12\"}";
        try {
            JsCallJava.callNativeOpenOtherApp(call);
            Intent store = shadowOf(game).getNextStartedActivity();
            assertEquals(Uri.parse("market://details?id=com.sister.puzzle"), store.getData());
            // With no plan, the campaign is cross_app_ followed by the JS's game_userwaynum, here
            // 12.
            assertEquals("cross_app_12", lastClick().campaign);
            assertEquals("12", lastClick().parameters.get("game_userwaynum"));

            // The server's get-info answer carries a dynamic plan (game 2) keyed "k7".
            DecisionStore.applyDecisionInfo(new JSONObject("{\"decision_info\":{\"plan6\":{\"id\":\"s1\","
                    + "\"name\":\"n\",\"key\":\"k7\",\"type\":\"online\",\"game\":2,\"dc\":0,\"plan\":\"0_3_10_90\"}}}"), false);
            JsCallJava.callNativeOpenOtherApp(call);
            store = shadowOf(game).getNextStartedActivity();
            assertEquals(Uri.parse("market://details?id=com.sister.puzzle"), store.getData());
            // After a game 2 plan keyed k7, both the campaign suffix and the reported parameter
            // switch from 12 to k7.
            assertEquals("cross_app_k7", lastClick().campaign);
            assertEquals("k7", lastClick().parameters.get("game_userwaynum"));
        } finally {
            // Clears the stored decision info and the manager's data so a later test does not read
            // plan k7.
            ConfigManager.getInstance().getMmkv().putString("key_save_decision_info", "");
            DecisionManager.setDecisionData(null);
            DecisionStore.decisionApplied = applied;
            DecisionStore.summaryApplied = summary;
            AdConfigStore.getInstance().getMmkv().putString("key_merge_game_data", merged);
            AppActivity.app = app;
        }
    }
}
