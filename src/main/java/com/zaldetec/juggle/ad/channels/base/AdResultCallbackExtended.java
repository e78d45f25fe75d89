/*
 * Adds a result callback that also names the channel and carries an untyped ad object.
 */
package com.zaldetec.juggle.ad.channels.base;

import org.json.JSONObject;

/**
 * 扩展的广告回调接口
 */
public interface AdResultCallbackExtended extends AdResultCallback {

    void onResultWithChannel(AdChannelType channel, boolean success, String message,
                             JSONObject data, Object adInfo);
}
