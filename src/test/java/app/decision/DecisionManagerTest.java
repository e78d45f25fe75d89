/*
 * Runs the game's reward show twice: once with no decision plan, and once after
 * DecisionManager.init restores a saved break plan for ad type 2. Each run compares what the show
 * sends to the game's JavaScript and to analytics. Both helpers take a mark, the list size before
 * the show, so only output from that show counts. The shared decision state is dropped after the
 * test so the saved plan does not reach later tests.
 */
package app.decision;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.decision.AdConfig2;
import app.ads.decision.DecisionState;
import app.ads.decision.DecisionStore;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LaunchedGame;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The decision plan's "break": a saved break plan turns the game's next reward show into a break ad. */
@RunWith(RobolectricTestRunner.class)
public class DecisionManagerTest {

    /** The normal show's answer before the SDK init. */
    private static final String NOT_INIT = "window.adCallback2('{\"custom\":\"level_end\",\"result\":\"0\",\"timetamp\"";

    /**
     * Used only in the teardown to drop the saved plan and restore what the plan changed.
     */
    private final DecisionState decisionState = new DecisionState();

    @After
    public void restore() {
        decisionState.dropPlanAndRestore();
    }

    private static boolean reported(ThinkingAnalyticsSDK thinking, int from, String sceneType) {
        List<JSONObject> records = thinking.getRecords();
        // Scans only records from index from on; a break show is expected to report
        // s_channel_result with scene_type decision_break_jl.
        for (JSONObject r : records.subList(from, records.size())) {
            JSONObject p = r.optJSONObject("properties");
            if ("s_channel_result".equals(r.optString("#event_name")) && p != null
                    && sceneType.equals(p.optString("scene_type"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean jsSince(int from, String prefix) {
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        // True when any script evaluated since the mark starts with the prefix, so the timestamp
        // and later fields of the callback need not match.
        return all.subList(from, all.size()).stream().anyMatch(s -> s.startsWith(prefix));
    }

    @Test
    public void aSavedBreakPlanMakesTheNextRewardABreakAdAndWithoutItTheNormalShowRuns() throws Exception {
        AppActivity game = LaunchedGame.start();
        ThinkingAnalyticsSDK thinking = LaunchedGame.analytics(game);
        // Reset before the test so a value left by an earlier test in the same process does not
        // carry in.
        DecisionStore.decisionApplied = false;

        // No plan: the normal show runs (before the SDK init it answers at once).
        int js = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
        int seen = thinking.getRecords().size();
        AppActivity.showRewardVideo("us", "level_end");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(jsSince(js, NOT_INIT));
        assertFalse(reported(thinking, seen, "decision_break_jl"));

        // A break plan for rewards (adType 2, online), saved as the program saves a fresh plan and
        // restored by the decision start.
        DecisionStore.saveDecisionInfo(new JSONObject(
                "{\"id\":\"s1\",\"name\":\"break\",\"key\":\"k1\",\"adType\":2,\"type\":\"online\",\"dc\":0,\"plan\":\"0_3_10_90\"}"));
        // The empty callback fills the ad-start action that DecisionManager.init takes; this test
        // only needs the plan restored.
        DecisionManager.init(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DecisionManager.canShowBreak(2));
        // The plan's adType 2 opens breaks for rewards only, so type 1 stays closed.
        assertFalse(DecisionManager.canShowBreak(1));

        js = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
        seen = thinking.getRecords().size();
        AppActivity.showRewardVideo("us", "level_end");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reported(thinking, seen, "decision_break_jl"));
        assertFalse(jsSince(js, NOT_INIT));
        // The plan names no ad unit, so the break's own reward ad fails back to the game's scene.
        assertTrue(jsSince(js, "window.adCallback2('{\"custom\":\"level_end\",\"result\":\"0\",\"sceneId\":\"us\""));
    }
}
