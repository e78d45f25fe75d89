/*
 * Checks that closing the privacy options opened by AppActivity.showUMP reports the stored IAB TCF
 * consent string in an s_tcf_data analytics event.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LaunchedGame;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {

    @Test
    public void closingThePrivacyOptionsReportsTheStoredConsentString() throws Exception {
        AppActivity game = LaunchedGame.start();
        ThinkingAnalyticsSDK thinking = LaunchedGame.analytics(game);
        // commit writes synchronously, so the string is stored before the privacy options are
        // shown.
        PreferenceManager.getDefaultSharedPreferences(game).edit().putString("IABTCF_TCString", "CQ-test").commit();

        AppActivity.showUMP();
        shadowOf(Looper.getMainLooper()).idle();

        // Keeps the properties of the last s_tcf_data record; if none is recorded, event stays
        // null and the final assertion ends the test with an exception.
        JSONObject event = null;
        for (JSONObject record : thinking.getRecords()) {
            if ("s_tcf_data".equals(record.optString("#event_name"))) {
                event = record.getJSONObject("properties");
            }
        }
        assertEquals("CQ-test", event.getString("TCString"));
    }
}
