/*
 * Stand-in for the game's ad strategy servers (see GameServer): the decision service's AI plan
 * for a plan that defers to it, the eCPM estimates (protobuf and JSON endpoints) worked out from
 * the ad history the request carries or an earlier upload stored, and the eCPM cut and session
 * control answers that the game's cutCallback gets. Values come from the data file's "decision",
 * "ecpm" (estimates for an empty history) and "cut" sections.
 */
package server;

import com.google.protobuf.CodedInputStream;

import org.cocos2dx.javascript.model.Admodel;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AdStrategyServer {

    /** Ad history uploaded (/send), by request id, as the dynamic estimate (/get) reads it. */
    private static final Map<String, JSONArray> histories = new ConcurrentHashMap<>();
    private static final Map<String, String> formats = new ConcurrentHashMap<>();

    private AdStrategyServer() {
    }

    static void register() {
        GameServer.on("decision.service.example", "/decision", AdStrategyServer::decision);
        GameServer.on("realtime.adserver.example", "/ecpm", call -> {
            Admodel.UserAdEcpmReq req = Admodel.UserAdEcpmReq.parseFrom(call.body);
            call.replyProtobuf("ok", estimate(req.getUserContext().getReqId(),
                    req.getUserContext().getAdFormat(), history(req)));
        });
        GameServer.on("realtime.gamebackend.example", "/send", call -> {
            Admodel.UserAdEcpmReq req = Admodel.UserAdEcpmReq.parseFrom(call.body);
            String id = req.getUserContext().getReqId();
            histories.put(id, history(req));
            formats.put(id, req.getUserContext().getAdFormat());
            call.replyProtobuf("ok", estimate(id, formats.get(id), histories.get(id)));
        });
        GameServer.on("realtime.backend.example", "/get", call -> {
            CodedInputStream in = CodedInputStream.newInstance(call.body);
            String id = in.readTag() == 0 ? "" : in.readString();
            call.replyProtobuf("ok", estimate(id, formats.getOrDefault(id, "INTER"),
                    histories.getOrDefault(id, new JSONArray())));
        });
        GameServer.on("ecpm.adserver.example", "/infer/v1/ecpm", call -> {
            JSONObject sent = call.decoded();
            JSONObject context = sent.optJSONObject("UserContext");
            JSONObject estimate = estimate(context.optString("reqId"), context.optString("adFormat"), sent.optJSONArray("AdHistInfo"));
            call.replyEncoded(new JSONObject().put("status", 1).put("data", estimate.toString()));
        });
        GameServer.on("low-ecpm.backend.example", "/infer/v1/low_ecpm_cut", call -> {
            JSONObject sent = new JSONObject(call.text());
            String id = sent.getJSONObject("UserContext").optString("reqId");
            double ecpm = estimate(id, "INTER", sent.optJSONArray("AdHistInfo")).getDouble("ecpm");
            JSONObject cut = new JSONObject().put("reqId", id)
                    .put("cut_price", ecpm * ServerData.get("cut").optDouble("cut_ratio", 1));
            call.reply(new JSONObject().put("code", 0).put("data", cut.toString()).toString());
        });
        GameServer.on("session-control.backend.example", "/infer/v1/session_control", call -> {
            JSONObject sent = new JSONObject(call.text());
            JSONObject control = new JSONObject(ServerData.get("cut").optJSONObject("session_control").toString())
                    .put("reqId", sent.getJSONObject("UserContext").optString("reqId"));
            call.reply(new JSONObject().put("code", 0).put("data", control.toString()).toString());
        });
    }

    /** The AI plan (repository) for the data file's plan, when the request names that plan's key. */
    private static void decision(GameServer.Call call) throws Exception {
        JSONObject sent = new JSONObject(call.text());
        JSONObject section = ServerData.get("decision");
        JSONObject data = new JSONObject();
        JSONObject plan = section.optJSONObject("plan6");
        if (plan != null && plan.optString("key").equals(sent.optJSONObject("decision").optString("plan6"))) {
            data.put("data", section.optJSONObject("repository"));
        }
        call.reply(new JSONObject().put("code", 0).put("data", data).toString());
    }

    private static JSONArray history(Admodel.UserAdEcpmReq req) throws Exception {
        JSONArray out = new JSONArray();
        for (Admodel.AdHistInfo hist : req.getAdHistsList()) {
            out.put(new JSONObject().put("ad_format", hist.getAdFormat()).put("revenue", hist.getRevenue()));
        }
        return out;
    }

    /**
     * The estimate for one format ("ecpm"), or for both ("BOTH": "i" interstitial, "r" rewarded):
     * the mean eCPM of that format's ads in the history, else the data file's figure.
     */
    private static JSONObject estimate(String reqId, String format, JSONArray history) throws Exception {
        JSONObject out = new JSONObject().put("extra", reqId);
        if ("BOTH".equals(format)) {
            return out.put("i", ecpm("INTER", history)).put("r", ecpm("REWARDED", history));
        }
        return out.put("ecpm", ecpm(format, history));
    }

    private static double ecpm(String format, JSONArray history) throws Exception {
        String kind = format.startsWith("REWARD") ? "REWARD" : format;
        double sum = 0;
        int count = 0;
        for (int i = 0; history != null && i < history.length(); i++) {
            JSONObject hist = history.getJSONObject(i);
            if (hist.optString("ad_format").startsWith(kind)) {
                sum += hist.optDouble("revenue") * 1000;
                count++;
            }
        }
        return count > 0 ? sum / count : ServerData.get("ecpm").optDouble(format.startsWith("REWARD") ? "REWARDED" : format, 0);
    }
}
