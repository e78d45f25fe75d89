/*
 * Checks that whether music is already playing on the device steers two things. When the ad SDKs
 * start, the AppLovin settings come out muted only if music was active. After the game activity
 * starts, a common status event of type 10003 reports isMusicActive as true. Music state is set on
 * the Robolectric AudioManager shadow before the activity is built, and the main looper is drained
 * so work the start posted runs. The controller, the mediation platform and the SDK mute flags are
 * process-wide, so the helper restores them in finally and the two calls in one test do not leak
 * into each other.
 */
package com.renmeria.adqualitysdk.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.lang.reflect.Field;
import java.util.List;

import ad.model.AdSdkSettings;

import app.norrelia.TalneTixController;

import com.applovin.sdk.AppLovinSdk;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Whether the player's own music plays: collected after the start, and muting the ads when their SDKs start. */
@RunWith(RobolectricTestRunner.class)
public class MusicDetectorTest {

    /**
     * Starts the game with music on or off, runs the ad SDK start with max as mediator, and
     * returns the AppLovin muted flag. Platform and mute state are reset afterwards even if a step
     * throws.
     */
    private static boolean adsMutedAfterTheAdSdksStart(boolean music) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(music);
        Robolectric.buildActivity(AppActivity.class).setup();
        // Drains work the activity start posted before the mediation platform is switched.
        shadowOf(Looper.getMainLooper()).idle();
        // The getInfo reply names the mediation, then the ad SDKs start with its settings.
        String platform = DemokApplication.mediationPlatform;
        // The previous platform was saved just above, so finally can put it back.
        DemokApplication.setPlatform("max");
        try {
            AdSdkSettings settings = new AdSdkSettings();
            settings.mediator = "max";
            AppActivity.app.initADSDKByADCofig(settings);
            shadowOf(Looper.getMainLooper()).idle();
            // The muted flag is read after idling, so work the SDK start posted to the main looper
            // has already run.
            return AppLovinSdk.getInstance(app).getSettings().isMuted();
        } finally {
            DemokApplication.setPlatform(platform);
            // adShowing and the private voiceMuteApplied flag are both cleared, the latter through
            // reflection. The next call then starts from the same controller state.
            TalneTixController.getInstance2().adShowing = false;
            Field applied = TalneTixController.class.getDeclaredField("voiceMuteApplied");
            applied.setAccessible(true);
            applied.set(TalneTixController.getInstance2(), false);
            // Mute is cleared on both SDKs, so the second call's result reflects only its own
            // start.
            AppLovinSdk.getInstance(app).getSettings().setMuted(false);
            InneractiveAdManager.setMuteVideo(false);
        }
    }

    @Test
    public void musicPlayingWhenTheAdSdksStartMutesTheAdsButSilenceLeavesThemLoud() throws Exception {
        // The muted case runs first. Its state is undone in finally before the silent case, whose
        // result must be false.
        assertTrue(adsMutedAfterTheAdSdksStart(true));
        assertFalse(adsMutedAfterTheAdSdksStart(false));
    }

    @Test
    public void musicPlayingAtStartIsInTheCollectedSoundStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        // setup creates, starts and resumes the game activity. Idling the main looper then runs
        // the work it posted.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // sharedInstance with this config returns the instance whose records the loop below reads.
        ThinkingAnalyticsSDK thinking = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(game, "YOUR_TA_APP_ID", "https://analytics.example"));

        // Records already present, left by earlier starts in the process, are skipped by starting
        // each scan at this index.
        int earlier = thinking.getRecords().size();
        JSONObject status = null;
        // Polls up to 150 times at 20 ms, about 3 seconds, because the status may be recorded
        // after the looper is idle. The loop ends as soon as a match is found.
        for (int i = 0; i < 150 && status == null; i++) {
            Thread.sleep(20);
            List<JSONObject> records = thinking.getRecords();
            // Math.min keeps subList valid if the record list is shorter than the earlier size.
            for (JSONObject record : records.subList(Math.min(earlier, records.size()), records.size())) {
                JSONObject p = record.optJSONObject("properties");
                // Only a common event of type 10003 whose name is "true" counts, and any other
                // common event recorded meanwhile is passed over.
                if ("s_adq_common_event".equals(record.optString("#event_name"))
                        && p != null && p.optInt("s_adq_key_common_type") == 10003
                        && "true".equals(p.optString("s_adq_key_common_name"))) {
                    status = p;
                }
            }
        }

        // A status collected for an earlier start in this process says false; this start's says true.
        assertNotNull(status);
        // The more_info value is stored as a string, so it is parsed again before isMusicActive is
        // read.
        assertEquals("-1", status.getString("s_adq_key_common_content"));
        assertTrue(new JSONObject(status.getString("s_adq_key_common_more_info")).getBoolean("isMusicActive"));
    }
}
