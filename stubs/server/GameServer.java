/*
 * Stand-in for the game's own servers, which are not rebuilt here: one plain HTTP server on the loopback
 * for each host the game calls, answering the endpoints its jobs reach in the shape the code reads.
 * The values it hands out come from the editable data file beside it (ServerData); it keeps the state
 * a server would keep (orders, tokens, archives, push tasks) in memory for the run.
 */
package server;

import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.model.CustomBase64Codec;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameServer {

    /** One endpoint's answer to a request. */
    public interface Endpoint {
        void answer(Call call) throws Exception;
    }

    private static final Map<String, Map<String, Endpoint>> endpoints = new LinkedHashMap<>();
    private static final Map<String, HttpServer> servers = new LinkedHashMap<>();

    private GameServer() {
    }

    /** Registers an endpoint: host ("boot.service.example") and path ("/marketboot/client/block/init"). */
    static synchronized void on(String host, String path, Endpoint endpoint) {
        endpoints.computeIfAbsent(host, h -> new LinkedHashMap<>()).put(path, endpoint);
    }

    /** Starts one loopback server per host; answers host -> port, for the run's host routing. */
    public static synchronized Map<String, Integer> start() throws IOException {
        if (endpoints.isEmpty()) {
            // each group of endpoints registers itself here
            StartupServer.register();
            AdStrategyServer.register();
            AbTestServer.register();
            PayEndpoints.register();
            AccountEndpoints.register();
            AdxEndpoints.register();
            PushEndpoints.register();
            MarketingEndpoints.register();
        }
        Map<String, Integer> ports = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Endpoint>> host : endpoints.entrySet()) {
            HttpServer server = servers.get(host.getKey());
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                String name = host.getKey();
                Map<String, Endpoint> paths = host.getValue();
                server.createContext("/", exchange -> handle(name, paths, exchange));
                server.start();
                servers.put(name, server);
            }
            ports.put(host.getKey(), server.getAddress().getPort());
        }
        return ports;
    }

    private static void handle(String host, Map<String, Endpoint> paths, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("server: " + exchange.getRequestMethod() + " " + host + path);
        Endpoint endpoint = paths.get(path);
        try {
            if (endpoint == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            endpoint.answer(new Call(exchange));
        } catch (Exception e) {
            System.out.println("server: " + host + path + " failed: " + e);
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** A request as an endpoint reads it, and its reply. */
    public static final class Call {
        public final HttpExchange exchange;
        public final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.body = exchange.getRequestBody().readAllBytes();
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A parameter of the query string, or of a form body. */
        public String param(String name) {
            String found = param(exchange.getRequestURI().getRawQuery(), name);
            return found != null ? found : param(text(), name);
        }

        private static String param(String form, String name) {
            if (form == null) {
                return null;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        /** The JSON of a "params=" form or body in the game's own encoding (CustomBase64Codec). */
        public JSONObject decoded() throws Exception {
            String text = text();
            return new JSONObject(CustomBase64Codec.decode((text.startsWith("params=") ? text.substring(7) : text).getBytes()));
        }

        /** A reply in the game's own encoding, as its KEY_VALUE clients read it. */
        public void replyEncoded(JSONObject reply) throws IOException {
            reply(200, "text/plain; charset=utf-8", CustomBase64Codec.encode(reply).getBytes(StandardCharsets.UTF_8));
        }

        /** A protobuf reply as the strategy and push servers send it: 1 status 1, 2 message, 3 data as JSON text. */
        public void replyProtobuf(String message, JSONObject data) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            out.writeInt32(1, 1);
            out.writeString(2, message);
            out.writeString(3, data.toString());
            out.flush();
            reply(200, "application/x-protobuf", bytes.toByteArray());
        }

        public void reply(String text) throws IOException {
            reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public void reply(int status, String type, byte[] data) throws IOException {
            exchange.getResponseHeaders().put("Content-Type", List.of(type));
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        }
    }
}
