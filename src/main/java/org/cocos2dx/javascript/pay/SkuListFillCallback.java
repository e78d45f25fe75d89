/*
 * Finishes a restore after FillRestoreCallback's product detail refresh. Whether the refresh
 * succeeds or fails, the original listener gets onSuccess with the verified purchase, because the
 * server check has already passed by then.
 */
package org.cocos2dx.javascript.pay;

import org.cocos2dx.javascript.pay.inter.ISkuListDetailListener;

class SkuListFillCallback implements ISkuListDetailListener {
    final FillRestoreCallback parent;

    SkuListFillCallback(final FillRestoreCallback fillRestoreCallback) {
        this.parent = fillRestoreCallback;
    }

    @Override
    public void onFail(String productId, int errCode, String errMsg) {
        if (this.parent.callback != null) {
            this.parent.callback.onSuccess(this.parent.purchase);
        }
    }

    @Override
    public void onSuccess(String data) {
        if (this.parent.callback != null) {
            this.parent.callback.onSuccess(this.parent.purchase);
        }
    }
}
