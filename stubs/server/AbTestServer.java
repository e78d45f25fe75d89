/*
 * Stand-in for the game's CSR and DD A/B servers (see GameServer): the CSR hit way (/scheme2),
 * the CSR config (/csr_config) and the DD groups (/misc/abtest/didi), from the data file's "csr"
 * and "dd" sections.
 */
package server;

import org.json.JSONObject;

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
        GameServer.on("config.service.example", "/misc/abtest/didi", call -> call.reply(new JSONObject()
                .put("code", 1).put("data", ServerData.get("dd").getJSONArray("groups")).toString()));
    }
}
