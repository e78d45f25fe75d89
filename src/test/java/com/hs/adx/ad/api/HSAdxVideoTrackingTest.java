/*
 * Runs the ADX SDK end to end against an HTTP server on the loopback. setUp starts the server,
 * points the SDK's ad host at it, records funnel events through EventDispatcher and gives the
 * shadow media player a 4 s clip. Each video test loads an HSAdxReward from /v2/hsa and shows it
 * as a cross ad. It then builds the FullScreenActivity from the started intent, hands its
 * TextureView a surface and steps the main looper with runUntil until the trackers land in hits.
 * The remedy test keeps the tracker route down so that a show tracker fails, is stored, and is
 * sent exactly once when the remedy runs.
 */
package com.hs.adx.ad.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;

import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.hs.adx.hella.host.HellaHosts;
import com.hs.adx.hella.internal.AdData;
import com.hs.ads.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.offline.AdAction;
import ad.offline.TrackUrlHelper;
import ad.offline.TrackerRemedyHelper;
import ad.stats.EventDispatcher;

/**
 * A VAST video ad from the ad server plays to its end in FullScreenActivity: the impression, start,
 * quartile and complete trackers of the creative reach the server, and the video funnel is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class HSAdxVideoTrackingTest {

    /**
     * Clip length given to ShadowMediaPlayer in milliseconds; it matches the VAST Duration
     * "00:00:04" that vast() writes by default.
     */
    private static final int DURATION_MS = 4000;

    /**
     * Created fresh in each setUp on a free loopback port, and stopped in tearDown.
     */
    private HttpServer server;
    // while true, tracker requests are cut off without an answer
    private volatile boolean trackerDown;
    private String host;
    /**
     * Path plus query of every tracker request that got a 204, in arrival order; synchronized
     * because the server's handler thread appends while the test thread reads.
     */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    /**
     * Funnel event names; adx_sdk_t_imp also carries its source and result code, as in
     * "adx_sdk_t_imp adx 204". Synchronized like hits, since the test reads it while the SDK
     * reports.
     */
    private final List<String> funnel = Collections.synchronizedList(new ArrayList<>());
    /**
     * Load and action listener notes, read by the test only after runUntil returns.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * VAST Duration text; vast() reads it on every ad request, so a test may change it before
     * load().
     */
    private String duration = "00:00:04";

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each ad request builds a fresh answer, so the host and duration in effect at request
        // time are used.
        server.createContext("/v2/hsa", exchange -> LocalAdxServer.reply(exchange, adResponse().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/t/", exchange -> {
            // Closing without sending headers makes the client's request fail; this is how the
            // remedy test produces a failed tracker.
            if (trackerDown) {
                exchange.close();
                return;
            }
            String query = exchange.getRequestURI().getQuery();
            // "?query" is appended only when a query exists, so the result is
            // "/t/impression?ecpm=2.5" but plain "/t/start".
            hits.add(exchange.getRequestURI().getPath() + (query == null || query.isEmpty() ? "" : "?" + query));
            // A length of -1 means the 204 carries no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        host = "http://localhost:" + server.getAddress().getPort();

        Application app = RuntimeEnvironment.getApplication();
        // a device without Google Play services: the advertising-id service cannot be bound
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        HellaAdsSdk.init(app, "adx-app-token", null);
        // the SDK keeps the ad host it resolved first: this class resolves its own
        LocalAdxServer.clear(HellaHosts.class, "mAdHost");
        // A single entry for country "all" sends every country's ad requests to this server.
        AdConfigHelper.setAdHost(new JSONArray()
                .put(new JSONObject().put("country", "all").put("host", host)).toString());
        // Only adx_sdk_t_imp is expanded: a data of source "adx" and result_code 210 becomes
        // "adx_sdk_t_imp adx 210"; every other event is kept by name alone.
        EventDispatcher.setListener((name, data) -> funnel.add(name.equals("adx_sdk_t_imp")
                ? name + " " + ((JSONObject) data).optString("source") + " " + ((JSONObject) data).optInt("result_code")
                : name));
        // the media the player is handed: 4 s long, its first frame rendered 1 ms in
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            // 4000 ms long with a preparation delay of 0, so prepare completes without waiting on
            // the player's clock.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    @After
    public void tearDown() throws Exception {
        // The listener is registered statically, so it is cleared to stop later tests appending
        // into this instance's list.
        EventDispatcher.setListener(null);
        // Without this, the cached host would keep pointing at this test's stopped server.
        LocalAdxServer.clear(HellaHosts.class, "mAdHost");
        server.stop(0);
    }

    /**
     * A VAST 3.0 inline ad with one impression, five tracking events and an mp4 media file. Every
     * tracker sits under /t/, so the tracker handler records it; the player's media comes from the
     * media info provider whatever its data source.
     */
    private String vast() {
        return "<VAST version=\"3.0\"><Ad id=\"v1\"><InLine><AdSystem>test</AdSystem><AdTitle>Video ad</AdTitle>"
                + "<Impression><![CDATA[" + host + "/t/vast-impression]]></Impression>"
                + "<Creatives><Creative><Linear><Duration>" + duration + "</Duration><TrackingEvents>"
                + "<Tracking event=\"start\"><![CDATA[" + host + "/t/start]]></Tracking>"
                + "<Tracking event=\"firstQuartile\"><![CDATA[" + host + "/t/q1]]></Tracking>"
                + "<Tracking event=\"midpoint\"><![CDATA[" + host + "/t/q2]]></Tracking>"
                + "<Tracking event=\"thirdQuartile\"><![CDATA[" + host + "/t/q3]]></Tracking>"
                + "<Tracking event=\"complete\"><![CDATA[" + host + "/t/complete]]></Tracking>"
                + "</TrackingEvents><MediaFiles><MediaFile type=\"video/mp4\" width=\"720\" height=\"1280\">"
                + "<![CDATA[" + host + "/video.mp4]]></MediaFile></MediaFiles></Linear></Creative></Creatives>"
                + "</InLine></Ad></VAST>";
    }

    /**
     * A cross ad (is_cross_ad 1) of material_type 3 that carries the VAST text under video.data.
     * Its own impression URL holds the ${CROSS_ECPM} macro, which the first test expects to become
     * ecpm=2.5.
     */
    private String adResponse() {
        try {
            JSONObject creative = new JSONObject()
                    .put("a_id", "ad-vast")
                    .put("material_type", 3)
                    .put("is_cross_ad", 1)
                    .put("title", "Video ad")
                    .put("landing_url", "https://landing.example")
                    .put("impression_urls", new JSONArray().put(host + "/t/impression?ecpm=${CROSS_ECPM}"))
                    .put("video", new JSONObject().put("data", vast()));
            return LocalAdxServer.adAnswer(200, creative);
        } catch (Exception e) {
            // JSON failures surface as test failures.
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper, the player's clock and the tracker tasks run until done holds. */
    private void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds, each advancing the main looper's clock by 50 ms and sleeping 5 ms
        // of real time so HTTP threads progress. That is up to 75 s of looper time; on timeout it
        // returns quietly and leaves the assertions to fail.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    @Test
    public void vastVideoPlayedToTheEndSendsEachTrackerOnceAndReportsTheVideoFunnel() throws Exception {
        HSAdxReward ad = new HSAdxReward("adx-vast-unit");
        ad.setAdLoadListener(LocalAdxServer.loadListener(events));
        ad.load();
        // Loading runs on the SDK's threads; this waits for the first load callback.
        runUntil(() -> !events.isEmpty());
        assertEquals("[loaded]", events.toString());
        // Only impressionError and rewarded are noted, so events shows a failed impression or a
        // reward beside "loaded".
        ad.setAdActionListener(new IAdListener.AdActionListener() {
            @Override
            public void onAdImpression(HellaAd hellaAd) {
            }

            @Override
            public void onAdImpressionError(AdError adError) {
                events.add("impressionError");
            }

            @Override
            public void onAdClicked(HellaAd hellaAd) {
            }

            @Override
            public void onAdClosed(boolean isByClick, HellaAd hellaAd) {
            }

            @Override
            public void onAdRevenue(HellaAd hellaAd) {
            }

            @Override
            public void onAdRewarded(HellaAd hellaAd) {
                events.add("rewarded");
            }
        });

        // a cross-promotion show at an eCPM of 2.5, which fills the impression's macro
        ad.showCrossAd(2.5);
        // The show only starts the activity; Robolectric records the intent, and the test builds
        // the activity from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() takes the activity through create, start and resume.
        ActivityController<FullScreenActivity> screen = Robolectric.buildActivity(FullScreenActivity.class, started).setup();
        FullScreenActivity activity = screen.get();
        // The ad container's first child is the SDK's video view, which holds the texture.
        ViewGroup video = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0);

        // the host's part: the texture view's surface becomes available (TextureView draws no
        // layer under Robolectric, so the test hands it the surface as the renderer would)
        TextureView texture = video.findViewById(R.id.texture);
        SurfaceTexture surface = new SurfaceTexture(false);
        texture.setSurfaceTexture(surface);
        // Calls the listener the SDK's view installed on its own TextureView, as the renderer
        // would once the surface exists.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 720, 1280);

        // Complete is the last tracker and video_end the last funnel event of a full playback, so
        // both must be seen.
        runUntil(() -> hits.contains("/t/complete") && funnel.contains("adx_sdk_video_end"));
        // The extra wait and idle let any late or repeated tracker reach hits before it is
        // counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // Trackers arrive on separate requests in no fixed order, so they are sorted. Seven
        // entries with no repeat show that each tracker was sent exactly once.
        List<String> sorted = new ArrayList<>(hits);
        Collections.sort(sorted);
        assertEquals("[/t/complete, /t/impression?ecpm=2.5, /t/q1, /t/q2, /t/q3, /t/start, /t/vast-impression]",
                sorted.toString());
        // The reward is granted once per full playback.
        assertEquals(1, events.stream().filter("rewarded"::equals).count());
        List<String> videoFunnel = new ArrayList<>(funnel);
        // Keeps only the adx_sdk_video events, so impression and tracker events do not disturb the
        // expected sequence.
        videoFunnel.removeIf(name -> !name.startsWith("adx_sdk_video"));
        assertEquals("[adx_sdk_video_play, adx_sdk_video_progress, adx_sdk_video_progress, "
                + "adx_sdk_video_progress, adx_sdk_video_end]", videoFunnel.toString());
        // Only start before complete is checked, as the rest of the order is not fixed.
        assertTrue(hits.indexOf("/t/start") < hits.indexOf("/t/complete"));
        // Ends the activity's lifecycle so it does not outlive the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void aVideoThatFailsPartwaySendsNoCompleteTracker() throws Exception {
        // the media fails to decode 1.5 s in
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            // The error comes at 1.5 s, past a quarter of the 4 s clip, so /t/q1 is sent before
            // the failure.
            info.scheduleErrorAtOffset(1500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
            return info;
        });
        HSAdxReward ad = new HSAdxReward("adx-vast-unit");
        ad.setAdLoadListener(LocalAdxServer.loadListener(events));
        ad.load();
        runUntil(() -> !events.isEmpty());
        assertEquals("[loaded]", events.toString());

        ad.showCrossAd(2.5);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<FullScreenActivity> screen = Robolectric.buildActivity(FullScreenActivity.class, started).setup();
        ViewGroup video = (ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.ad_container)).getChildAt(0);
        TextureView texture = video.findViewById(R.id.texture);
        SurfaceTexture surface = new SurfaceTexture(false);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 720, 1280);

        // Seeing q1 proves playback got past its first quarter before the error.
        runUntil(() -> hits.contains("/t/q1"));
        // past the error and the video's length
        for (int i = 0; i < 60; i++) {
            // 60 rounds of 100 ms advance the looper 6 s, beyond both the 1.5 s error and the 4 s
            // length. A complete tracker would therefore have been sent by now if the failure did
            // not stop it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // hits is passed as the message so a failure shows what was sent.
        assertTrue(hits.toString(), hits.contains("/t/start"));
        assertTrue(hits.toString(), !hits.contains("/t/complete"));
        assertTrue(funnel.toString(), !funnel.contains("adx_sdk_video_end"));
        screen.pause().stop().destroy();
    }

    @Test
    public void aVastDurationWithMillisecondsLoadsTheAd() throws Exception {
        // VAST's HH:MM:SS.mmm form
        duration = "00:00:04.000";
        HSAdxReward ad = new HSAdxReward("adx-vast-unit");
        ad.setAdLoadListener(LocalAdxServer.loadListener(events));
        ad.load();
        runUntil(() -> !events.isEmpty());

        assertEquals("[loaded]", events.toString());
        // A ready ad shows that the fractional-second Duration was accepted by the VAST parse.
        assertTrue(ad.isAdReady());
    }

    /**
     * The remedy's stored trackers, kept under "ad_tracker" in the private "tracker_remedy_data"
     * preferences; "" when nothing was stored.
     */
    private static String savedTrackers() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tracker_remedy_data", 0)
                .getString("ad_tracker", "");
    }

    @Test
    public void aFailedImpressionTrackerIsKeptWithItsMacrosFilledAndSentAgainByTheRemedy() throws Exception {
        // an embedded offline ad: its show trackers carry macros that are filled before sending
        AdData adData = new AdData(new JSONObject().put("a_id", "ad-offline").put("crid", "cr-7")
                .put("material_type", 2));
        // Macros in the tracker URL are filled only when this is enabled.
        adData.setMacroReplaceEnabled(true);
        // Every tracker request is now cut off, so the show tracker fails and goes to the remedy
        // store.
        trackerDown = true;

        // ${crid} and ${os} are filled before sending; the expected request below shows crid=cr-7
        // and os=android.
        TrackUrlHelper.reportTrackList(Collections.singletonList(host + "/t/imp?crid=${crid}&os=${os}"),
                AdAction.SHOW, adData);
        // The stored entry already holds "cr-7", which shows the URL is stored after its macros
        // were filled.
        runUntil(() -> savedTrackers().contains("cr-7"));
        // The failed send is reported with source adx and result code 210.
        assertTrue(funnel.contains("adx_sdk_t_imp adx 210"));
        // The handler closes before recording, so nothing was counted.
        assertTrue(hits.isEmpty());

        trackerDown = false;
        // Same arguments as the second pass below, which must then find nothing to send.
        TrackerRemedyHelper.reportOfflineTrackers(RuntimeEnvironment.getApplication(), false, 3);
        // the entry is removed before the result is reported
        runUntil(() -> "[]".equals(savedTrackers()) && funnel.contains("adx_sdk_t_imp adx 204"));

        // Exactly one request reached the server, with its macros filled.
        assertEquals("[/t/imp?crid=cr-7&os=android]", hits.toString());
        assertTrue(funnel.toString(), funnel.contains("adx_sdk_t_imp adx 204"));
        // sent and removed: a second pass sends nothing
        TrackerRemedyHelper.reportOfflineTrackers(RuntimeEnvironment.getApplication(), false, 3);
        // Gives a wrongly kept entry time to be sent before hits is counted.
        Thread.sleep(300);
        assertEquals(1, hits.size());
    }
}
