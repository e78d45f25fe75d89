/*
 * Reports the end of initialization: success, or failure with a message.
 */
package com.hs.ads.base;

public interface InitListener {
    void onInitFinished();

    void onInitFailed(String msg);
}
