/*
 * Listener for the stages of a Google Play purchase tied to one BlOrderData; success also carries
 * the billing library's Purchase, and failure carries two numeric codes and a message.
 */
package org.cocos2dx.javascript.pay.inter;

import com.android.billingclient.api.Purchase;

import org.cocos2dx.javascript.pay.BlOrderData;

/**
 * Description: 谷歌支付相关监听
 */
public interface CPayListener {
    void onSuccess(BlOrderData mBlOrderData, Purchase purchase);

    void onStart(BlOrderData mBlOrderData);

    void onCancel(BlOrderData mBlOrderData);

    void onFail(BlOrderData mBlOrderData, int errorCode, int resultCode, String errMsg);


    void onPending(BlOrderData mBlOrderData);

    void onLaunchPageView(BlOrderData mBlOrderData,boolean startPurchaseFlow);
}
