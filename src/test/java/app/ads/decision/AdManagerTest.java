/*
 * Drives the game's reward show through AppActivity with a decision plan that names its own reward
 * units, then reads what reaches the game's JavaScript and the analytics records. Each test starts
 * the game and the local ADX server, saves a plan, runs the decision start and waits until
 * AdManager's reward fields hold a loaded ad. The static fields of AdManager and the decision
 * switches outlive a test, so the @After step puts them back.
 */
package app.ads.decision;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.decision.DecisionManager;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.hs.adx.ad.api.LocalAdxServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LaunchedGame;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import adwrapper.RewardAdWrapper;

/**
 * The plan's own ads: a plan that names its reward units has them loaded at the decision start,
 * and the game's next reward show goes to the plan's ad (its offline one when the device is
 * offline) instead of the mediation.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * This is built when the test instance is made, before any test step, so the restore puts back
     * the switches as they were when this test began.
     */
    private final DecisionState decisionState = new DecisionState();

    @After
    public void restore() throws Exception {
        decisionState.dropPlanAndRestore();
        // the plan's reward ad is kept for the process: dropped so later plans make their own
        for (String name : new String[] {"rewardPrimary", "rewardSecondary", "rewardSecondaryLoaded"}) {
            Field field = AdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // Boolean fields go back to false and all others to null, because a primitive field
            // cannot be set to null.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    private static List<String> jsOfShowRewardVideo() {
        // This counts the strings already sent, so the returned list holds only those that this
        // show produced.
        int js = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
        AppActivity.showRewardVideo("us", "level_end");
        // Runs the tasks the show posted to the main looper before the shown ad is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        // a plan's ad shows in the ADX SDK's full-screen activity: watched to its end
        LocalAdxServer.playToEndAndClose(LocalAdxServer.openShownAd());
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        return all.subList(js, all.size());
    }

    /**
     * Reads a static field of AdManager by name. A reflection failure becomes an AssertionError,
     * so the test fails without declaring a checked exception.
     */
    private static Object field(String name) {
        try {
            Field field = AdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the game with the plan; its ads load from the ADX ad server until ready says so. */
    private static void startWithPlan(String plan, BooleanSupplier ready) throws Exception {
        LaunchedGame.start();
        LocalAdxServer.start();
        // The plan is saved as if an earlier run had stored it, and decisionApplied is cleared so
        // the plan is not taken as already applied.
        DecisionStore.saveDecisionInfo(new JSONObject(plan));
        DecisionStore.decisionApplied = false;
        // The callback is empty because the tests read the outcome from AdManager's fields
        // instead.
        DecisionManager.init(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // Blocks until ready holds, while the ADX server answers the ad loads.
        LocalAdxServer.await(ready);
    }

    @Test
    public void aPlanWithItsOwnRewardUnitShowsThatAdForTheGamesRewardAndAnswersTheGame() throws Exception {
        // an online plan for rewards whose own reward unit ("pid" part 2) is "planrv"
        startWithPlan("{\"id\":\"s1\",\"name\":\"cross\",\"key\":\"k4\",\"adType\":2,"
                + "\"type\":\"online\",\"dc\":0,\"plan\":\"0_3_10_90\",\"pid\":\"0_planrv_0_0_0_0\"}",
                () -> field("rewardPrimary") != null && ((RewardAdWrapper) field("rewardPrimary")).isReady());

        List<String> sent = jsOfShowRewardVideo();
        // the plan's ad took the show (the game is told to read the decision again) and paid out
        assertTrue(sent.toString(), sent.contains("window.getDecisionInfo('')"));
        assertTrue(sent.toString(), sent.stream().anyMatch(s ->
                s.startsWith("window.adCallback('{\"custom\":\"level_end\",\"result\":\"1\"")));
    }

    @Test
    public void thePlansOfflineRewardAdIsLoadedWhileOnlineAndShownOnceTheDeviceIsOffline() throws Exception {
        // a plan for both sides whose offline reward unit ("pid" part 4) is "planoff"
        startWithPlan("{\"id\":\"s2\",\"name\":\"cross\",\"key\":\"k5\",\"adType\":2,"
                + "\"type\":\"all\",\"dc\":0,\"plan\":\"0_3_10_90\",\"pid\":\"0_planrv_0_planoff_0_0\"}",
                () -> Boolean.TRUE.equals(field("rewardSecondaryLoaded")));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device is offline for the show, which is the case that sends
        // it to the plan's offline unit.
        shadowOf(cm).setActiveNetworkInfo(null);
        ThinkingAnalyticsSDK thinking = LaunchedGame.analytics(RuntimeEnvironment.getApplication());
        // Records logged before the show are skipped below, so only the show's own analytics are
        // searched.
        int seen = thinking.getRecords().size();

        List<String> sent = jsOfShowRewardVideo();
        assertTrue(sent.toString(), sent.stream().anyMatch(s ->
                s.startsWith("window.adCallback('{\"custom\":\"level_end\",\"result\":\"1\"")));
        List<JSONObject> records = thinking.getRecords();
        // A record with no properties object maps to null and never matches.
        assertTrue(records.subList(seen, records.size()).stream().anyMatch(r ->
                "planoff".equals(r.optJSONObject("properties") == null ? null
                        : r.optJSONObject("properties").optString("ad_unit_id"))));
    }
}
