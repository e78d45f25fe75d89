/*
 * Builds the account JSON handed to the game. The constructor fixes three fields, setAccountJson
 * may add stored account fields, and each build call merges them into a new object.
 */
package payload;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Account data sent back to the game: nickname, platform and archive_data, plus the stored
 * account fields (hs_token, hs_provider_uid, ...) when set. A null field leaves its key out.
 */
public class AccountPayload {

    private final String nickname;
    private final String platform;
    private final JSONObject archive;
    private JSONObject accountJson;

    public AccountPayload(String nickname, String platform, JSONObject archive) {
        this.nickname = nickname;
        this.platform = platform;
        this.archive = archive;
    }

    public void setAccountJson(JSONObject accountJson) {
        this.accountJson = accountJson;
    }

    public JSONObject build() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickname", nickname);
            jsonObject.put("platform", platform);
            jsonObject.put("archive_data", archive);
            if (accountJson != null) {
                // Account keys are copied after the fixed keys, so an account key named nickname,
                // platform or archive_data overwrites that field.
                Iterator<String> keys = accountJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    jsonObject.put(key, accountJson.opt(key));
                }
            }
        } catch (Exception e) {
        }
        // If a put throws partway through, the object built so far is returned, without the
        // remaining keys.
        return jsonObject;
    }
}
