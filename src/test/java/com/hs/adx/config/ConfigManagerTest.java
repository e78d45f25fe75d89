/*
 * Checks that the config pulled from /v2/cfg when the SDK starts is stored and read back where it
 * is used. A loopback server answers with a fixed reply and records the app id header it was sent.
 * The test resets the SDK's context, started flag and report flag by reflection so that init
 * starts again. It then waits until a cache time is stored and reads the host, retries, timeout
 * and report switch. The finally block stops the server and clears both static report flags even
 * when an assertion fails.
 */
package com.hs.adx.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.hs.adx.ad.api.LocalAdxServer;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.core.InitProxy;
import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.utils.ContextUtils;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.LocalHosts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/** The own ADX SDK's config pull at its start (/v2/cfg): the reply is stored and read where it is used. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void theConfigPulledAtTheSdkStartSetsTheAdHostRetriesTimeoutAndReportSwitch() throws Exception {
        // Country DE selects the "de" host over "all", ad_req_timeout 15 is read back as 15000 ms,
        // placement cfg_unit has 2 retries 500 apart, and is_report 0 turns reporting off.
        String reply = "{\"country\":\"DE\",\"base\":{\"ad_hosts\":[{\"country\":\"all\",\"host\":\"https://hella.ads.example\"},"
                + "{\"country\":\"de\",\"host\":\"https://hella-de.ads.example\"}],\"ad_req_timeout\":15},"
                + "\"report\":{\"is_report\":0},"
                + "\"placements\":[{\"placement_id\":\"cfg_unit\",\"ad_retry\":2,\"ad_retry_interval\":500}]}";
        // A one-slot array lets the handler lambda hand the header back to the test.
        String[] appId = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v2/cfg", exchange -> {
            appId[0] = exchange.getRequestHeaders().getFirst("hungry-app-id");
            LocalAdxServer.reply(exchange, reply.getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        try {
            LocalHosts.route("hella.ads.example", server.getAddress().getPort());
            LocalHosts.routeAdxSdkClients();
            // the SDK not yet started in this process
            LocalAdxServer.clear(ContextUtils.class, "mContext");
            // The started flag is an AtomicBoolean reached by reflection; setting it false makes
            // init behave as a first start in this process.
            Field initialized = InitProxy.class.getDeclaredField("hasInitialized");
            initialized.setAccessible(true);
            ((AtomicBoolean) initialized.get(null)).set(false);
            LocalAdxServer.clear(app.cloudconfig.AdConfigHelper.class, "eventIsReport");

            HellaAdsSdk.init(RuntimeEnvironment.getApplication(), "adx-app-token", null);
            // A stored cache time above 0 marks the reply as saved, so the readings below come
            // from it.
            LocalAdxServer.await(() -> AdConfigHelper.getLongConfigWithKey(ConfigManager.CACHE_DATA_TIME) > 0);

            assertEquals("adx-app-token", appId[0]);
            assertEquals("https://hella-de.ads.example", AdConfigHelper.getAdHostByCountry());
            assertEquals(2, HellaConfig.getRetryCount("cfg_unit"));
            assertEquals(500, HellaConfig.getHellaRetryDelay("cfg_unit"));
            assertEquals(15000, AdConfigHelper.getAdRequestTimeout());
            // the report switch, read also by the ad video's event reporter (ad.stats.AdFunnelStats),
            // whose store shares the SDK's file
            assertFalse(app.cloudconfig.AdConfigHelper.isEventReport());
        } finally {
            server.stop(0);
            LocalAdxServer.clear(AdConfigHelper.class, "isReportEvent");
            LocalAdxServer.clear(app.cloudconfig.AdConfigHelper.class, "eventIsReport");
        }
    }
}
