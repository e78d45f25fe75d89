/*
 * Binds an HttpServer to a free loopback port and points the given host at it through LocalHosts,
 * so the app's requests for that host arrive here. Every request is decoded with
 * CustomBase64Codec, and the reply is encoded with the same codec. paths and requests grow in
 * arrival order, so index 0 is the first request. await lets a test idle the main looper until the
 * app has handled an answer.
 */
package org.cocos2dx.javascript.model;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.LocalHosts;
import org.json.JSONObject;

/**
 * Test support: a local stand-in for a game server of the "params" protocol (the form's one field holds the
 * encoded JSON params; a raw JSON client sends the encoded JSON as the body), keeping each request and
 * answering with the set reply, encoded alike.
 */
public final class LocalParamsServer {

    /** The JSON the next answers carry. */
    public volatile String reply;
    /** The path of each request, in order. */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    /** The decoded params of each request, in order. */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Starts one answering the requests under the path, with the host routed to it. */
    public LocalParamsServer(String host, String path) throws IOException {
        // Port 0 asks the system for a free port, and backlog 0 takes the default. The real port
        // is read back for the host route.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Handlers run on the server's own thread, not the test thread, which is why the lists are
        // copy-on-write and reply is volatile.
        server.createContext(path, exchange -> {
            try {
                // The form's one field (or the whole body) holds the protocol's encoding of the JSON params, as it is.
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // The path is recorded before decoding, so a request that fails to decode still
                // appears in paths but not in requests.
                paths.add(exchange.getRequestURI().getPath());
                // A form body loses its params= prefix; any other body is taken as the encoded
                // JSON itself.
                String params = form.startsWith("params=") ? form.substring("params=".length()) : form;
                requests.add(new JSONObject(CustomBase64Codec.decode(params.getBytes())));
                // reply is parsed as JSON for every answer, so a malformed reply sends the
                // exchange to the 500 branch.
                byte[] body = CustomBase64Codec.encode(new JSONObject(reply)).getBytes();
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (Exception e) {
                // Any failure in decoding or encoding answers 500, and a length of -1 means no
                // body follows.
                exchange.sendResponseHeaders(500, -1);
            }
        });
        server.start();
        LocalHosts.route(host, server.getAddress().getPort());
    }

    public void stop() {
        // A delay of 0 closes the server at once without waiting for exchanges in progress.
        server.stop(0);
    }

    /** Idles the main looper until done holds, for at most 10 s; fails the test if it never does. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms until done holds or 10 s pass, idling the main looper each time so
        // work the reply posted to it runs. If done already holds, it returns without idling.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // done is checked once more after the loop, so a condition met on the last idle still
        // passes.
        assertTrue("the reply was not handled in time", done.getAsBoolean());
    }
}
