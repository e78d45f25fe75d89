/*
 * Receives either a verified Purchase or a failure with no detail.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

public interface PurchaseCallback {
    void onPurchaseVerified(Purchase data);
    void onFail();
}
