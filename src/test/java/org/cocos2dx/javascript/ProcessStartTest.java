/*
 * Each test writes a stored value, re-runs the Application's onCreate, then reads what the start
 * set: Bugsnag context and metadata, BlackSwanController's init flags, lite mode and the device
 * band. The last test routes three backend hosts to a local HttpServer through LocalHosts. It
 * checks that the activity's launch requests their paths and hands the replies to the game. After
 * each test the values are removed or restored and onCreate runs again, so the next test starts
 * from the host's own settings.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.blackswan.BlackSwanController;

import com.bugsnag.android.Bugsnag;
import com.sun.net.httpserver.HttpServer;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AppConfig;
import com.zaldetec.juggle.common.utils.ConfigManager;

import org.cocos2dx.javascript.mix.LiteJsCallJava;
import org.cocos2dx.javascript.model.CustomBase64Codec;
import org.cocos2dx.javascript.model.DeviceOptimizer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import report.LiteModeHelper;

/** What the process start sets up before the game: Bugsnag, the SDK disable list, lite mode, the device level; and the launch's CSR/DD fetches. */
@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {

    private final boolean bannerShow = AppActivity.isBannerShow;
    private HttpServer server;

    @After
    public void resetTheNextProcessStart() {
        if (server != null) {
            // stop(0) closes the server at once without waiting for open exchanges.
            server.stop(0);
        }
        Bugsnag.setContext(null);
        Bugsnag.addMetadata("account", "gameType", null);
        AppConfig.getInstance().getPrefs().removeValueForKey("s_disable_sdks");
        AdConfigStore.getInstance().getMmkv().removeValueForKey("isLite2");
        AdConfigStore.getInstance().getMmkv().removeValueForKey("total_mem_G");
        ConfigManager.getInstance().getMmkv().removeValueForKey("SP_KEY_REPORT_CSR");
        // Put back to true after the disable-list test cleared them.
        BlackSwanController.isInitMAX = true;
        BlackSwanController.isInitPANGLE = true;
        AppActivity.isBannerShow = bannerShow;
        AppActivity.gameCsrData = "";
        AppActivity.gameDdData = "";
        AppActivity.csrHitWaynum = "9999";
        // the host's own device and settings, as the next test's process starts with them
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void bugsnagRunsFromTheProcessStartSoTheGamesContextAndMetadataReachItsReports() {
        AppActivity.setBugsangContext("ctx");
        AppActivity.setBugsangMetadata("t");
        Bugsnag.notify(new RuntimeException("crash"));
        List<Bugsnag.Report> reports = Bugsnag.getReports();
        Bugsnag.Report last = reports.get(reports.size() - 1);
        assertEquals("ctx", last.context);
        assertEquals("t", last.metadata.get("account").get("gameType"));
        // A start time above 0 shows Bugsnag was started during the process start, before the test
        // body ran.
        assertTrue(DemokApplication.bugsnagStartTime > 0);
    }

    @Test
    public void aStoredDisableListTurnsItsSdksOffAtTheNextProcessStart() {
        // Only maxSDK and pangleSDK are listed, so ADMOB stays on. The list takes effect at
        // onCreate, hence the restart.
        AppConfig.getInstance().getPrefs().putString("s_disable_sdks", "maxSDK,pangleSDK");
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(BlackSwanController.isInitMAX);
        assertFalse(BlackSwanController.isInitPANGLE);
        assertTrue(BlackSwanController.isInitADMOB);
    }

    @Test
    public void aStoredLiteValueMakesTheProcessLiteAndTheGameAsksForLiteAssets() {
        assertEquals("", LiteJsCallJava.callNativeGetAssertPrefix());
        // Before the value the prefix is empty; after "1" is stored under isLite2 and the process
        // restarts, it is liteAssets.
        AdConfigStore.getInstance().putString2("isLite2", "1");
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(DemokApplication.isLiteMode);
        assertEquals("liteAssets", LiteJsCallJava.callNativeGetAssertPrefix());
    }

    @Test
    public void theDeviceLevelIsCheckedAtProcessStartBeforeTheGameReadsIt() throws Exception {
        // a 2 GB device, as an earlier run measured it
        AdConfigStore.getInstance().getMmkv().putFloat("total_mem_G", 2.0f, 2592000);
        // The restart puts the stored 2.0 GB in band ram1_2, which hides the banner and adds the
        // device keyword. After setup, callNativeInfo's opt reports the same band to the game.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("ram1_2", AppActivity.s_optimize_userwaynum);
        assertFalse(AppActivity.isBannerShow);
        assertTrue(AppActivity.keywordsList.contains("device:ram1_2_a22"));
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("ram1_2", new JSONObject(AppActivity.callNativeInfo("{}")).getString("opt"));
    }

    @Test
    public void aLowRamDeviceMeasuredByAnEarlierRunStaysInTheLowRamBand() {
        // a 1.1 GB device, as an earlier run measured and stored it
        AdConfigStore.getInstance().getMmkv().putFloat("total_mem_G", 1.1f, 2592000);
        // The 1.1 stored by an earlier run is returned as is (delta 0), so the device stays in the
        // low-RAM band.
        assertEquals(1.1, DeviceOptimizer.getTotalMemoryGb(RuntimeEnvironment.getApplication()), 0);
    }

    @Test
    public void theLaunchFetchesTheCsrAndDdDataTheGameAsksFor() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        String csrInfo = CustomBase64Codec.encode(new JSONObject("{\"status\":1,\"data\":{\"csr_num\":\"12\",\"csr_json\":{\"csr\":\"b\"}}}"));
        // Port 0 lets the system pick a free loopback port, which LocalHosts.route then maps each
        // host to.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            // Answers by path: the encoded CSR info for /csr_config, a code 1 answer with data 3
            // for /scheme2, and a one-site list for any other path, such as /misc/abtest/didi.
            String reply = path.equals("/csr_config") ? csrInfo
                    : path.equals("/scheme2") ? "{\"code\":1,\"data\":3}" : "{\"code\":1,\"data\":[{\"siteid\":\"s1\"}]}";
            byte[] body = reply.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        for (String host : new String[]{"selector-middle-api.gamebackend.example", "csrbbg.gamebackend.example", "config.service.example"}) {
            LocalHosts.route(host, server.getAddress().getPort());
        }
        // The advertising id bind fails at once, so the launch's background work doesn't wait on a
        // binder.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Robolectric.buildActivity(AppActivity.class).setup();
        // Loops until three requests have arrived and both the DD and CSR data differ from "[]",
        // idling the main looper every 20 ms. Past 10 s the assertion fails and lists the paths
        // seen.
        for (long end = System.currentTimeMillis() + 10000; paths.size() < 3 || "[]".equals(AppActivity.onReceivedDDABFromNative())
                || "[]".equals(AppActivity.onReceivedCSRABFromNative()); ) {
            assertTrue("the launch's CSR/DD replies were not handled in time: " + paths, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(paths.containsAll(List.of("/scheme2", "/csr_config", "/misc/abtest/didi")));
        // Only the csr_json object is handed to the game, as a string; csr_num is not part of it.
        assertEquals("{\"csr\":\"b\"}", AppActivity.onReceivedCSRABFromNative());
        assertEquals("[{\"siteid\":\"s1\"}]", AppActivity.onReceivedDDABFromNative());
    }
}
