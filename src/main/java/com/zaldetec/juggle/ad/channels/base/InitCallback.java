/*
 * Result of SDK initialization; ChannelSdk wraps it to track its initialized state.
 */
package com.zaldetec.juggle.ad.channels.base;

public interface InitCallback {
    void onError(int code, String msg);
    void onSuccess();
}
