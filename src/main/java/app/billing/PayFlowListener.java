/*
 * Callbacks for the stages of a single payment flow, each receiving the PayOrder concerned.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import payment.PayOrder;

public interface PayFlowListener {


    void onPayStart(PayOrder order);

    /**
     * 支付结束后所有的后续流程完成
     */
    void onPayFinish(PayOrder order);

    void onPayResult(PayOrder order, boolean isSuccess);

    /**
     * 取消此次支付
     */
    void onPayCancel(PayOrder order);

    /**
     * Failure carrying a response code, a sub-code and a debug message.
     */
    void onPayError(PayOrder order, int responseCode, int subResponseCode, String subDebugMessage);

    void onPurchased(PayOrder order, Purchase purchase);
}
