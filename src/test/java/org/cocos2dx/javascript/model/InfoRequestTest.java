package org.cocos2dx.javascript.model;

import static org.cocos2dx.javascript.model.LocalParamsServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;

import app.push.plan.PushPlanManager;
import app.push3.PushConfigManager;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.tencent.mmkv.MMKV;
import com.zaldetec.juggle.common.utils.AdConfigStore;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LaunchedGame;
import org.cocos2dx.javascript.R;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The getInfo (init) request the game sends as it starts, and what its reply switches on. */
@RunWith(RobolectricTestRunner.class)
public class InfoRequestTest {

    private static final String[] KEYS = {"isOpenPush", "jyid", "key_push_common_plan", "key_push_common_opewa_num",
            "key_push_common_opewa_time", "push_today_recall_dispatch_time_key"};

    private LocalParamsServer server;
    private final boolean openPush = AppActivity.isOpenPush;
    private final String opewaynum = AppActivity.opewaynum;
    private final PrivacyPolicyManager policy = PrivacyPolicyManager.getInstance();

    @Before
    public void startServerAsAFirstLaunch() throws Exception {
        clearKeys();
        server = new LocalParamsServer("boot.service.example", "/");
        // A first launch: the privacy dialog is due and push has never been switched on.
        policy.setFirstInstall(true);
        policy.setAgreed(false);
        policy.setSaveError(false);
        AppActivity.isOpenPush = false;
        AppActivity.opewaynum = "";
        // this user has had the new-user pure push draw (a 5 % roll on the clock), so its plan can't win
        com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getMmkv().putBoolean("push_pure_dispatched", true);
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After
    public void stopServerAndReset() throws Exception {
        server.stop();
        clearKeys();
        com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getMmkv().removeValueForKey("push_pure_dispatched");
        PushConfigManager.reloadConfigs();
        policy.setAgreed(false);
        AppActivity.isOpenPush = openPush;
        AppActivity.opewaynum = opewaynum;
    }

    private static void clearKeys() {
        MMKV kv = AdConfigStore.getInstance().getMmkv();
        for (String key : KEYS) {
            kv.removeValueForKey(key);
        }
    }

    @Test
    public void theLaunchsInfoReplySwitchesPushOnStartsItsPlanAndAsksForThePermissionAfterConsent() throws Exception {
        server.reply = "{\"status\":1,\"data\":{\"is_open_push\":\"1\",\"jyid\":\"j-42\",\"push_info\":[{\"key\":\"push_today_recall\","
                + "\"enable\":true,\"score\":0,\"units\":[{\"key\":\"unfinished11\",\"score\":100}]}]}}";
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The push state is saved last, once the push start-up has run.
        await(() -> AdConfigStore.getInstance().getPrefs().getBoolean("isOpenPush", false));

        assertEquals("/marketboot/client/block/init", server.paths.get(0));
        JSONObject sent = server.requests.get(0);
        assertEquals("v143", sent.getString("api_version"));
        assertEquals("normal", sent.getString("opt"));

        assertTrue(AppActivity.isOpenPush);
        assertEquals("j-42", AdConfigStore.getInstance().getString("jyid", ""));
        // The push start-up took the plan the reply enabled and its scheme.
        assertEquals("push_today_recall", PushPlanManager.getSavedPlanKey());
        assertEquals("unfinished11", AppActivity.opewaynum);

        // The notification permission is asked for only once the user agrees to the privacy terms.
        ShadowActivity shadow = shadowOf(game);
        assertNull(shadow.getLastRequestedPermission());
        await(() -> game.findViewById(R.id.detailDialog_agree) != null);
        SystemClock.sleep(600);
        game.findViewById(R.id.detailDialog_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(303, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
    }

    @Test
    public void aRefusedInfoReplyIsReportedAndLeavesPushOff() throws Exception {
        ThinkingAnalyticsSDK thinking = LaunchedGame.analytics(RuntimeEnvironment.getApplication());
        int mark = thinking.getRecords().size();
        server.reply = "{\"status\":3,\"message\":\"no plan\",\"data\":{\"is_open_push\":\"1\"}}";
        Robolectric.buildActivity(AppActivity.class).setup();
        await(() -> refusal(thinking, mark) != null);

        JSONObject refused = refusal(thinking, mark);
        assertEquals("1009", refused.getString("s_catch_code"));
        assertEquals("no plan", new JSONObject(refused.getString("s_catch_msg")).getString("message"));
        assertFalse(AppActivity.isOpenPush);
        assertFalse(AdConfigStore.getInstance().getPrefs().getBoolean("isOpenPush", false));
    }

    /** The getInfo failure event tracked since the mark, or null. */
    private static JSONObject refusal(ThinkingAnalyticsSDK thinking, int mark) {
        List<JSONObject> records = thinking.getRecords();
        for (JSONObject record : records.subList(mark, records.size())) {
            JSONObject properties = record.optJSONObject("properties");
            if ("s_app_listener_catch".equals(record.optString("#event_name"))
                    && properties != null && "getInfoModel_failure".equals(properties.optString("s_stage"))) {
                return properties;
            }
        }
        return null;
    }
}
