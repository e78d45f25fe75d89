/*
 * Receives product details as a string, or a failure naming the sku with a code and message.
 */
package org.cocos2dx.javascript.pay.inter;

/**
 * Description: SkuDatail回调监听
 */
public interface ISkuListDetailListener {
    void onSuccess(String s);

    void onFail(String sku, int errorCode, String errMsg);
}
