/*
 * Finishes a verified restore after the product query that FillPurchaseCallback starts. Both
 * outcomes hand the owner's purchase to the owner's RestoreCallback through onSuccess, so a failed
 * product query never turns a verified restore into a failure.
 */
package billing;

import paycallback.QueryCallback;
import paycallback.RestoreCallback;

class FillPurchaseListener implements QueryCallback {

    final FillPurchaseCallback owner;

    FillPurchaseListener(FillPurchaseCallback owner) {
        this.owner = owner;
    }

    /**
     * 查询失败
     *
     * @param skus skus
     * @param code code
     * @param msg  msg
     */
    @Override
    public void onError(String skus, int code, String msg) {
        FillPurchaseCallback parent = owner;
        RestoreCallback callback = parent.callback;
        if (callback != null) {
            callback.onSuccess(parent.purchase);
        }
    }

    /**
     * 成功
     *
     * @param msg msg
     */
    @Override
    public void onSuccess(String msg) {
        FillPurchaseCallback parent = owner;
        RestoreCallback callback = parent.callback;
        if (callback != null) {
            callback.onSuccess(parent.purchase);
        }
    }
}
