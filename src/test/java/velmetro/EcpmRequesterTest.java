/*
 * Covers the eCPM requests the app sends to its strategy servers. One local HttpServer, to which
 * all three strategy host names are routed, answers every request with the current reply bytes.
 * Each test saves the static AppActivity fields it may change and sets up AppActivity. It then
 * either starts the ad SDK to trigger the cold-start request or calls EcpmRequester directly for
 * the dynamic one. Finally it polls, advancing the main looper clock, until a recorded path, a
 * stored value or a ThinkingAnalytics event shows the outcome, and tearDown restores the statics.
 */
package velmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpServer;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;

import manager.AdDispatch;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.LocalHosts;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.Admodel;
import org.cocos2dx.javascript.model.CustomBase64Codec;
import org.cocos2dx.javascript.model.KeywordFormatter;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The eCPM requests to the strategy servers: the cold-start estimate AppActivity asks for once
 * the ad SDK is up, and the dynamic estimate after an ad closes.
 */
@RunWith(RobolectricTestRunner.class)
public class EcpmRequesterTest {

    /**
     * Created once and shared by all tests; only the recorded lists and the reply change between
     * tests.
     */
    private static HttpServer server;
    /** Path and body of each request the servers got. */
    private static final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists because the server thread appends while the test thread reads.
     */
    private static final List<byte[]> bodies = new CopyOnWriteArrayList<>();
    /**
     * Volatile so the server thread sees the reply a test assigned just before triggering a
     * request; it starts empty.
     */
    private static volatile byte[] reply = new byte[0];

    private AppActivity app;
    private ThinkingAnalyticsSDK thinking;
    private String abtest;
    /**
     * Holds the inter, reward and banner keywords as found at setUp, in that order, for restoring
     * and comparing.
     */
    private final String[] keywords = new String[3];

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            // Port 0 takes a free port on loopback, which is read back below for the host routing.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                // The body is recorded before the path, so once waitUntil sees a path the matching
                // body is already in place.
                bodies.add(exchange.getRequestBody().readAllBytes());
                paths.add(exchange.getRequestURI().getPath());
                // Read once into a local so the length in the headers and the bytes written come
                // from the same array.
                byte[] out = reply;
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            });
            server.start();
            int port = server.getAddress().getPort();
            // Each host name maps to the same local port, so the endpoints are told apart only by
            // request path.
            LocalHosts.route("realtime.adserver.example", port);
            LocalHosts.route("ecpm.adserver.example", port);
            LocalHosts.route("realtime.backend.example", port);
        }
        // Clearing per test keeps index 0 pointing at this test's first request.
        paths.clear();
        bodies.clear();
        // These statics are shared across tests and changed by some of them; tearDown puts these
        // saved values back.
        abtest = AppActivity.abtest;
        keywords[0] = AppActivity.interKeyword;
        keywords[1] = AppActivity.rewardKeyword;
        keywords[2] = AppActivity.bannerKeyword;
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Idling lets the activity's posted start-up work finish before the test begins.
        shadowOf(Looper.getMainLooper()).idle();
        thinking = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(app, "YOUR_TA_APP_ID", "https://analytics.example"));
    }

    @After
    public void tearDown() {
        AbTestFlags.ecpmHistoryRequestEnabled = false;
        AppActivity.abtest = abtest;
        AppActivity.interKeyword = keywords[0];
        AppActivity.rewardKeyword = keywords[1];
        AppActivity.bannerKeyword = keywords[2];
        // Removes the stored history so that history saved by one test is not sent by the next.
        AdConfigStore.getInstance().getStorage().remove("adHistInfoList");
    }

    /** The strategy server's protobuf answer: status 1 is success, data the estimate as JSON. */
    private static byte[] answer(int status, String data) throws Exception {
        // Field 1 carries the status, field 2 a fixed message and field 3 the JSON data; e.g.
        // answer(2, "{}") is a status-2 answer with empty data.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt32(1, status);
        out.writeString(2, "ok");
        out.writeString(3, data);
        // CodedOutputStream buffers its writes; without the flush the byte array could be empty or
        // cut short.
        out.flush();
        return bytes.toByteArray();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds, so about 25 s of main-looper time and at least 5 s of real time pass
        // before the assertion gives up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // the stand-in ads show and close on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep lets the HTTP client and server threads progress between looper
            // steps.
            Thread.sleep(10);
        }
        // The failure message lists the paths received, showing which endpoint was or was not
        // reached.
        assertTrue("timed out, requests " + paths, done.getAsBoolean());
    }

    private JSONObject lastEvent(String stage) {
        JSONObject found = null;
        // Walks all records and keeps overwriting, so the last matching event wins; the result is
        // null when none matches.
        for (JSONObject record : thinking.getRecords()) {
            JSONObject props = record.optJSONObject("properties");
            if ("s_app_listener_catch".equals(record.optString("#event_name"))
                    && props != null && stage.equals(props.optString("s_stage"))) {
                found = props;
            }
        }
        return found;
    }

    /** AppActivity's ad SDK start; its result callback sends the cold-start eCPM request. */
    private void startAds() {
        AdSdkSettings settings = new AdSdkSettings();
        // inter_a is also the unit the interstitial test bids on and loads.
        settings.mediator = "max";
        settings.interstitialConfig.loadInfo.name = "inter_a";
        settings.rewardConfig.loadInfo.name = "rv_a";
        app.initADSDKByADCofig(settings);
        // Idling runs the start's result callback on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void storeHistory() {
        // One interstitial entry is saved, which the request tests then expect as the single item
        // in the sent history.
        EcpmRequester.saveInterHistory(Admodel.UserAdEcpmReq.newBuilder().addAdHists(
                Admodel.AdHistInfo.newBuilder().setRevenue(0.004).setAdFormat("INTER")
                        .setAdPlatform("AppLovin").setTimestamp(1700000000L).build()));
    }

    @Test
    public void coldStartSendsTheStoredHistoryAndAsksForBothEstimates() throws Exception {
        // The history flag is turned on before the history is saved and the ads start; tearDown
        // turns it back off.
        AbTestFlags.ecpmHistoryRequestEnabled = true;
        storeHistory();
        reply = answer(1, "{\"extra\":\"e-1\",\"i\":3.0,\"r\":45.0}");

        startAds();
        waitUntil(() -> !paths.isEmpty());

        assertEquals("/ecpm", paths.get(0));
        // The body sent to /ecpm is parsed as the protobuf request message.
        Admodel.UserAdEcpmReq sent = Admodel.UserAdEcpmReq.parseFrom(bodies.get(0));
        assertEquals(1, sent.getAdHistsList().size());
        assertEquals("INTER", sent.getAdHistsList().get(0).getAdFormat());
        Admodel.UserContext context = sent.getUserContext();
        assertEquals("BOTH", context.getAdFormat());
        // The cold-start mark is a string field, "1" here.
        assertEquals("1", context.getIsColdStart());
        assertEquals("Android", context.getOs());
        // the request id goes to the inter and reward request-id slots the ad loads report
        assertEquals(DemokApplication.appsFlyerExtra, context.getReqId());
        assertEquals(context.getReqId(), ConfigManager.getInstance().getInterRetryValue());
        assertEquals(context.getReqId(), ConfigManager.getInstance().getRewardPreState());
    }

    @Test
    public void theColdStartRequestCarriesTheZonesOffsetOfTodayAndItsAnswerStoresBothEstimates() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Singapore has been UTC+8 since 1982; in 1970 it was UTC+7:30
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
        try {
            AbTestFlags.ecpmHistoryRequestEnabled = true;
            storeHistory();
            reply = answer(1, "{\"extra\":\"e-2\",\"i\":3.5,\"r\":41.0}");

            startAds();
            waitUntil(() -> !paths.isEmpty());

            // Expects the offset of the current date, 8, not the offset at the epoch.
            assertEquals(8, Admodel.UserAdEcpmReq.parseFrom(bodies.get(0)).getUserContext().getTimeZone());
            // the cold start has no ad config; its answer is still stored
            waitUntil(() -> "41.0".equals(AdConfigStore.getInstance().getRewardPreEcpm()));
            // The inter estimate 3.5 in the data JSON is stored as the string "3.5".
            assertEquals("3.5", AdConfigStore.getInstance().getInterPreEcpm());
        } finally {
            // Restoring the default zone keeps the change from reaching other tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void keyValueGroupsAskTheJsonEndpointAndAFailedAnswerIsReported() throws Exception {
        AbTestFlags.ecpmHistoryRequestEnabled = true;
        storeHistory();
        // The reply is a failed answer, status 2 with a message, given as JSON and encoded with
        // CustomBase64Codec.
        reply = CustomBase64Codec.encode(new JSONObject().put("status", 2).put("message", "no model"))
                .getBytes(StandardCharsets.UTF_8);
        // This test group selects the JSON endpoint instead of the protobuf one.
        AppActivity.abtest = "bx4909us";
        // Saved before the start to show that the failed answer leaves the keyword untouched.
        String interKeyword = AppActivity.interKeyword;

        startAds();
        waitUntil(() -> !paths.isEmpty());

        assertEquals("/infer/v1/ecpm", paths.get(0));
        String form = new String(bodies.get(0), StandardCharsets.UTF_8);
        assertTrue(form, form.startsWith("params="));
        // substring(7) drops the seven-character "params=" prefix before decoding.
        JSONObject params = new JSONObject(CustomBase64Codec.decode(form.substring(7).getBytes(StandardCharsets.UTF_8)));
        assertEquals("BOTH", params.getJSONObject("UserContext").getString("adFormat"));
        assertEquals(1, params.getJSONObject("UserContext").getInt("isColdStart"));
        assertEquals("INTER", params.getJSONArray("AdHistInfo").getJSONObject(0).getString("ad_format"));

        // The failure shows only as an analytics event, so the wait polls for that event.
        waitUntil(() -> lastEvent("getPreEcpmFromServerOnTimeFailture") != null);
        assertTrue(lastEvent("getPreEcpmFromServerOnTimeFailture").getString("s_catch_msg").contains("no model"));
        assertEquals(interKeyword, AppActivity.interKeyword);
    }

    @Test
    public void aClosedInterstitialFetchesTheDynamicEstimateAndSetsTheInterKeyword() throws Exception {
        // This group name sends the dynamic request to /get.
        AppActivity.abtest = "bx0830";
        reply = answer(1, "{\"extra\":\"x-7\",\"ecpm\":45.0}");
        // Gives inter_a a bid of 3.0 so loadone has an ad to load and show.
        MaxStandInNetwork.setBid("inter_a", 3.0);
        startAds();
        // The listener ignores both outcomes; the idle that follows lets the load finish.
        AdDispatch.interstitial.loadone(app, new AdLoadListener2() {
            @Override public void onLoaded(AdSdkSettings c) { }
            @Override public void onError(String adUnitId, String message) { }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // Clearing the stored keyword lets the wait below tell a new write from an old value.
        AdConfigStore.getInstance().putString2("interKeyword", "");
        AppActivity.showInterstitialReal("4", "level_end");
        // The expected keyword for the 45.0 estimate, computed with KeywordFormatter.
        String keyword = KeywordFormatter.formatKeyword(AdSdkSettings.AdType.interstitialAd, 45.0);
        // the estimate's keyword is kept for the next start; the live keyword also follows the
        // shown ad's own revenue, whichever comes last
        waitUntil(() -> keyword.equals(AdConfigStore.getInstance().getString2("interKeyword", "")));

        assertEquals("/get", paths.get(0));
        CodedInputStream in = CodedInputStream.newInstance(bodies.get(0));
        // The request is read field by field: tag 0 means an empty body, otherwise the first field
        // is read as a string and taken as the request id.
        String reqId = in.readTag() == 0 ? "" : in.readString();
        assertEquals(DemokApplication.appsFlyerExtra, reqId);
        // The answer's extra goes to the request-code slot and its ecpm to the pre-value slot of
        // the inter unit.
        assertEquals("x-7", ConfigManager.getInstance().getReqCode("inter_a"));
        assertEquals("45.0", ConfigManager.getInstance().getPreValue("inter_a"));
        assertEquals("45.0", AdConfigStore.getInstance().getInterPreEcpm());
        // The reward keyword keeps its value from setUp, since only an interstitial was closed.
        assertEquals(keywords[1], AppActivity.rewardKeyword);
    }

    @Test
    public void aRewardedDynamicEstimateGoesToTheRewardSlots() throws Exception {
        AdSdkSettings ad = new AdSdkSettings();
        ad.adType = AdSdkSettings.AdType.rewardAd;
        ad.bannerId = "rv_c";
        // The inter slots of the same unit id are read before the request so the test can show
        // they do not change.
        String interReqCode = ConfigManager.getInstance().getReqCode("rv_c");
        String interPreValue = ConfigManager.getInstance().getPreValue("rv_c");

        reply = answer(1, "{\"extra\":\"x-9\",\"ecpm\":12.5}");
        EcpmRequester.requestDynamicEcpm(app, ad);
        // Waits on the stored reward estimate "12.5", which marks that the answer was handled.
        waitUntil(() -> "12.5".equals(AdConfigStore.getInstance().getRewardPreEcpm()));

        assertEquals("x-9", ConfigManager.getInstance().getReqCodeReward("rv_c"));
        assertEquals("12.5", ConfigManager.getInstance().getPreValueReward("rv_c"));
        assertEquals(interReqCode, ConfigManager.getInstance().getReqCode("rv_c"));
        assertEquals(interPreValue, ConfigManager.getInstance().getPreValue("rv_c"));
    }

    @Test
    public void aFailedOrIncompleteDynamicAnswerKeepsTheKeyword() throws Exception {
        AdSdkSettings ad = new AdSdkSettings();
        ad.adType = AdSdkSettings.AdType.interstitialAd;
        ad.bannerId = "inter_b";
        AppActivity.interKeyword = "old";

        // Status 2 with empty data is a failed answer; it is reported under the dynamic failure
        // stage.
        reply = answer(2, "{}");
        EcpmRequester.requestDynamicEcpm(app, ad);
        waitUntil(() -> lastEvent("dynamicGetEcpmModel_failure") != null);
        assertEquals("old", AppActivity.interKeyword);

        // an answer without an estimate stores its request mark but leaves the keyword
        reply = answer(1, "{\"extra\":\"x-8\"}");
        EcpmRequester.requestDynamicEcpm(app, ad);
        waitUntil(() -> "x-8".equals(ConfigManager.getInstance().getReqCode("inter_b")));
        // The wait ends as soon as the request code is stored; the short sleep gives any later
        // keyword write time to happen before the check.
        Thread.sleep(100);
        assertEquals("old", AppActivity.interKeyword);
    }
}
