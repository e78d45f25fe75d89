/*
 * Stand-in for the game's servers (see GameServer): the plain data file a user edits to set what the
 * servers hand out. Read from stubs/server/server-data.json, or the file named by -Dserver.data.
 */
package server;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class ServerData {

    private static JSONObject data;

    private ServerData() {
    }

    /** The section of the data file for one group of endpoints ("init", "decision", ...). */
    public static synchronized JSONObject get(String section) throws IOException {
        if (data == null) {
            String file = System.getProperty("server.data", "stubs/server/server-data.json");
            try {
                data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            } catch (org.json.JSONException e) {
                throw new IOException(file + ": " + e.getMessage(), e);
            }
        }
        JSONObject part = data.optJSONObject(section);
        return part != null ? part : new JSONObject();
    }
}
