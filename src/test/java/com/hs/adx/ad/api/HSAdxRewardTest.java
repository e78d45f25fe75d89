package com.hs.adx.ad.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.hs.adx.video.view.FullScreenVideoView;
import com.hs.ads.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The own ADX rewarded ad: load from the ad server named in the config, download the video,
 * show it in FullScreenActivity and report impression and close.
 */
@RunWith(RobolectricTestRunner.class)
public class HSAdxRewardTest {

    // one ad server for the class: the SDK keeps the ad host it resolved first
    private static HttpServer server;
    private static String host;
    private static int placementCode = 200;
    private final List<String> events = new ArrayList<>();

    private static void startServerOnce() throws Exception {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v2/hsa", exchange -> {
            byte[] body = adResponse().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/video.mp4", exchange -> {
            byte[] body = new byte[2048];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        host = "http://localhost:" + server.getAddress().getPort();
    }

    @Before
    public void setUp() throws Exception {
        startServerOnce();
        placementCode = 200;
        Application app = RuntimeEnvironment.getApplication();
        // a device without Google Play services: the advertising-id service cannot be bound
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        HellaAdsSdk.init(app, "adx-app-token", null);
        AdConfigHelper.setAdHost(new JSONArray()
                .put(new JSONObject().put("country", "all").put("host", host)).toString());
    }

    private static String adResponse() {
        try {
            JSONObject creative = new JSONObject()
                    .put("a_id", "ad-1")
                    .put("material_type", 2)
                    .put("title", "Video ad")
                    .put("landing_url", "https://landing.example")
                    .put("video", new JSONObject().put("url", host + "/video.mp4")
                            .put("width", 720).put("height", 1280).put("duration", 5));
            JSONObject placement = new JSONObject().put("code", placementCode)
                    .put("creatives", new JSONArray().put(creative));
            return new JSONObject().put("code", 0)
                    .put("data", new JSONObject().put("placements", new JSONArray().put(placement)))
                    .toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private HSAdxReward loadAd(String unitId) throws InterruptedException {
        HSAdxReward ad = new HSAdxReward(unitId);
        ad.setAdLoadListener(new IAdListener.AdLoadListener() {
            @Override
            public void onAdLoaded(HellaAd hellaAd) {
                events.add("loaded");
            }

            @Override
            public void onAdLoadError(AdError error) {
                events.add("error " + error);
            }
        });
        ad.load();
        waitFor(1);
        ad.setAdActionListener(new IAdListener.AdActionListener() {
            @Override
            public void onAdImpression(HellaAd hellaAd) {
                events.add("impression");
            }

            @Override
            public void onAdImpressionError(AdError adError) {
                events.add("impressionError");
            }

            @Override
            public void onAdClicked(HellaAd hellaAd) {
                events.add("clicked");
            }

            @Override
            public void onAdClosed(boolean isByClick, HellaAd hellaAd) {
                events.add("closed");
            }

            @Override
            public void onAdRevenue(HellaAd hellaAd) {
                events.add("revenue");
            }

            @Override
            public void onAdRewarded(HellaAd hellaAd) {
                events.add("rewarded");
            }
        });
        return ad;
    }

    @Test
    public void videoAdFromTheAdServerShowsInFullScreenActivityAndRewardsOnceAtTheEnd() throws Exception {
        HSAdxReward ad = loadAd("adx-reward-unit");
        assertEquals("[loaded]", events.toString());
        assertTrue(ad.isAdReady());

        ad.show();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FullScreenActivity.class.getName(), started.getComponent().getClassName());
        // the activity takes the ad to show from the global store and hosts its view
        FullScreenActivity activity = Robolectric.buildActivity(FullScreenActivity.class, started).setup().get();
        FullScreenVideoView video = (FullScreenVideoView)
                ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0);

        // the player's callbacks: halfway, the end, then a late error
        video.onProgressChanged(5000, 2500);
        assertFalse(events.contains("rewarded"));
        video.onCompleted();
        video.onPlayError("after completion", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.stream().filter("rewarded"::equals).count());
    }

    @Test
    public void aPlacementTheServerCannotFillFailsTheLoadWithTheServersCode() throws Exception {
        placementCode = 204;

        HSAdxReward ad = loadAd("adx-unfilled-unit");

        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error [code = 204"));
        assertFalse(ad.isAdReady());
    }
}
