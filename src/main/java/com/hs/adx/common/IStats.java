/*
 * Receives a named event with its JSON payload for reporting.
 */
package com.hs.adx.common;

import org.json.JSONObject;

/**
 * 上报事件接口抽象
 */
public interface IStats {

  void onEvent(String eventName, JSONObject jsonObject);
}
