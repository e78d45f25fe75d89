/*
 * Stand-in for the game's own ADX ad server (hella.ads.example), one group of the server stand-in
 * (GameServer). /v2/hsa answers the SDK's ad request (its DecorativePacket body: the AES key and IV
 * are the SDK's own, gzip inside) for each placement asked, with the creatives of the data file's
 * "adx" section; /creatives/<file> serves the creative files those name, from stubs/server/creatives
 * (ad-1.mp4: an MP4 container with a 5 s movie header and no frames; the start command's player plays
 * it for that duration). /v2/cfg answers the SDK's config pull with the data file's "adx" "config"
 * (hosts, request timeout, event report switches, per-placement retries, install checks).
 */
package server;

import com.hs.adx.utils.algo.DecorativePacket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AdxEndpoints {

    static final String HOST = "hella.ads.example";
    private static final String CREATIVES = "/creatives/";

    private AdxEndpoints() {
    }

    static void register() throws IOException {
        GameServer.on(HOST, "/v2/hsa", AdxEndpoints::ad);
        GameServer.on(HOST, "/v2/cfg", AdxEndpoints::config);
        JSONArray creatives = ServerData.get("adx").optJSONArray("creatives");
        for (int i = 0; creatives != null && i < creatives.length(); i++) {
            JSONObject video = creatives.optJSONObject(i).optJSONObject("video");
            if (video != null && video.has("file")) {
                GameServer.on(HOST, CREATIVES + video.optString("file"), AdxEndpoints::creative);
            }
        }
    }

    /** The ad request: each placement asked gets up to its count of the data file's creatives (200), or none (204). */
    private static void ad(GameServer.Call call) throws Exception {
        long received = System.currentTimeMillis();
        JSONObject request = new JSONObject(call.text());
        if (!request.has("placements")) {
            request = new JSONObject(decode(request.getString("data")));
        }
        JSONObject section = ServerData.get("adx");
        JSONArray creatives = section.optJSONArray("creatives");
        String base = "http://127.0.0.1:" + call.exchange.getLocalAddress().getPort() + CREATIVES;
        JSONArray placements = new JSONArray();
        JSONArray asked = request.getJSONArray("placements");
        for (int i = 0; i < asked.length(); i++) {
            String placement = asked.getJSONObject(i).getString("placement");
            JSONArray answer = new JSONArray();
            for (int c = 0; creatives != null && c < creatives.length() && answer.length() < asked.getJSONObject(i).optInt("count", 1); c++) {
                JSONObject creative = new JSONObject(creatives.getJSONObject(c).toString()).put("tag_id", placement);
                JSONObject video = creative.optJSONObject("video");
                if (video != null && video.has("file")) {
                    // the placement in the file's url, as a server's tracking does (the SDK keeps one download per url)
                    video.put("url", base + video.remove("file") + "?placement=" + placement);
                }
                answer.put(creative);
            }
            placements.put(new JSONObject().put("placement", placement).put("code", answer.length() > 0 ? 200 : 204)
                    .put("creatives", answer));
        }
        call.reply(new JSONObject().put("code", 0).put("message", "success")
                .put("s_r_t", received).put("s_s_t", System.currentTimeMillis())
                .put("data", new JSONObject().put("placements", placements)).toString());
    }

    /**
     * The config pull (the SDK's common body, plain JSON): the data file's config; its country, where
     * that names none, is the region of the request's device locale ("en-US": "US").
     */
    private static void config(GameServer.Call call) throws Exception {
        JSONObject reply = new JSONObject(ServerData.get("adx").getJSONObject("config").toString());
        if (reply.optString("country").isEmpty()) {
            JSONObject device = new JSONObject(call.text()).optJSONObject("device");
            String locale = device != null ? device.optString("locale_language") : "";
            reply.put("country", locale.substring(locale.indexOf('-') + 1));
        }
        call.reply(reply.toString());
    }

    /** The request body the SDK encoded: Base64 of the IV and the AES-CBC text of the gzipped JSON. */
    private static String decode(String data) throws Exception {
        byte[] packet = Base64.getDecoder().decode(data);
        byte[] iv = Arrays.copyOf(packet, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DecorativePacket.AES_SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv));
        byte[] zipped = cipher.doFinal(packet, 16, packet.length - 16);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void creative(GameServer.Call call) throws IOException {
        String name = call.exchange.getRequestURI().getPath().substring(CREATIVES.length());
        call.reply(200, "video/mp4", Files.readAllBytes(Paths.get("stubs/server/creatives", name)));
    }
}
