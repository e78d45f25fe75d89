/*
 * Turns the server verification result for a fill or restore started by fillOrRestore into calls
 * on the restore listener. A failure always calls onFail. A successful fill calls onSuccess
 * directly. A successful restore (type 1) first logs the restore and refreshes the product's
 * details through SPayManager.getSkuList, and SkuListFillCallback then finishes the callback.
 */
package org.cocos2dx.javascript.pay;

import com.android.billingclient.api.Purchase;

import org.cocos2dx.javascript.pay.inter.IRestoreListener;
import org.cocos2dx.javascript.pay.request.VerifyOrderRequest;
import org.cocos2dx.javascript.pay.utils.PayUtils;

// 补单成功/失败回调：恢复/补单逻辑
class FillRestoreCallback implements VerifyOrderRequest.ICheckResult {
    /**
     * Package-visible so that SkuListFillCallback can reach the purchase and the callback after
     * the detail refresh.
     */
    final PurchaseDecorate decorate;
    final Purchase purchase;
    final int type;
    final IRestoreListener callback;

    FillRestoreCallback(final PurchaseDecorate purchaseDecorate, final Purchase purchase, final int type, final IRestoreListener iRestoreListener) {
        this.decorate = purchaseDecorate;
        this.purchase = purchase;
        this.type = type;
        this.callback = iRestoreListener;
    }

    @Override
    public void failed() {
        String str = decorate.recover == 1 ? " 恢复订阅 失败 " : "补单 失败";
        if (callback != null) {
            callback.onFail();
        }
    }

    @Override
    public void success() {
        String str = decorate.recover == 1 ? " 恢复订阅 成功 " : "补单 成功 ";
        // Branches on type rather than decorate.recover; fillOrRestore sets both to the same
        // value.
        if (type == 1) {
            PayStatistic.analytics_restore_order_success(
                    PayUtils.getProductID(purchase),
                    PayUtils.getOrderID(purchase));
            SPayManager.getInstance()
                    .getSkuList(
                            PayUtils.getProductID(purchase),
                            new SkuListFillCallback(this));
        } else {
            if (callback != null) {
                callback.onSuccess(purchase);
            }
        }
    }
}
