/*
 * Holds one flag fixed at construction and turns it into a JSON object whose single key,
 * isOpenServer, carries that boolean.
 */
package org.cocos2dx.javascript.auth.bean;

import org.json.JSONObject;

/**
 * Account configuration sent to the game for the getInfo api: whether the account server is open.
 */
public class DataInfo {

    private final boolean isOpenServer;

    public DataInfo(boolean isOpenServer) {
        this.isOpenServer = isOpenServer;
    }

    /**
     * Builds a new JSONObject on each call, so a caller may change the result freely.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isOpenServer", isOpenServer);
        } catch (Exception e) {
        }
        return jsonObject;
    }
}
