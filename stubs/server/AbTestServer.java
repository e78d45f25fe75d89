/*
 * Stand-in for the game's A/B servers (see GameServer): the CSR hit way (/scheme2), the CSR config
 * (/csr_config), the DD groups of a scene (/misc/abtest/didi) and the A/B tester's split
 * (/business/init), from the data file's "csr", "dd" and "abtester" sections.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

final class AbTestServer {

    private AbTestServer() {
    }

    static void register() {
        GameServer.on("selector-middle-api.gamebackend.example", "/scheme2", call -> call.reply(new JSONObject()
                .put("code", 1).put("data", ServerData.get("csr").getInt("way")).toString()));
        GameServer.on("csrbbg.gamebackend.example", "/csr_config", call -> {
            JSONObject csr = ServerData.get("csr");
            call.replyEncoded(new JSONObject().put("status", 1).put("data", new JSONObject()
                    .put("csr_num", csr.getString("csr_num")).put("csr_json", csr.getJSONObject("csr_json"))));
        });
        GameServer.on("config.service.example", "/misc/abtest/didi", AbTestServer::dd);
        GameServer.on("middle-abtester.example", "/business/init", AbTestServer::abTester);
    }

    /** The DD groups of the scene the request names. */
    private static void dd(GameServer.Call call) throws Exception {
        String scene = new JSONObject(call.text()).optString("scene");
        JSONArray groups = ServerData.get("dd").getJSONArray("groups");
        JSONArray asked = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            if (scene.equals(groups.getJSONObject(i).optString("scene"))) {
                asked.put(groups.get(i));
            }
        }
        call.reply(new JSONObject().put("code", 1).put("data", asked).toString());
    }

    /**
     * The A/B split: per layer of the data file, the group the user already holds (its "s_key_waynum"
     * sent in "adways"), else the group the user's id (thinkuid, else the device id) falls in.
     */
    private static void abTester(GameServer.Call call) throws Exception {
        JSONObject sent = call.decoded();
        JSONObject held = sent.optJSONObject("adways");
        String user = sent.optString("thinkuid", sent.optString("idfa"));
        JSONObject layers = ServerData.get("abtester").getJSONObject("layers");
        JSONObject data = new JSONObject();
        for (Iterator<String> names = layers.keys(); names.hasNext(); ) {
            String layer = names.next();
            JSONArray groups = layers.getJSONArray(layer);
            JSONObject group = groups.getJSONObject(Math.floorMod((user + layer).hashCode(), groups.length()));
            for (int i = 0; held != null && i < groups.length(); i++) {
                if (groups.getJSONObject(i).optString("s_key_waynum").equals(held.optString(layer))) {
                    group = groups.getJSONObject(i);
                }
            }
            data.put(layer, group);
        }
        call.replyEncoded(new JSONObject().put("status", 0).put("data", data));
    }
}
