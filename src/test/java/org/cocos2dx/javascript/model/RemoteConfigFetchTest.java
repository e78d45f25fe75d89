/*
 * Drives the remote config fetch against LocalParamsServer, which keeps each request body as JSON
 * and answers with whatever its reply field holds. The tests then check what handling the reply
 * left in MMKV, in static fields and in analytics records. The fetch helper sends one request and
 * polls until that round's "wl_g" marker is stored, because the reply is applied asynchronously.
 * Setup and teardown clear the keys listed in KEYS and restore the static switches, since both
 * outlive a single test in the process.
 */
package org.cocos2dx.javascript.model;

import static org.cocos2dx.javascript.model.LocalParamsServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import app.abtest3.RemoteConfigLoader;
import app.widget.WidgetRes;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.tencent.mmkv.MMKV;
import com.zaldetec.juggle.common.utils.ConfigManager;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsCallJava;
import org.cocos2dx.javascript.LaunchedGame;
import org.cocos2dx.javascript.model.push.PushLimitManager;
import org.cocos2dx.javascript.season.SeasonConstants;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote config the game fetches at launch (POST /open/date) and the settings its reply turns. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigFetchTest {

    /**
     * These are every MMKV key the replies here may write. They are cleared before and after each
     * test so that one test's stored flags cannot leak into another test's assertions.
     */
    private static final String[] KEYS = {"wl_g", "is_close_season", "is_open_widget", "push_max_count_pre_day",
            "is_open_marketing", "marketing_dialog_flag", "marketing_dialog_show"};

    private LocalParamsServer server;
    private final long serverTime = AppActivity.server_time;
    private final String oprtype = AppActivity.oprtype;
    private final boolean seasonClosed = SeasonConstants.is_close_season;
    private final boolean widgets = WidgetRes.enabled;

    @Before
    public void startServer() throws Exception {
        clearKeys();
        // Each test gets its own server for that host and path, and teardown stops it.
        server = new LocalParamsServer("puz.gamebackend.example", "/open/date");
    }

    @After
    public void stopServerAndReset() {
        server.stop();
        clearKeys();
        AppActivity.server_time = serverTime;
        AppActivity.oprtype = oprtype;
        SeasonConstants.is_close_season = seasonClosed;
        WidgetRes.enabled = widgets;
    }

    private static void clearKeys() {
        for (String key : KEYS) {
            kv().removeValueForKey(key);
        }
    }

    private static MMKV kv() {
        return ConfigManager.getInstance().getMmkv();
    }

    /** Sends one fetch and waits until its reply is applied; "wl_g", stored late in the handling, marks the round. */
    private void fetch(Context context, int round, String data) throws Exception {
        // For example, round 2 with data "\"a\":1" gives
        // {"status":1,"data":{"a":1,"wl_g":{"round":2}}}.
        server.reply = "{\"status\":1,\"data\":{" + data + ",\"wl_g\":{\"round\":" + round + "}}}";
        RemoteConfigLoader.fetchRemoteConfig(context);
        // The check is equality with this round's exact marker, not mere presence, so a marker
        // left by the previous round cannot end the wait early.
        await(() -> ("{\"round\":" + round + "}").equals(kv().getString("wl_g", "")));
    }

    @Test
    public void theLaunchFetchesTheConfigAndItsReplySetsTheSwitches() throws Exception {
        server.reply = "{\"status\":1,\"data\":{\"server_time\":1797300000,\"oprtype\":\"a\",\"is_close_season\":\"1\","
                + "\"is_open_widget\":\"0\",\"push_max_count_pre_day\":5,\"wl_g\":{\"round\":1}}}";
        // Binding to this advertising-id service action fails at once, so launching the activity
        // under Robolectric does not wait on it.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Building and starting AppActivity sends the fetch by itself; this test never calls
        // fetchRemoteConfig.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> "{\"round\":1}".equals(kv().getString("wl_g", "")));

        // The first recorded body carries the API version, the package name as bundleId and the
        // platform.
        JSONObject sent = server.requests.get(0);
        assertEquals("v3", sent.getString("api_version"));
        assertEquals(game.getPackageName(), sent.getString("bundleId"));
        assertEquals("android", sent.getString("systemPlatform"));

        // is_close_season "1" becomes true both in the static flag and in MMKV. is_open_widget "0"
        // turns widgets off. The numeric limit 5 reaches PushLimitManager.
        assertEquals(1797300000L, AppActivity.server_time);
        assertEquals("a", AppActivity.oprtype);
        assertTrue(SeasonConstants.is_close_season);
        assertTrue(kv().getBoolean("is_close_season", false));
        assertFalse(WidgetRes.enabled);
        assertEquals(5, PushLimitManager.getInstance().getMaxCountPerDay());
    }

    @Test
    public void theMarketingDialogIsOfferedOnceForEachNewFlagAndNoPushLimitBelowOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        fetch(context, 1, "\"marketing_dialog_flag\":\"3\",\"push_max_count_pre_day\":4");
        // Flag "3" is new, so the dialog is offered once. The second call returns false because
        // that offer was consumed.
        assertTrue(JsCallJava.callNativeShowMarketingDialog());
        assertFalse(JsCallJava.callNativeShowMarketingDialog());

        // The same flag again offers nothing; a zero limit keeps the one stored.
        fetch(context, 2, "\"marketing_dialog_flag\":\"3\",\"push_max_count_pre_day\":0");
        assertFalse(JsCallJava.callNativeShowMarketingDialog());
        assertEquals(4, PushLimitManager.getInstance().getMaxCountPerDay());

        // A new flag offers it again, unless marketing is switched off; "0" withdraws it.
        fetch(context, 3, "\"marketing_dialog_flag\":\"4\",\"is_open_marketing\":\"0\"");
        assertFalse(JsCallJava.callNativeShowMarketingDialog());
        fetch(context, 4, "\"marketing_dialog_flag\":\"0\",\"is_open_marketing\":\"1\"");
        assertFalse(JsCallJava.callNativeShowMarketingDialog());
        // Flag "5" follows "0" with marketing back on, so it counts as new and is offered.
        fetch(context, 5, "\"marketing_dialog_flag\":\"5\"");
        assertTrue(JsCallJava.callNativeShowMarketingDialog());
    }

    @Test
    public void aRefusedOrEmptyReplyIsReportedAndAppliesNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ThinkingAnalyticsSDK thinking = LaunchedGame.analytics(context);

        // Records before this index belong to earlier work, and caught only scans from here on.
        int mark = thinking.getRecords().size();
        // status 2 is a refusal. It is reported, and the is_close_season inside its data is not
        // stored, which is why the MMKV check below still reads false.
        server.reply = "{\"status\":2,\"message\":\"busy\",\"data\":{\"is_close_season\":\"1\"}}";
        RemoteConfigLoader.fetchRemoteConfig(context);
        await(() -> caught(thinking, mark, "getInfoModel_failure") != null);
        JSONObject refused = caught(thinking, mark, "getInfoModel_failure");
        // A refusal is reported under code "1009". Its s_catch_msg holds JSON whose message field
        // is the server's "busy".
        assertEquals("1009", refused.getString("s_catch_code"));
        assertEquals("busy", new JSONObject(refused.getString("s_catch_msg")).getString("message"));
        assertFalse(kv().getBoolean("is_close_season", false));

        // A success without its data object is a handling error, reported as such.
        server.reply = "{\"status\":1}";
        RemoteConfigLoader.fetchRemoteConfig(context);
        await(() -> caught(thinking, mark, "js_error") != null);
        assertTrue(caught(thinking, mark, "js_error").getString("s_catch_msg").contains("data"));
    }

    /** The last "s_app_listener_catch" event of the given stage tracked since the mark, or null. */
    private static JSONObject caught(ThinkingAnalyticsSDK thinking, int mark, String stage) {
        // The loop keeps overwriting last, so the latest matching event after the mark wins.
        // Records without a properties object are skipped.
        JSONObject last = null;
        List<JSONObject> records = thinking.getRecords();
        for (JSONObject record : records.subList(mark, records.size())) {
            JSONObject properties = record.optJSONObject("properties");
            if ("s_app_listener_catch".equals(record.optString("#event_name"))
                    && properties != null && stage.equals(properties.optString("s_stage"))) {
                last = properties;
            }
        }
        return last;
    }
}
