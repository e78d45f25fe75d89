/*
 * A listener for a subscription restore; only success passes the Purchase, so a failure gives no
 * cause.
 */
package paycallback;

import com.android.billingclient.api.Purchase;

/**
 * Restore or fill of a bought subscription: success gets the purchase; failure carries no detail.
 */
public interface RestoreCallback {

    void onSuccess(Purchase purchase);

    void onFail();
}
