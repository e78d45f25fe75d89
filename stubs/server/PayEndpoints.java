/*
 * Stand-in for the game's purchase server (api.example), part of the game-server stand-in (GameServer).
 * It issues header tokens (/user/auth), creates orders for the products of the data file's "pay" section
 * (/order/add), and checks both on /order/verify and /user/subscription. No Play Store answers here to
 * confirm a purchase, so no order it verifies becomes a subscription: every device stays unsubscribed.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class PayEndpoints {

    private static final String HOST = "api.example";
    /** Header token -> {device_id, expires (ms)}. */
    private static final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    /** Order token -> the order as created (device_id, product_id, amount, currency_code, ...). */
    private static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    private PayEndpoints() {
    }

    static void register() {
        GameServer.on(HOST, "/user/auth", PayEndpoints::auth);
        GameServer.on(HOST, "/order/add", PayEndpoints::addOrder);
        GameServer.on(HOST, "/order/verify", PayEndpoints::verify);
        GameServer.on(HOST, "/user/subscription", PayEndpoints::subscription);
    }

    private static void auth(GameServer.Call call) throws Exception {
        JSONObject request = new JSONObject(call.text());
        long lifetime = ServerData.get("pay").optLong("token_lifetime_seconds", 86400);
        String token = "ht-" + UUID.randomUUID();
        tokens.put(token, new JSONObject().put("device_id", request.optString("device_id"))
                .put("expires", System.currentTimeMillis() + lifetime * 1000));
        call.reply(ok(new JSONObject().put("access_token", token).put("expires_in", lifetime)).toString());
    }

    private static void addOrder(GameServer.Call call) throws Exception {
        JSONObject session = session(call);
        if (session == null) {
            return;
        }
        JSONObject request = new JSONObject(call.text());
        String product = request.optString("product_id");
        JSONArray products = ServerData.get("pay").optJSONArray("products");
        boolean sold = false;
        for (int i = 0; products != null && i < products.length(); i++) {
            sold |= products.optString(i).equals(product);
        }
        if (!sold) {
            refuse(call, 200, 404, "unknown product_id " + product);
            return;
        }
        String token = "ord-" + UUID.randomUUID();
        JSONObject order = new JSONObject().put("token", token).put("product_id", product)
                .put("device_id", session.optString("device_id"))
                .put("amount", request.opt("amount")).put("currency_code", request.opt("currency_code"))
                .put("trial", request.opt("trial"));
        orders.put(token, order);
        call.reply(ok(order).toString());
    }

    /** The order must be one this server created for the same device; the store's word on it can't be had. */
    private static void verify(GameServer.Call call) throws Exception {
        JSONObject session = session(call);
        if (session == null) {
            return;
        }
        JSONObject request = new JSONObject(call.text());
        JSONObject order = orders.get(request.optString("token"));
        if (order == null || !order.optString("device_id").equals(session.optString("device_id"))
                || !order.optString("product_id").equals(request.optString("product_id"))) {
            refuse(call, 200, 404, "order not found");
            return;
        }
        order.put("order_id", request.optString("order_id")).put("purchase_token", request.optString("purchase_token"));
        call.reply(ok(notSubscribed()).toString());
    }

    private static void subscription(GameServer.Call call) throws Exception {
        if (session(call) != null) {
            call.reply(ok(notSubscribed()).toString());
        }
    }

    private static JSONObject notSubscribed() throws Exception {
        return new JSONObject().put("expire_in_seconds", 0).put("expire_time", 0).put("sign_status", 0)
                .put("latest_renewal_count", 0);
    }

    private static JSONObject session(GameServer.Call call) throws Exception {
        return session(call, tokens);
    }

    /** The session of the request's Bearer header token among those issued, or null after answering 401. */
    static JSONObject session(GameServer.Call call, Map<String, JSONObject> tokens) throws Exception {
        String header = call.header("Authorization");
        JSONObject session = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        if (session != null && session.getLong("expires") > System.currentTimeMillis()) {
            return session;
        }
        refuse(call, 401, 401, "invalid token");
        return null;
    }

    /** A refusal: the HTTP status, and the body's code and message. */
    static void refuse(GameServer.Call call, int status, int code, String message) throws Exception {
        byte[] body = new JSONObject().put("code", code).put("message", message).toString().getBytes(StandardCharsets.UTF_8);
        call.reply(status, "application/json; charset=utf-8", body);
    }

    static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 200).put("message", "success").put("data", data)
                .put("req_id", UUID.randomUUID().toString());
    }
}
