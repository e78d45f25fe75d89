package com.zaldetec.juggle.ad.channels.base;

import org.json.JSONObject;

/**
 * 基础广告回调接口
 */
public interface AdResultCallback {
    /**
     * 广告操作结果回调
     * @param success 是否成功
     * @param message 结果消息
     * @param data 返回数据
     */
    void onResult(boolean success, String message, JSONObject data);
}
