/*
 * Handles the server's answer when a subscription purchase is re-verified, either to fill a missed
 * order or to restore a subscription. The log text depends on record.recover. A failure always
 * goes to onFail. On success in restore mode (restoreOrFill == 1), it first reports the restore
 * and queries the product through PayManager, and FillPurchaseListener then finishes the callback.
 * In fill mode the purchase goes straight to onSuccess.
 */
package billing;


import com.android.billingclient.api.Purchase;
import com.zaldetec.juggle.common.utils.AptLog;

import order.OrderVerifier;

import paycallback.RestoreCallback;

class FillPurchaseCallback implements OrderVerifier.VerifyCallback {

    final PurchaseRecord record;
    final Purchase purchase;
    final int restoreOrFill;
    final RestoreCallback callback;

    FillPurchaseCallback(PurchaseRecord record, Purchase purchase, int restoreOrFill, RestoreCallback callback) {
        this.record = record;
        this.purchase = purchase;
        this.restoreOrFill = restoreOrFill;
        this.callback = callback;
    }

    /**
     * 失败
     */
    @Override
    public void failed() {
        String msg = record.recover == 1 ? " 恢复订阅 失败 " : "补单 失败";
        AptLog.i(msg + ProductHelper.getProductId(purchase) + "  " + ProductHelper.getOrderId(purchase));
        RestoreCallback cb = callback;
        if (cb != null) {
            cb.onFail();
        }
    }

    /**
     * 成功
     */
    @Override
    public void success() {
        String msg = record.recover == 1 ? " 恢复订阅 成功 " : "补单 成功 ";
        AptLog.i(msg + ProductHelper.getProductId(purchase) + "  " + ProductHelper.getOrderId(purchase));
        // Only mode 1 waits on the product query, and it reports success whatever that query
        // returns.
        if (restoreOrFill == 1) {
            PayEventReporter.reportRestoreOrderSuccess(ProductHelper.getProductId(purchase), ProductHelper.getOrderId(purchase));
            PayManager.getInstance().querySkuList(ProductHelper.getProductId(purchase), new FillPurchaseListener(this));
        } else {
            RestoreCallback cb = callback;
            if (cb != null) {
                cb.onSuccess(purchase);
            }
        }
    }
}
