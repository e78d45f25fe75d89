/*
 * Holds one account's nickname, platform and archive JSON. It turns them into a JSONObject with
 * fixed keys, and its toString prints only the nickname and platform, never the archive data.
 */
package org.cocos2dx.javascript.auth.bean;

import org.json.JSONObject;

public class DataBind {

    private JSONObject data;

    private String nickname;

    private String platform;

    public DataBind(String nick, String plat, JSONObject dataObj) {
        nickname = nick;
        platform = plat;
        data = dataObj;
    }


    public JSONObject getJsonObject() {
        return data;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPlatform() {
        return platform;
    }

    public void setJsonObject(JSONObject data) {
        this.data = data;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "AccountDataUser{" +
                "nickname='" + nickname + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }


    /**
     * Builds a new object on each call under the keys nickname, platform and archive_data.
     * Android's org.json drops a key whose value is null, so null fields are left out. If a put
     * throws, the object built so far is returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("nickname", nickname);
            jsonObject.put("platform", platform);
            jsonObject.put("archive_data", data);
        } catch (Exception e) {
        }
        return jsonObject;
    }
}
