package com.hs.adx.ad.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.hs.adx.hella.host.HellaHosts;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.video.view.FullScreenVideoView;
import com.hs.ads.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The ADX ad server the tests' own ADX ads load from: one on the loopback for the JVM, answering
 * each ad request (/v2/hsa) with one placement holding a 5 s video creative, each answer its own
 * video (/video/N.mp4: the SDK downloads one url once, for the ad that asked first).
 */
public final class LocalAdxServer {

    private static HttpServer server;
    private static String host;
    private static final AtomicInteger answers = new AtomicInteger();
    /** The code of the answer's placement: 200 fills it, 204 leaves it unfilled. */
    public static volatile int placementCode = 200;
    /** Whether the creative is a cross-promotion ad (is_cross_ad). */
    public static volatile boolean crossAd;
    /** The creative's material_type: 2 is a video. */
    public static volatile int materialType = 2;
    /** How many creatives the placement holds, each a copy of the first. */
    public static volatile int creatives = 1;

    private LocalAdxServer() {
    }

    /**
     * Starts the server once and points the ADX SDK's ad host at it, on this test's application:
     * a device without Google Play services (the advertising-id service cannot be bound).
     */
    public static void start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/v2/hsa", exchange -> reply(exchange, adResponse().getBytes(StandardCharsets.UTF_8)));
            server.createContext("/video/", exchange -> reply(exchange, new byte[2048]));
            server.start();
            host = "http://localhost:" + server.getAddress().getPort();
        }
        placementCode = 200;
        crossAd = false;
        materialType = 2;
        creatives = 1;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // the SDK keeps the first context and ad host of the process: this test's application
        // (NewProcessPlugin empties the context before it starts) and server
        ContextUtils.setContext(app);
        clear(HellaHosts.class, "mAdHost");
        AdConfigHelper.setAdHost(new JSONArray()
                .put(new JSONObject().put("country", "all").put("host", host)).toString());
    }

    public static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void reply(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String adResponse() {
        try {
            JSONObject creative = new JSONObject()
                    .put("a_id", "ad-1")
                    .put("material_type", materialType)
                    .put("title", "Video ad")
                    .put("landing_url", "https://landing.example")
                    .put("is_cross_ad", crossAd ? 1 : 0)
                    .put("video", new JSONObject().put("url", host + "/video/" + answers.incrementAndGet() + ".mp4")
                            .put("width", 720).put("height", 1280).put("duration", 5));
            JSONObject answer = new JSONObject(adAnswer(placementCode, creative));
            for (int i = 1; i < creatives; i++) {
                answer.getJSONObject("data").getJSONArray("placements").getJSONObject(0).getJSONArray("creatives").put(creative);
            }
            return answer.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The ad server's answer to an ad request: one placement of the given code, holding the creative. */
    static String adAnswer(int code, JSONObject creative) throws JSONException {
        JSONObject placement = new JSONObject().put("code", code)
                .put("creatives", new JSONArray().put(creative));
        return new JSONObject().put("code", 0)
                .put("data", new JSONObject().put("placements", new JSONArray().put(placement)))
                .toString();
    }

    /** A load listener that notes "loaded", or "error " and the error, in events. */
    static IAdListener.AdLoadListener loadListener(List<String> events) {
        return new IAdListener.AdLoadListener() {
            @Override
            public void onAdLoaded(HellaAd hellaAd) {
                events.add("loaded");
            }

            @Override
            public void onAdLoadError(AdError error) {
                events.add("error " + error);
            }
        };
    }

    /** Runs the main looper until done (the SDK loads on its own threads), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the FullScreenActivity the last show started (its impression); null if none started. */
    public static ActivityController<FullScreenActivity> openShownAd() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null || !FullScreenActivity.class.getName().equals(started.getComponent().getClassName())) {
            return null;
        }
        ActivityController<FullScreenActivity> ad = Robolectric.buildActivity(FullScreenActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    /** Plays the opened ad's video to its end and closes the ad (nothing when none was opened). */
    public static void playToEndAndClose(ActivityController<FullScreenActivity> ad) {
        if (ad == null) {
            return;
        }
        View content = ((ViewGroup) ad.get().findViewById(R.id.ad_container)).getChildAt(0);
        if (content instanceof FullScreenVideoView) {
            ((FullScreenVideoView) content).onCompleted();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
