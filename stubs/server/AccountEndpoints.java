/*
 * Stand-in for the game's account and cloud-save server (account.service.example), part of the
 * game-server stand-in (GameServer). A Google sign-in token binds an account (/user/auth), which gets a
 * session token that the archive calls check; the archive pushed (/user/data/archive) is the one pulled
 * (/user/archives) and the one a later bind hands back; /user/refresh/token gives the bound device a new
 * token. Token lifetime: the data file's "account" section.
 */
package server;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountEndpoints {

    private static final String HOST = "account.service.example";
    /** Google sign-in token -> provider_uid. */
    private static final Map<String, String> google = new ConcurrentHashMap<>();
    /** provider_uid -> {provider_uid, nickname, avatar, device_id, archive}. */
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Session token -> {provider_uid, expires (ms)}. */
    private static final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();

    private AccountEndpoints() {
    }

    static void register() {
        GameServer.on(HOST, "/user/auth", AccountEndpoints::bind);
        GameServer.on(HOST, "/user/data/archive", AccountEndpoints::push);
        GameServer.on(HOST, "/user/archives", AccountEndpoints::pull);
        GameServer.on(HOST, "/user/refresh/token", AccountEndpoints::refresh);
    }

    private static void bind(GameServer.Call call) throws Exception {
        JSONObject request = new JSONObject(call.text());
        String signIn = request.optString("token");
        if (signIn.isEmpty()) {
            PayEndpoints.refuse(call, 400, 400, "token missing");
            return;
        }
        String uid = google.computeIfAbsent(signIn, t -> String.valueOf(100001 + google.size()));
        JSONObject user = users.computeIfAbsent(uid, u -> new JSONObject());
        synchronized (user) {
            user.put("provider_uid", uid).put("nickname", request.optString("nickname"))
                    .put("avatar", request.optString("avatar")).put("device_id", request.optString("device_id"));
            if (!user.has("archive")) {
                user.put("archive", new JSONObject());
            }
            call.reply(PayEndpoints.ok(new JSONObject().put("token", issue(uid)).put("provider_uid", uid)
                    .put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                    .put("archive_data", user.getJSONObject("archive"))).toString());
        }
    }

    /** Keeps the game_progress and profile that the request carries, each as sent. */
    private static void push(GameServer.Call call) throws Exception {
        JSONObject user = user(call);
        if (user == null) {
            return;
        }
        JSONObject request = new JSONObject(call.text());
        synchronized (user) {
            for (String part : new String[]{"game_progress", "profile"}) {
                if (request.has(part)) {
                    user.getJSONObject("archive").put(part, request.getJSONObject(part));
                }
            }
        }
        call.reply(new JSONObject().put("code", 200).put("message", "success").toString());
    }

    private static void pull(GameServer.Call call) throws Exception {
        JSONObject user = user(call);
        if (user != null) {
            synchronized (user) {
                call.reply(PayEndpoints.ok(user.getJSONObject("archive")).toString());
            }
        }
    }

    /** Only the device the account was bound on gets a new token; the old ones end. */
    private static void refresh(GameServer.Call call) throws Exception {
        JSONObject request = new JSONObject(call.text());
        JSONObject user = users.get(request.optString("provider_uid"));
        if (user == null || !user.optString("device_id").equals(request.optString("device_id"))) {
            PayEndpoints.refuse(call, 403, 403, "signed in on another device");
            return;
        }
        call.reply(PayEndpoints.ok(new JSONObject().put("token", issue(user.getString("provider_uid")))).toString());
    }

    /** A new session token for the account; its earlier ones end. */
    private static String issue(String uid) throws Exception {
        for (Iterator<JSONObject> it = tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().optString("provider_uid").equals(uid)) {
                it.remove();
            }
        }
        long lifetime = ServerData.get("account").optLong("token_lifetime_seconds", 86400);
        String token = "at-" + UUID.randomUUID();
        tokens.put(token, new JSONObject().put("provider_uid", uid).put("expires", System.currentTimeMillis() + lifetime * 1000));
        return token;
    }

    /** The account of the request's Bearer session token, or null after answering 401. */
    private static JSONObject user(GameServer.Call call) throws Exception {
        JSONObject session = PayEndpoints.session(call, tokens);
        return session == null ? null : users.get(session.getString("provider_uid"));
    }
}
