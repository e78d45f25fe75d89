/*
 * Reports whether a connection attempt succeeded, or failed with a code and message.
 */
package org.cocos2dx.javascript.pay.inter;

public interface GPConnectListener {
    void onSuccess();

    void onFail(int errorCode,String errMsg);
}
