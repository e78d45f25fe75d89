/*
 * Stand-in for the game's marketing-activity server (marketing.example), one group of the server
 * stand-in (GameServer). Each reply carries code and message (200 when served). The signed requests
 * are checked against their "signature" header by the shared signing rule (SortParamKeyUtils). The
 * activities' end times, the bucket config and the inbox messages come from the data file's
 * "marketing" section. A sign-in's code with its PKCE verifier gets a token (/user/oauth/code), which
 * the inbox (/user/message) asks for; the tokens issued are kept for the run.
 */
package server;

import org.cocos2dx.javascript.utils.SortParamKeyUtils;
import org.json.JSONObject;

import java.time.Instant;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class MarketingEndpoints {

    private static final String HOST = "marketing.example";
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private MarketingEndpoints() {
    }

    static void register() {
        GameServer.on(HOST, "/activity/bucket/config", MarketingEndpoints::bucketConfig);
        GameServer.on(HOST, "/activity/deadline", MarketingEndpoints::deadline);
        GameServer.on(HOST, "/user/bind/account", MarketingEndpoints::bindAccount);
        GameServer.on(HOST, "/user/oauth/code", MarketingEndpoints::oauthCode);
        GameServer.on(HOST, "/user/message", MarketingEndpoints::messages);
    }

    /** A token for a sign-in's authorisation code, sent with its PKCE verifier. */
    private static void oauthCode(GameServer.Call call) throws Exception {
        JSONObject body = new JSONObject(call.text());
        if (!signed(call, body)) {
            reply(call, 401, "signature mismatch", null);
        } else if (body.optString("auth_code").isEmpty() || body.optString("code_verifier").isEmpty()) {
            reply(call, 400, "auth_code and code_verifier required", null);
        } else {
            String token = "mk-" + UUID.randomUUID();
            tokens.add(token);
            reply(call, 200, "success", new JSONObject().put("token", token));
        }
    }

    /** The data file's inbox messages, for a token this server issued. */
    private static void messages(GameServer.Call call) throws Exception {
        JSONObject signed = new JSONObject().put("t", call.param("t")).put("nonce", call.param("nonce"));
        String auth = call.header("Authorization");
        if (!signed(call, signed)) {
            reply(call, 401, "signature mismatch", null);
        } else if (auth == null || !tokens.contains(auth.replaceFirst("^Bearer ", ""))) {
            reply(call, 401, "invalid token", null);
        } else {
            reply(call, 200, "success", new JSONObject().put("messages", ServerData.get("marketing").optJSONArray("messages")));
        }
    }

    /** The data file's bucket config, with the query's parameters echoed into it. */
    private static void bucketConfig(GameServer.Call call) throws Exception {
        JSONObject config = ServerData.get("marketing").optJSONObject("bucket_config");
        JSONObject data = new JSONObject(config == null ? "{}" : config.toString());
        String query = call.exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String name = pair.split("=", 2)[0];
            if (!name.isEmpty()) {
                data.put(name, call.param(name));
            }
        }
        reply(call, 200, "success", data);
    }

    /** Seconds until the experiment's activity ends (the data file's "activities": code -> ISO end time). */
    private static void deadline(GameServer.Call call) throws Exception {
        String code = call.param("experiment_code");
        JSONObject signed = new JSONObject().put("package_name", call.param("package_name")).put("experiment_code", code);
        JSONObject activities = ServerData.get("marketing").optJSONObject("activities");
        String end = activities == null || code == null ? "" : activities.optString(code);
        if (!signed(call, signed)) {
            reply(call, 401, "signature mismatch", null);
        } else if (end.isEmpty()) {
            reply(call, 404, "no activity " + code, null);
        } else {
            long left = Math.max(0, Instant.parse(end).getEpochSecond() - Instant.now().getEpochSecond());
            reply(call, 200, "success", new JSONObject().put("expire_in_seconds", left));
        }
    }

    private static void bindAccount(GameServer.Call call) throws Exception {
        JSONObject body = new JSONObject(call.text());
        if (!signed(call, body)) {
            reply(call, 401, "signature mismatch", null);
            return;
        }
        reply(call, 200, "success", new JSONObject().put("account", body.optString("account"))
                .put("source_id", body.optInt("source_id")).put("device_id", call.header("X-Device-ID")));
    }

    private static boolean signed(GameServer.Call call, JSONObject fields) {
        return SortParamKeyUtils.encryptPostParam(fields).equals(call.header("signature"));
    }

    private static void reply(GameServer.Call call, int code, String message, JSONObject data) throws Exception {
        JSONObject reply = new JSONObject().put("code", code).put("message", message);
        call.reply(data == null ? reply.toString() : reply.put("data", data).toString());
    }
}
