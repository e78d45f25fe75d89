/*
 * Initialization callback: onSuccess on success, onError with code and message on failure.
 */
package com.zaldetec.juggle.ad.channels.base;

public interface IAdInitListener extends IAdErrorWrapper {
    void onSuccess();

    @Override
    void onError(int code, String message);
}
