/*
 * A listener for the life of one purchase. Every method receives the order's OrderData, so one
 * listener can tell several orders apart, and only onPending has a default body.
 */
package paycallback;

import com.android.billingclient.api.Purchase;

import billing.OrderData;

/**
 * Outcome of one purchase started through PayManager.pay3. Failures carry the pay code, the
 * store's response code (-200 when the store gave none) and a message.
 */
public interface PayCallback {

    void onLaunchPageView(OrderData orderData, boolean startPurchaseFlow);

    void onFail(OrderData orderData, int code, int subCode, String msg);

    void onCreate(OrderData orderData);

    void onPayStart(OrderData orderData);

    void onCancel(OrderData orderData);

    void onSuccess(OrderData orderData, Purchase purchase);

    /**
     * The store holds the payment as pending; callers that need no pending step leave it out.
     */
    default void onPending(OrderData orderData) {
    }
}
