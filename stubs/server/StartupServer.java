/*
 * Stand-in for the game's start-up servers (see GameServer): the getInfo init with its switches,
 * ad_info, TC fill data and decision plan; the remote config (/open/date); the SDK-disable list;
 * the first-day ad revenue; the feedback text review; the APM upload. Values come from the data
 * file's "init", "decision", "config", "defend" and "revenue" sections.
 */
package server;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class StartupServer {

    /** The user id (jyid) issued to each device, by its id. */
    private static final Map<String, String> users = new HashMap<>();

    private StartupServer() {
    }

    static void register() {
        for (String host : new String[]{"boot.service.example", "puz.service.example"}) {
            GameServer.on(host, "/marketboot/client/block/init", StartupServer::init);
            GameServer.on(host, "/eaad/aebe", StartupServer::init);
        }
        for (String host : new String[]{"puz.gamebackend.example", "puz.gameservice.example"}) {
            GameServer.on(host, "/open/date", call -> call.replyEncoded(new JSONObject().put("status", 1).put("data",
                    copy("config").put("server_time", System.currentTimeMillis() / 1000))));
        }
        for (String host : new String[]{"guard.service.example", "middle-defend.service.example"}) {
            GameServer.on(host, "/defend/init", call -> call.reply(new JSONObject().put("code", 1)
                    .put("data", copy("defend")).toString()));
        }
        GameServer.on("mp-api.backend.example", "/ad-revenue/get", call -> call.reply(new JSONObject().put("code", 1)
                .put("data", copy("revenue").put("country_code", call.param("country_code"))).toString()));
        for (String host : new String[]{"puz.gamebackend.example", "puz.example"}) {
            GameServer.on(host, "/pic/upping", StartupServer::review);
        }
        GameServer.on("apm-receiver.example", "/receiver", call -> {
            // the gzipped JSON report; one that doesn't read fails (500)
            new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(call.body)).readAllBytes(), "UTF-8"));
            call.reply(200, "text/plain", new byte[0]);
        });
    }

    static JSONObject copy(String section) throws Exception {
        return new JSONObject(ServerData.get(section).toString());
    }

    /** getInfo: the data file's switches, the country the device reports, this device's user id and the decision plan. */
    private static void init(GameServer.Call call) throws Exception {
        JSONObject sent = call.decoded();
        JSONObject data = copy("init");
        String country = sent.optString("country");
        if (!data.has("ip_country")) {
            data.put("ip_country", country);
        }
        if (!data.has("hs_country_code")) {
            data.put("hs_country_code", country);
        }
        synchronized (users) {
            String device = sent.optString("idfa");
            if (!users.containsKey(device)) {
                users.put(device, "j" + (users.size() + 1));
            }
            data.put("jyid", users.get(device));
        }
        JSONObject plan = ServerData.get("decision").optJSONObject("plan6");
        if (plan != null) {
            data.put("decision_info", new JSONObject().put("plan6", plan));
        }
        call.replyEncoded(new JSONObject().put("status", 1).put("data", data));
    }

    /** The feedback text review: a text is taken; a request without one is refused. */
    private static void review(GameServer.Call call) throws Exception {
        String text = call.param("cont");
        if (text == null || text.trim().isEmpty()) {
            call.reply(new JSONObject().put("message", "cont is empty").toString());
            return;
        }
        call.reply(new JSONObject().put("message", "Success").toString());
    }
}
