/*
 * Stand-in for the game's marketing-activity server (marketing.example), one group of the server
 * stand-in (GameServer). Each reply carries code and message (200 when served). The signed requests
 * are checked against their "signature" header by the shared signing rule (SortParamKeyUtils). The
 * activities' end times and the bucket config come from the data file's "marketing" section.
 */
package server;

import org.cocos2dx.javascript.utils.SortParamKeyUtils;
import org.json.JSONObject;

import java.time.Instant;

final class MarketingEndpoints {

    private static final String HOST = "marketing.example";

    private MarketingEndpoints() {
    }

    static void register() {
        GameServer.on(HOST, "/activity/bucket/config", MarketingEndpoints::bucketConfig);
        GameServer.on(HOST, "/activity/deadline", MarketingEndpoints::deadline);
        GameServer.on(HOST, "/user/bind/account", MarketingEndpoints::bindAccount);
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
