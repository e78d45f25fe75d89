/*
 * Single-method callback that passes a changed entry's key and untyped value to a listener.
 */
package com.hs.adx.network.networkchange;

public interface ChangedListener {
    void onListenerChange(String key, Object value);
}
