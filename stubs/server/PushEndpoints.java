/*
 * Stand-in for the game's push-task service (push.example), one group of the server stand-in
 * (GameServer); the older client's host, fcm.push-service.example, is reached by no job. A task
 * request (protobuf: 1 distinct id, 2 push token, 3 task type, 4 send time, 5 language, 6 package)
 * lists the task for its user, in place of that user's task of the same type; a removal (1 distinct
 * id, 2 package) drops the user's listed tasks. Each reply is the service's AdModelResponse (1 status,
 * 2 message, 3 data), its data listing the user's tasks; the data file's "push" section sets is_mutex,
 * the service's word that the task displaced another plan. Each answer prints the user's listed tasks.
 */
package server;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PushEndpoints {

    private static final String HOST = "push.example";
    private static final String[] TASK = {"", "distinct_id", "push_token", "task_type", "send_time", "language", "package"};
    private static final String[] REMOVAL = {"", "distinct_id", "package"};
    /** The listed tasks, per distinct id. */
    private static final Map<String, List<JSONObject>> tasks = new HashMap<>();

    private PushEndpoints() {
    }

    static void register() {
        GameServer.on(HOST, "/api/messaging/sendPd", PushEndpoints::subscribe);
        GameServer.on(HOST, "/api/messaging/winning/sendPd", PushEndpoints::subscribe);
        GameServer.on(HOST, "/api/messaging/remove", PushEndpoints::remove);
    }

    private static void subscribe(GameServer.Call call) throws Exception {
        JSONObject task = read(call.body, TASK);
        synchronized (tasks) {
            List<JSONObject> listed = tasks.computeIfAbsent(task.optString("distinct_id"), id -> new ArrayList<>());
            listed.removeIf(t -> t.optString("task_type").equals(task.optString("task_type")));
            listed.add(task);
        }
        reply(call, task.optString("distinct_id"), new JSONObject().put("is_mutex", ServerData.get("push").optBoolean("is_mutex")));
    }

    private static void remove(GameServer.Call call) throws Exception {
        JSONObject removal = read(call.body, REMOVAL);
        String user = removal.optString("distinct_id");
        String app = removal.optString("package");
        int removed;
        synchronized (tasks) {
            List<JSONObject> listed = tasks.getOrDefault(user, new ArrayList<>());
            int before = listed.size();
            // sendPd's tasks name no package: they go with the app's removal too
            listed.removeIf(t -> t.optString("package", app).equals(app));
            removed = before - listed.size();
        }
        reply(call, user, new JSONObject().put("removed", removed));
    }

    private static void reply(GameServer.Call call, String user, JSONObject data) throws Exception {
        StringBuilder listed = new StringBuilder();
        synchronized (tasks) {
            data.put("tasks", new JSONArray(tasks.getOrDefault(user, new ArrayList<>())));
            for (JSONObject task : tasks.getOrDefault(user, new ArrayList<>())) {
                listed.append(' ').append(task.optString("task_type")).append('@').append(Instant.ofEpochMilli(task.optLong("send_time")));
            }
        }
        System.out.println("server: push tasks listed for " + user + ":" + listed);
        call.replyProtobuf("success", data);
    }

    /** A request message's named fields (strings, and the send time); the others are skipped. */
    private static JSONObject read(byte[] body, String[] names) throws Exception {
        JSONObject message = new JSONObject();
        CodedInputStream in = CodedInputStream.newInstance(body);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int field = WireFormat.getTagFieldNumber(tag);
            if (field >= names.length) {
                in.skipField(tag);
            } else if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_VARINT) {
                message.put(names[field], in.readInt64());
            } else {
                message.put(names[field], in.readString());
            }
        }
        return message;
    }
}
