/*
 * Runs an EEA user's launch end to end. A local HTTP server answers the boot request with an
 * encoded is_eea "1" reply, the consent form appears, and AppsFlyer starts only after consent. The
 * device locale is set to German through the Robolectric qualifier. UMP's consent information,
 * AppsFlyer's started flag, the conversion counter and AppActivity's flags are process-wide, so
 * resetProcessState clears them by reflection before and after each test. Analytics records after
 * a mark are then searched for the close event and for the TCF data reports.
 */
package org.cocos2dx.javascript.ump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.appsflyer.AppsFlyerLib;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.sun.net.httpserver.HttpServer;
import com.zaldetec.juggle.datareport.appsflyer.PaAppsFlyerDataAdapter;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LocalHosts;
import org.cocos2dx.javascript.model.CustomBase64Codec;
import org.cocos2dx.javascript.model.PrivacyPolicyManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** An EEA user (getInfo's is_eea "1", a German device) is asked for consent before AppsFlyer starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class EeaConsentTest {

    /**
     * This stays null until a test starts the server, so the reset skips stopping it on a fresh
     * instance.
     */
    private HttpServer server;

    @Before
    @After
    public void resetProcessState() throws Exception {
        if (server != null) {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0);
        }
        // the consent information, the AppsFlyer start and the UMP flag live once per process
        set(UserMessagingPlatform.class, null, "sInfo", null);
        set(AppsFlyerLib.class, AppsFlyerLib.getInstance(), "started", false);
        set(PaAppsFlyerDataAdapter.class, PaAppsFlyerDataAdapter.getInstance(), "onConversionDataSuccessUpdateCount", 0);
        AppActivity.isOpenUmp.set(false);
        PrivacyPolicyManager.getInstance().setAgreed(false);
        ((AtomicBoolean) get(AppActivity.class, "isStartAf")).set(false);
    }

    @Test
    public void consentingRunsTheSuccessPathAndThePrivacyOptionsShowTheFormAgain() throws Exception {
        // The body is CustomBase64Codec's encoding of the JSON, sent as UTF-8 bytes.
        byte[] reply = CustomBase64Codec.encode(new JSONObject("{\"status\":1,\"data\":{\"is_eea\":\"1\"}}"))
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 on loopback lets the system choose a free port, which is then passed to
        // LocalHosts.route together with the boot host name.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read fully before the reply is sent. Every path under "/" gets
            // the same reply.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        LocalHosts.route("boot.service.example", server.getAddress().getPort());
        ThinkingAnalyticsSDK thinking = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(RuntimeEnvironment.getApplication(), "YOUR_TA_APP_ID", "https://analytics.example"));
        // The shared analytics instance keeps earlier records, so only events after this index are
        // inspected.
        int mark = thinking.getRecords().size();
        // a user who has agreed to the privacy terms: the consent form comes next
        PrivacyPolicyManager.getInstance().setAgreed(true);

        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // This polls up to 200 times, 50 ms apart (about 10 s), and idles the main looper each
        // time so the network reply can reach the UI thread and show the form.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no consent form", form != null && form.isShowing());
        assertEquals("Do not consent", form.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // AppsFlyer must not have started while the form is still open.
        assertFalse("AppsFlyer started before consent", (Boolean) get(AppsFlyerLib.class, "started"));

        // Clicking the positive button gives consent. The close event then carries s_error_code
        // "null", AppsFlyer has started and the consent status is OBTAINED.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(form.isShowing());
        JSONObject closed = last(thinking, mark, "s_close_cmp");
        assertEquals("null", closed.getString("s_error_code"));
        assertTrue((Boolean) get(AppsFlyerLib.class, "started"));
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                UserMessagingPlatform.getConsentInformation(game).getConsentStatus());

        // the settings' privacy options show the same form; closing it reports the TCF data again
        int reports = count(thinking, mark, "s_tcf_data");
        // showUMP opens a new form instance. Dismissing it with the negative button must add
        // exactly one s_tcf_data event.
        AppActivity.showUMP();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(form, options);
        options.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reports + 1, count(thinking, mark, "s_tcf_data"));
    }

    private static JSONObject last(ThinkingAnalyticsSDK thinking, int mark, String name) throws Exception {
        // This keeps the properties of the latest matching event after the mark, or null if none
        // matches. A matching record without properties makes getJSONObject throw.
        JSONObject found = null;
        List<JSONObject> records = thinking.getRecords();
        for (JSONObject record : records.subList(mark, records.size())) {
            if (name.equals(record.optString("#event_name"))) {
                found = record.getJSONObject("properties");
            }
        }
        return found;
    }

    private static int count(ThinkingAnalyticsSDK thinking, int mark, String name) {
        List<JSONObject> records = thinking.getRecords();
        int n = 0;
        for (JSONObject record : records.subList(mark, records.size())) {
            n += name.equals(record.optString("#event_name")) ? 1 : 0;
        }
        return n;
    }

    private static Object get(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The AppsFlyerLib singleton is the receiver for that class's fields. For any other owner
        // the receiver is null, so the field read must be static.
        return field.get(owner == AppsFlyerLib.class ? AppsFlyerLib.getInstance() : null);
    }

    private static void set(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A null target means the field written is static.
        field.set(target, value);
    }
}
